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

    public void setCity(String city) {
        this.city = city;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }
}
