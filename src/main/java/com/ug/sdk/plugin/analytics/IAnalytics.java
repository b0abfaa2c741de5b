package com.ug.sdk.plugin.analytics;

import com.ug.sdk.data.UGOrder;
import com.ug.sdk.data.UGRoleData;
import com.ug.sdk.plugin.IPlugin;

import java.util.Map;

/**
 * 数据统计组件
 */
public interface IAnalytics extends IPlugin {
    /**
     * Plugin type key for analytics components.
     */
    public final String TYPE = "analytics";

    /**
     * 初始化开始事件统计
     */
    public void onInitBegin();

    /**
     * 初始化成功事件统计
     */
    public void onInitSuc();

    /**
     * 登录开始事件统计
     */
    public void onLoginBegin();

    /**
     * 登录成功事件统计
     */
    public void onLogin();


    /**
     * 注册统计
     */
    public void onRegister(int loginType);

    /**
     * 支付开始事件统计
     *
     * @param payInfo
     */
    public void onPurchaseBegin(UGOrder payInfo);


    /**
     * 支付成功事件统计
     *
     * @param payInfo
     */
    public void onPurchase(UGOrder payInfo);


    /**
     * 创建角色事件统计
     *
     * @param gameData
     */
    public void onCreateRole(UGRoleData gameData);

    /**
     * 进入游戏事件统计
     *
     * @param gameData
     */
    public void onEnterGame(UGRoleData gameData);

    /**
     * 等级提升事件统计
     *
     * @param gameData
     */
    public void onLevelup(UGRoleData gameData);


    /**
     * 自定义代码埋点
     *
     * @param eventName
     * @param kvParams
     */
    public void onCustomEvent(String eventName, Map<String, Object> kvParams);

    /**
     * 完成教程
     *
     * @param percentage
     * @param tutorialId
     */
    public void onCompleteTutorial(int percentage, String tutorialId);


}
