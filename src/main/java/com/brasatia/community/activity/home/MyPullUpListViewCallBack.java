/*
 * Callback interface with a single no-argument method, scrollBottomState.
 */
package com.brasatia.community.activity.home;

public interface MyPullUpListViewCallBack {

    public void scrollBottomState();
}
