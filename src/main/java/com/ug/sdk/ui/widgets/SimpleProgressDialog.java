/*
 * A progress dialog that shows an animated loading image and an optional message, and holds its
 * context only weakly. Each use first fetches the context; if the context has been collected, the
 * dialog tries to dismiss itself and the call does nothing.
 */
package com.ug.sdk.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ug.sdk.common.log.Log;
import com.ug.sdk.common.utils.ResourceUtils;

import java.lang.ref.WeakReference;

public class SimpleProgressDialog extends Dialog {

	private WeakReference<Context> contextRef;

	public SimpleProgressDialog(Context context) {
		super(context, ResourceUtils.getResourceID(context, "R.style.ug_common_dialog"));
		contextRef = new WeakReference<Context>(context);
	}

	public SimpleProgressDialog(Context context, int theme) {
		super(context, theme);
		contextRef = new WeakReference<Context>(context);
	}

	/**
	 * Returns the context, or null after trying to dismiss; a dismiss that throws is logged, not
	 * rethrown.
	 */
	private Context fetchContext() {
		Context context = contextRef.get();
		if (null == context) {
			try {
				dismiss();
			} catch (Exception e) {
				Log.e(e);
			}
			return null;
		}
		return context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = fetchContext();
		if (null == context)
			return;
		setContentView(ResourceUtils.getResourceID(context, "R.layout.ug_layout_progress_dialog"));
		ImageView imageView = (ImageView) findViewById(ResourceUtils.getResourceID(context, "R.id.ug_loading_image"));
		imageView.setImageResource(ResourceUtils.getResourceID(context, "R.drawable.ug_loading"));
		// The cast throws unless the drawable is an AnimationDrawable; start() then runs the frame
		// animation.
		AnimationDrawable drawable = (AnimationDrawable) imageView.getDrawable();
		drawable.start();
	}

	public void setMsg(String msg) {
		Context context = fetchContext();
		if (null == context)
			return;
		TextView msgTV = (TextView) findViewById(ResourceUtils.getResourceID(context, "R.id.ug_loading_msg"));
		// findViewById gives null when the layout lacks the view or content is not yet set, and
		// then the message is not shown.
		if (null != msgTV) {
			msgTV.setVisibility(View.VISIBLE);
			msgTV.setText(msg);
		}
	}
}
