package com.orange.example.orangepro.bean;

/**
 * Holds one job type of the index strip: its id, title and icon address.
 */
public class IndexJobTypeBean {

    private int id;
    private String title;
    private String icon;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }
}
