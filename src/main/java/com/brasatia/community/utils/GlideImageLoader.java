/*
 * Banner image loader that passes path straight to Glide, so any source Glide accepts can be
 * loaded into the given view.
 */
package com.brasatia.community.utils;

import android.content.Context;
import android.widget.ImageView;

import com.brasatia.community.ui.banner.loader.ImageLoader;
import com.bumptech.glide.Glide;

/**
 * 轮播图用 Glide 加载图片：path 是网址或图片资源 id
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
