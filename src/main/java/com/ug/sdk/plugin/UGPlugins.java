/*
 * Builds plugins from the asset ug_plugins.json and starts them. loadFromFile turns each array
 * entry into a PluginInfo through parsePlugin, which also creates the named class. initPlugins
 * then registers each instance with the pay, analytics or ad registry by type and calls init. The
 * same lazily created instance also owns the shared ActivityListeners.
 */
package com.ug.sdk.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.ug.sdk.common.log.Log;
import com.ug.sdk.common.utils.ApkHelper;
import com.ug.sdk.common.utils.ClassUtils;
import com.ug.sdk.data.UGParams;
import com.ug.sdk.plugin.ad.UGAd;
import com.ug.sdk.plugin.analytics.UGAnalytics;
import com.ug.sdk.plugin.pay.UGPay;
import com.ug.sdk.ui.base.ActivityListeners;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UGPlugins {
    private static UGPlugins instance;
    /**
     * Created on the first call with no locking; later calls return that same instance.
     */
    public static UGPlugins getInstance() {
        if (instance == null) {
            instance = new UGPlugins();
        }
        return instance;
    }
    private UGPlugins() {
    }

    private ActivityListeners activityListeners;

    public ActivityListeners getActivityListeners() {
        if (activityListeners == null) {
            activityListeners = new ActivityListeners();
        }
        return activityListeners;
    }

    public void initPlugins(Context context) {
        List<PluginInfo> plugins = loadFromFile(context);
        for (PluginInfo info:plugins) {
            // Entries whose class name was empty or whose class could not be created reach here
            // with no plugin and are skipped.
            if (info.getPlugin() == null) {
                Log.e("UGSDK","plugin instance failed." + info.getClazz());
                continue;
            }
            Log.d("UGSDK","begin to register a new plugin type:" + info.getType() + "; class:" + info.getClazz());

            // Registration comes before init. A type other than pay, analytics or ad is registered
            // nowhere but is still initialised, and init gets null params when the entry had no
            // params object.
            if ("pay".equals(info.getType())) {
                UGPay.getInstance().registerPlugin(info);
            } else if ("analytics".equals(info.getType())) {
                UGAnalytics.getInstance().registerPlugin(info);
            } else if ("ad".equals(info.getType())) {
                UGAd.getInstance().registerPlugin(info);
            }

            info.getPlugin().init(context, info.getParams());
        }
    }

    private List<PluginInfo> loadFromFile(Context context) {
        String conf = ApkHelper.loadAssetFile(context, "ug_plugins.json");
        // A missing or empty asset yields an empty list, so initPlugins does nothing.
        if (TextUtils.isEmpty(conf)) {
            Log.w("UGSDK", "there is no plugin in ug_plugins.json");
            return new ArrayList<>();
        }

        List<PluginInfo> plugins = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(conf);
            for (int i = 0; i < array.length(); i++) {
                JSONObject plugin = array.getJSONObject(i);
                PluginInfo info = parsePlugin(plugin);
                if (info != null) {
                    plugins.add(info);
                }
            }
        } catch (JSONException e) {
            // The catch sits outside the loop, so one malformed entry stops parsing. For [good, 5,
            // good], getJSONObject(1) throws and only the first plugin is kept.
            e.printStackTrace();
        }

        return plugins;
    }

    private PluginInfo parsePlugin(JSONObject plugin) {
        try {
            PluginInfo info = new PluginInfo();
            info.setType(plugin.optString("type"));
            info.setClazz(plugin.optString("class"));
            info.setName(plugin.optString("name"));

            Log.d("UGSDK","begin to register a new plugin type:" + info.getType() + "; class:" + info.getClazz() + ": name:" + info.getName());

            JSONObject params = plugin.optJSONObject("params");
            if (params != null) {
                UGParams ugParams = new UGParams();
                Iterator<String> keys = params.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Each value is stored as its text: a number 3 becomes "3" and a nested object
                    // becomes its JSON text.
                    ugParams.put(key, params.optString(key, null));
                }
                info.setParams(ugParams);
            }
            // An empty class name leaves the plugin null rather than failing the entry.
            if (!TextUtils.isEmpty(info.getClazz())) {
                info.setPlugin((IPlugin) ClassUtils.doNoArgsInstance(info.getClazz()));
            }
            return info;
        } catch (Exception ex) {
            // Any exception, such as a ClassCastException when the class does not implement
            // IPlugin, drops the whole entry by returning null.
            ex.printStackTrace();
            Log.e("UGSDK", "parse plugin with exception:" + plugin.toString());
        }
        return null;
    }
}
