/*
 * Small stand-in for OnPickListener of the CityPicker library (com.zaaach:citypicker), written
 * from the app's callers.
 */
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {

    /**
     * A city was tapped; position is its row in the picker's list (0 is the located city).
     */
    void onPick(int position, City data);

    /**
     * The user asked to locate again; answer with CityPicker.from(...).locateComplete(...).
     */
    void onLocate();

    /**
     * The picker was closed without a choice.
     */
    void onCancel();
}
