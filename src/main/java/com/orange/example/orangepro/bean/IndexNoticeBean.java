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

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
