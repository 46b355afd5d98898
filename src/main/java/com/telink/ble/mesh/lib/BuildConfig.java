package com.telink.ble.mesh.lib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    /**
     * @deprecated Use {@link #LIBRARY_PACKAGE_NAME} instead
     */
    @Deprecated
    public static final String APPLICATION_ID = "com.telink.ble.mesh.lib";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 3;
    public static final String VERSION_NAME = "3.3.2";
    // Field from default config.
    public static final String LIBRARY_PACKAGE_NAME = "com.telink.ble.mesh.lib";
}
