package com.umeng.message;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for umeng's PushAgent (a push service; the served one fails JVM verification under
 * Robolectric): it only notes that the app started.
 */
public class PushAgent {

    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
        Log.i("PushAgent", "app start");
    }
}
