package com.orange.example.orangepro.bean;

/**
 * Holds the city the server names for a located point: its name and id.
 */
public class LocGetCityNameBean {

    private String city;
    private int city_id;

    public String getCity() {
        return city;
    }

    public int getCity_id() {
        return city_id;
    }
}
