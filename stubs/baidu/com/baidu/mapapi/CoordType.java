package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK's coordinate type, because that SDK is not served by the package
 * registries this project can reach (and its native libraries could not load under Robolectric).
 * Only the constant the app uses is here.
 */
public enum CoordType {
    BD09LL
}
