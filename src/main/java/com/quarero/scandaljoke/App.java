package com.quarero.scandaljoke;

import android.app.Application;
import android.content.Context;

import com.quarero.scandaljoke.base.download.ProgramCacheHelper;

/**
 * Holds the application context for the static settings and the program cache.
 */
public class App extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        ProgramCacheHelper.init(this);
    }

    public static Context getContext() {
        return sContext;
    }
}
