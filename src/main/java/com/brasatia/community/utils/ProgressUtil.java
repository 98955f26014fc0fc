/*
 * Manages one loading dialog kept in a static field, so every ProgressUtil instance shows and
 * dismisses the same dialog; showDialog builds a new one per call and setDissmiss closes it.
 */
package com.brasatia.community.utils;

import android.content.Context;

import com.brasatia.community.R;

public class ProgressUtil {

	/**
	 * 请稍后
	 */
	public static MyDialog waitingDialog;

	private Context context;
	private boolean isShowDialog;

	public ProgressUtil(Context context, boolean isShowDialog) {
		this.context = context;
		this.isShowDialog = isShowDialog;
	}

	/**
	 * 请稍候
	 */
	public void showDialog() {

		if (context != null) {
			if (isShowDialog) {
				if (waitingDialog != null) {
					waitingDialog.dismiss();
					waitingDialog = null;
				}
			}
			// A null context skips all of this; the dialog can be cancelled by back press or an
			// outside touch.
			waitingDialog = new MyDialog(context, R.layout.dialog, R.style.DialogTheme);
			waitingDialog.setCancelable(true);
			waitingDialog.setCanceledOnTouchOutside(true);
			waitingDialog.show();
		}
	}

	public void setDissmiss() {
		if (waitingDialog != null) {
			waitingDialog.dismiss();
			waitingDialog = null;
		}
	}
}
