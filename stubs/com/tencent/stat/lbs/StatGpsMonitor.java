package com.tencent.stat.lbs;

import android.location.Location;

/** Stand-in for Tencent MTA's GPS monitor (an analytics service, not rebuilt): it has no location to give. */
public class StatGpsMonitor {

    private static final StatGpsMonitor INSTANCE = new StatGpsMonitor();

    public static StatGpsMonitor getInstance() {
        return INSTANCE;
    }

    public Location getLastLocation() {
        return null;
    }
}
