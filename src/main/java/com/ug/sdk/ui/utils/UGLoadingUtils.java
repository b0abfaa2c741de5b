/*
 * Keeps at most one shared progress dialog: showLoading hides and drops any earlier one, then
 * builds a new masked or plain dialog and shows it, while hideLoading only dismisses the current
 * one if it is showing.
 */
package com.ug.sdk.ui.utils;

import android.content.Context;

import com.ug.sdk.common.utils.ResourceUtils;
import com.ug.sdk.ui.widgets.SimpleProgressDialog;

public class UGLoadingUtils {

	/**
	 * Stays set after hideLoading, so the next showLoading is what replaces it.
	 */
	private static SimpleProgressDialog progressDialog;

	public static void showLoading(Context context) {
		showLoading(context, true);
	}

	public static void showLoading(Context context, boolean withMask) {
		try {
			if (null != progressDialog) {
				hideLoading();
				progressDialog = null;
			}
			if (withMask) {
				progressDialog = new SimpleProgressDialog(context, ResourceUtils.getResourceID(context, "R.style.ug_dialog_with_mask"));
			} else {
				progressDialog = new SimpleProgressDialog(context);
			}
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void hideLoading() {
		try {
			if (null != progressDialog && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
