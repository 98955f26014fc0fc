/*
 * Sets up the global Universal Image Loader instance and builds display options for it.
 * initConfiguration must run before showPic or clear, because both use ImageLoader.getInstance()
 * and depend on its initialisation. initOptions gives stretched, disc-cached RGB_565 images, and
 * roundOptions gives the same but drawn round in ARGB_4444.
 */
package com.brasatia.community.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;

import java.io.File;
import java.io.IOException;

public class ImageUtils {
    /**
     * The single directory used by whichever disc cache is built below.
     */
    private static File cacheFile = new File("/sdcard/crash/");
    public static void initConfiguration(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.imageDownloader(new HttpsImageDownloader(context));
        // Memory cache is 2 * 1024 * 1024 = 2,097,152 bytes. Disc cache is 50 * 1024 * 1024 =
        // 52,428,800 bytes, with at most 100 files, all stored in cacheFile. The builder applies
        // its size and count only to a cache it makes itself, so the given cache carries them.
        DiskCache discCache;
        try {
            // Passing null as the reserve directory means the cache has no fallback location of
            // its own.
            discCache = new LruDiscCache(cacheFile, null, new HashCodeFileNameGenerator(), 50 * 1024 * 1024, 100);
        } catch (IOException e) {
            // cacheFile cannot be opened: an unlimited cache there.
            discCache = new UnlimitedDiscCache(cacheFile);
        }
        // Requests run in arrival order. denyCacheImageMultipleSizesInMemory keeps only one
        // decoded size per URI in the memory cache.
        config.tasksProcessingOrder(QueueProcessingType.FIFO).denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024)).memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .discCache(discCache)
                .discCacheSize(50 * 1024 * 1024).discCacheFileCount(100).discCacheFileNameGenerator(new HashCodeFileNameGenerator())//用URI的hashCode作为缓存文件名
                .imageDecoder(new BaseImageDecoder(true))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple());
        // In Universal Image Loader a second init without destroy is ignored with a warning, so
        // the first configuration stays in effect.
        ImageLoader.getInstance().init(config.build());
    }
    public static void showPic(ImageView imv, String url, DisplayImageOptions options){
        // Loads asynchronously into imv. options overrides the default options set in
        // initConfiguration.
        ImageLoader.getInstance().displayImage(url, imv,options);
    }

    public static DisplayImageOptions initOptions(int draRes){
        // draRes is shown while loading. Images skip the memory cache but are kept on disc.
        // EXACTLY_STRETCHED scales to the view's size, even upward, and RGB_565 uses 2 bytes per
        // pixel with no alpha.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(draRes)
                .cacheInMemory(false)
                .cacheOnDisc()//设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .build();
        return options;
    }

    /**
     * 清理图片缓存
     */
    public static void clear() {
        // Clears only the disc cache, leaving any images held in memory untouched.
        ImageLoader.getInstance().clearDiscCache();
    }

    /** 圆图DisplayImageOptions */
    public static DisplayImageOptions roundOptions(int draRes) {
        // ARGB_4444 also uses 2 bytes per pixel but keeps an alpha channel, unlike the RGB_565
        // used by initOptions.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(draRes) // 设置图片下载期间显示的图片
                .cacheInMemory(false) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED) // 设置图片的缩放方式
                .displayer(new CircleBitmapDisplayer()) // 显示为圆形图片
                .bitmapConfig(Bitmap.Config.ARGB_4444)
                .build(); // 构建完成
        return options;
    }
}
