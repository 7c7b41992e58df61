/*
 * Small stand-in for CityPicker of the CityPicker library (com.zaaach:citypicker), written from the
 * app's callers. show() opens a dialog with one list: the located city first, then the cities given
 * to setAllCity sorted by pinyin. Tapping a row picks that city and closes the dialog; "取消" or the
 * back key closes it with onCancel(); "重新定位" (or tapping a failed located row) calls onLocate(),
 * and locateComplete(...) on a picker from the same host updates the located row.
 */
package com.zaaach.citypicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CityPicker {

    /** locate states, as the library's LocateState: locating, success, failure */
    private static final int LOCATING = 123;
    private static final int SUCCESS = 132;

    /** the picker whose dialog is open, so that locateComplete on a new picker can reach it */
    private static CityPicker showing;

    private final Fragment host;
    private boolean enableAnim;
    private LocatedCity locatedCity;
    private List<City> allCity;
    private OnPickListener onPickListener;

    private AlertDialog dialog;
    private ArrayAdapter<String> adapter;
    private final List<City> rows = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private int locateState;

    private CityPicker(Fragment host) {
        this.host = host;
    }

    public static CityPicker from(Fragment fragment) {
        return new CityPicker(fragment);
    }

    public CityPicker enableAnimation(boolean enable) {
        this.enableAnim = enable;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity location) {
        this.locatedCity = location;
        return this;
    }

    public CityPicker setAllCity(List<City> data) {
        this.allCity = data;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.onPickListener = listener;
        return this;
    }

    public void show() {
        Activity activity = host.getActivity();
        if (activity == null) {
            return;
        }
        List<City> cities = new ArrayList<>();
        if (allCity != null) {
            cities.addAll(allCity);
        }
        Collections.sort(cities, new Comparator<City>() {
            @Override
            public int compare(City a, City b) {
                String pa = a.getPinyin() == null ? "" : a.getPinyin();
                String pb = b.getPinyin() == null ? "" : b.getPinyin();
                return pa.compareToIgnoreCase(pb);
            }
        });
        rows.clear();
        rows.add(locatedCity);
        rows.addAll(cities);
        locateState = locatedCity == null ? -1 : SUCCESS;

        names.clear();
        for (City city : rows) {
            names.add(city == null ? "" : city.getName());
        }
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names);
        updateLocatedRow();
        ListView listView = new ListView(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0 && locateState != SUCCESS) {
                    if (locateState != LOCATING) {
                        relocate();
                    }
                    return;
                }
                dialog.dismiss();
                if (onPickListener != null) {
                    onPickListener.onPick(position, rows.get(position));
                }
            }
        });

        dialog = new AlertDialog.Builder(activity)
                .setTitle("选择城市")
                .setView(listView)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (onPickListener != null) {
                            onPickListener.onCancel();
                        }
                    }
                })
                .setNeutralButton("重新定位", null)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        if (onPickListener != null) {
                            onPickListener.onCancel();
                        }
                    }
                })
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (showing == CityPicker.this) {
                    showing = null;
                }
            }
        });
        dialog.getWindow().setWindowAnimations(enableAnim ? android.R.style.Animation_Dialog : 0);
        showing = this;
        dialog.show();
        // set after show() so that the button does not close the dialog
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relocate();
            }
        });
    }

    /**
     * Ends a location started from onLocate(): with state 132 (success) the located row shows
     * location; any other state marks the location as failed.
     */
    public void locateComplete(LocatedCity location, int state) {
        CityPicker picker = showing;
        if (picker == null || picker.host != host) {
            return;
        }
        if (state == SUCCESS) {
            picker.locatedCity = location;
            picker.rows.set(0, location);
        }
        picker.locateState = state;
        picker.updateLocatedRow();
    }

    private void relocate() {
        locateState = LOCATING;
        updateLocatedRow();
        if (onPickListener != null) {
            onPickListener.onLocate();
        }
    }

    private void updateLocatedRow() {
        String text;
        if (locateState == SUCCESS) {
            text = locatedCity.getName();
        } else if (locateState == LOCATING) {
            text = "正在定位…";
        } else {
            text = "定位失败，点击重新定位";
        }
        names.set(0, text);
        adapter.notifyDataSetChanged();
    }
}
