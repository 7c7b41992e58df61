package com.orange.example.orangepro.bean;

/**
 * Holds one news item of the index: its title and the page address it opens.
 */
public class IndexNewsBean {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
