/*
 * Hooks into androidx.startup: create passes the startup Context to lh.install and returns
 * lh.a_2.gE(), and dependencies is empty, so no other initializer has to run first.
 */
package com.tencent.rmonitor.launch;

import android.content.Context;

import androidx.startup.Initializer;

import com.tencent.bugly.proguard.lh;

import java.util.Collections;
import java.util.List;

public class AppLaunchInitializer implements Initializer<lh> {

    @Override
    public lh create(Context context) {
        lh.install(context);
        return lh.a_2.gE();
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
