/*
 * Callback for a tap on a banner image, given its position counted from 1.
 */
package com.brasatia.community.ui.banner.listener;

/**
 * 轮播图点击，position 从 1 开始（第一张为 1）
 */
public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
