package com.orange.example.orangepro.bean;

/**
 * Holds one notice of the index ticker: its title and the page address it opens.
 */
public class IndexNoticeBean {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
