/*
 * Routes ad calls from the rest of the SDK to the IAd plugin registered most recently, held in a
 * lazily created singleton. registerPlugin must run first. Until it does, initAd and playAd only
 * log an error and isInitSuccess returns false.
 */
package com.ug.sdk.plugin.ad;

import android.app.Activity;
import android.content.Context;

import com.ug.sdk.common.log.Log;
import com.ug.sdk.data.UGParams;
import com.ug.sdk.plugin.PluginInfo;

public class UGAd {
	private static UGAd instance;
	private IAd currAdComponent;
	private UGParams adParams;

	private UGAd() {
	}

	public static UGAd getInstance() {
		if (instance == null) {
			instance = new UGAd();
		}

		return instance;
	}


	/**
	 * A later valid registration replaces the earlier plugin and its params. An invalid one leaves
	 * the current plugin untouched.
	 */
	public void registerPlugin(PluginInfo pluginInfo){
		if(pluginInfo == null || pluginInfo.getPlugin() == null){
			Log.w("UGSDK","registerPlugin in UGAd failed. plugin is null");
			return;
		}

		if(!(pluginInfo.getPlugin() instanceof IAd)){
			Log.w("UGSDK","registerPlugin in UGAd failed. plugin is not implement IAd");
			return;
		}

		currAdComponent = (IAd) pluginInfo.getPlugin();
		adParams = pluginInfo.getParams();

	}


	/**
	 * 初始化广告组件.
	 */
	public void initAd(final Context context) {
		try {
			if (currAdComponent == null) {
				Log.e("UGSDK","currAdComponent is null. do you call the init method ? ");
				return;
			}
			currAdComponent.initAd(context);
		} catch (Exception e) {
			Log.e("UGSDK","initAd failed. failed with exception. msg:"+e.getMessage());
			e.printStackTrace();
		}

	}


	/**
	 * With no plugin registered the call only logs, and cb is never invoked.
	 */
	public void playAd(final Activity activity, final AdType adType, final String adUnitId, final String adExtra, int width, int height, final IAdCallBack cb) {
		try{
			if(currAdComponent == null){
				Log.e("UGSDK","currAdComponent is null. do you call the init method ? ");
				return;
			}

			// cb is passed through unchanged, so all ad events come from the plugin itself. Only
			// an exception thrown synchronously here is turned into an onError call with code -1
			// below.
			currAdComponent.playAd(activity,adType,adUnitId,adExtra,width,height,cb);
		}catch (Exception e){
			Log.e("UGSDK","playAd failed. failed with exception. msg:"+e.getMessage());
			e.printStackTrace();
			cb.onError(-1, "playAd failed with exception:" + e.getMessage());
		}

	}

	/**
	 * Delegates to the plugin, so false means either that no plugin is registered or that the
	 * plugin reports it is not initialized.
	 */
	public boolean isInitSuccess(){
		if(currAdComponent != null){
			return currAdComponent.isInitSuccess();
		}
		return false;
	}


	public void onDestroy(final Context context) {
		try {
			currAdComponent.destroy(context);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
