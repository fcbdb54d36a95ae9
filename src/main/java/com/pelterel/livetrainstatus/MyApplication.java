/*
 * Stores the running Application in a static field during onCreate so getAppContext() can hand out
 * the app context without a Context argument, which requires onCreate to have run first.
 */
package com.pelterel.livetrainstatus;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }
}
