package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's initializer, because that SDK is not served by the package
 * registries this project can reach, and its initializer loads native Android libraries that
 * cannot load under Robolectric on the JVM. No map is shown anywhere in the app; this keeps the
 * application context and the coordinate type WokeApplication sets.
 */
public class SDKInitializer {

    private static Context context;
    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context context) {
        SDKInitializer.context = context;
    }

    public static void setCoordType(CoordType coordType) {
        SDKInitializer.coordType = coordType;
    }
}
