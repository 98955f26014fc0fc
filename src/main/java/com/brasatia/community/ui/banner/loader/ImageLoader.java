/*
 * Hook that the banner calls once per page to display the image for path in imageView.
 */
package com.brasatia.community.ui.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * 轮播图的图片加载器：把 path（网址 String 或图片资源 id Integer）显示到 imageView 上
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
