/*
 * Small stand-in for LocatedCity of the CityPicker library (com.zaaach:citypicker), written from
 * the app's callers: the city shown first in the picker as the current location.
 */
package com.zaaach.citypicker.model;

public class LocatedCity extends City {

    public LocatedCity(String name, String province, String code) {
        super(name, province, "", code);
    }
}
