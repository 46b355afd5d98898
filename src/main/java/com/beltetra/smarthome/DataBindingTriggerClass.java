/*
 * Declares an empty public class that has no fields or methods.
 */
package com.beltetra.smarthome;

public class DataBindingTriggerClass {
}
