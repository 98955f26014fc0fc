/*
 * Dialog whose theme and content layout are fixed at construction from the given resource ids.
 */
package com.brasatia.community.utils;

import android.app.Dialog;
import android.content.Context;

/**
 * 以给定布局和样式显示的对话框（ProgressUtil 的“请稍候”）
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, int layout, int style) {
        super(context, style);
        setContentView(layout);
    }
}
