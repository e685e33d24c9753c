/*
 * Application class with multidex support that hands each memory-trim level to the Trident native
 * layer.
 */
package com.linecorp.LGFARMKR;

import androidx.multidex.MultiDexApplication;

import com.linecorp.trident.android.TridentNative;

public class AppApplication extends MultiDexApplication {

    @Override
    public void onTrimMemory(int level) {
        TridentNative.onTrimMemory(level);
    }
}
