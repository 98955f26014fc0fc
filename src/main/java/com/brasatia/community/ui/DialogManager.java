/*
 * Builds a platform AlertDialog with a message and two buttons, and shows it immediately. The
 * untitled variant only forwards to the titled one with a null title.
 */
package com.brasatia.community.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 两个按钮的确认对话框。第一组监听器和文字是确定按钮，第二组是取消按钮。
 */
public class DialogManager {

    public static void showTwoButtonMessageBox(Context context, String message,
                                               DialogInterface.OnClickListener okListener, String okText,
                                               DialogInterface.OnClickListener cancelListener, String cancelText) {
        showTwoButtonTitleMessageBox(context, null, message, okListener, okText, cancelListener, cancelText);
    }

    public static void showTwoButtonTitleMessageBox(Context context, String title, String message,
                                                    DialogInterface.OnClickListener okListener, String okText,
                                                    DialogInterface.OnClickListener cancelListener, String cancelText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null title skips setTitle, so the dialog has no title area; this is how
        // showTwoButtonMessageBox gets its untitled box.
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(okText, okListener);
        builder.setNegativeButton(cancelText, cancelListener);
        // Listeners go straight to the builder. A button with a null listener is still shown, and
        // clicking it only dismisses the dialog.
        builder.create().show();
    }
}
