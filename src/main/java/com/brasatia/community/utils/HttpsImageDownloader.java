/*
 * Universal Image Loader downloader that adds no behaviour of its own: BaseImageDownloader does
 * all the fetching with the given context.
 */
package com.brasatia.community.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * ImageLoader 的下载器，http 与 https 地址都经 HttpURLConnection 下载
 */
public class HttpsImageDownloader extends BaseImageDownloader {

    public HttpsImageDownloader(Context context) {
        super(context);
    }
}
