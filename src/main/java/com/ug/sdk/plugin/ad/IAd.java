package com.ug.sdk.plugin.ad;

import android.app.Activity;
import android.content.Context;

import com.ug.sdk.plugin.IPlugin;

/**
 * Contract for an ad plugin; UGAd holds the single registered implementation and forwards every
 * call to it.
 */
public interface IAd extends IPlugin{
    /**
     * Plugin type key for ad components.
     */
    public final String TYPE = "ad";

    /**
     * 初始化广告组件;
     * 在加载第一条广告调用 playAd() 之前调用初始化广告,需要初始化SDK的,SDK也在这里初始化
     * @param context
     */
    public void initAd(Context context);


    /**
     * 显示广告。
     * 根据传入的参数创建具体广告, 广告事件通过回调 cb 通知出来
     * activity 当前显示activity实例
     * adType 广告类型
     * adUnitId 广告slot id
     * adExtra 广告额外的参数
     * width 广告宽度
     * height 广告高度
     * @param cb
     */
    public void playAd(Activity activity, AdType adType, String adUnitId, String adExtra, int width, int height, IAdCallBack cb);


    /**
     * 释放广告组件.
     */
    public void destroy(Context context);


    /**
     * Reports whether initAd completed; UGAd returns false when no plugin is registered.
     */
    public boolean isInitSuccess();

}
