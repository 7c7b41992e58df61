/*
 * Plain data holder for a city's integer number and name, read and written only through its
 * getters and setters.
 */
package com.orange.example.orangepro.bean;

public class CityInfoBean {

    private int city_number;
    private String city_name;

    public int getCity_number() {
        return city_number;
    }

    public void setCity_number(int city_number) {
        this.city_number = city_number;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }
}
