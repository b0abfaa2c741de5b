/*
 * Fans SDK events out to the analytics plugins that were registered through PluginInfo. Plugins go
 * into a single list in the order they are registered. Each public on* method wraps its call in a
 * lambda, and dispatch runs that lambda against every plugin in the list. Events sent before any
 * plugin is registered reach no one, because nothing is queued.
 */
package com.ug.sdk.plugin.analytics;

import com.ug.sdk.common.log.Log;
import com.ug.sdk.data.UGOrder;
import com.ug.sdk.data.UGRoleData;
import com.ug.sdk.plugin.PluginInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Hands every event to each registered IAnalytics plugin, in registration order. A plugin that
 * throws is logged and does not stop the others.
 */
public class UGAnalytics {
    /**
     * Created on the first getInstance call and then reused.
     */
    private static UGAnalytics instance;
    /**
     * Nothing checks for duplicates, so a plugin registered twice gets every event twice.
     */
    private final List<IAnalytics> plugins = new ArrayList<>();

    private UGAnalytics() {
    }

    public static UGAnalytics getInstance() {
        if (instance == null) {
            instance = new UGAnalytics();
        }
        return instance;
    }

    public void registerPlugin(PluginInfo pluginInfo) {
        // A null PluginInfo, or a plugin that does not implement IAnalytics, is rejected with a
        // warning and nothing is added.
        if (pluginInfo == null || !(pluginInfo.getPlugin() instanceof IAnalytics)) {
            Log.w("UGSDK", "registerPlugin in UGAnalytics failed. plugin is null or not implement IAnalytics");
            return;
        }
        plugins.add((IAnalytics) pluginInfo.getPlugin());
    }

    /**
     * The event name is used only in the error log. The call lambda supplies the arguments.
     */
    private void dispatch(String event, Consumer<IAnalytics> call) {
        for (IAnalytics plugin : plugins) {
            try {
                call.accept(plugin);
            } catch (Exception e) {
                Log.e("UGSDK", event + " failed in analytics plugin " + plugin.getClass().getName(), e);
            }
        }
    }

    public void onInitBegin() {
        dispatch("onInitBegin", IAnalytics::onInitBegin);
    }

    public void onInitSuc() {
        dispatch("onInitSuc", IAnalytics::onInitSuc);
    }

    public void onLoginBegin() {
        dispatch("onLoginBegin", IAnalytics::onLoginBegin);
    }

    public void onLogin() {
        dispatch("onLogin", IAnalytics::onLogin);
    }

    public void onRegister(int loginType) {
        // The lambda captures the argument, so every plugin receives the same value.
        dispatch("onRegister", p -> p.onRegister(loginType));
    }

    public void onPurchaseBegin(UGOrder order) {
        dispatch("onPurchaseBegin", p -> p.onPurchaseBegin(order));
    }

    public void onPurchase(UGOrder order) {
        dispatch("onPurchase", p -> p.onPurchase(order));
    }

    public void onCreateRole(UGRoleData roleData) {
        dispatch("onCreateRole", p -> p.onCreateRole(roleData));
    }

    public void onEnterGame(UGRoleData roleData) {
        dispatch("onEnterGame", p -> p.onEnterGame(roleData));
    }

    public void onLevelup(UGRoleData roleData) {
        dispatch("onLevelup", p -> p.onLevelup(roleData));
    }

    public void onCustomEvent(String eventName, Map<String, Object> params) {
        dispatch("onCustomEvent", p -> p.onCustomEvent(eventName, params));
    }
}
