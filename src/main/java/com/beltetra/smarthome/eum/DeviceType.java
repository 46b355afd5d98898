/*
 * Declares DeviceType as an enum with no constants, so no value of it can exist.
 */
package com.beltetra.smarthome.eum;

public enum DeviceType {
    ;
}
