/*
 * Small stand-in for HotCity of the CityPicker library (com.zaaach:citypicker), written from the
 * app's callers (the app only declares a list of it).
 */
package com.zaaach.citypicker.model;

public class HotCity {
}
