package com.orange.example.orangepro.bean;

/**
 * Holds the weather of one city as display texts.
 */
public class IndexWeatherBean {

    private String city;
    private String temperature;
    private String weather;

    public String getCity() {
        return city;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWeather() {
        return weather;
    }
}
