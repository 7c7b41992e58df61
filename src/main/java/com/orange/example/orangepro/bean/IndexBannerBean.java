package com.orange.example.orangepro.bean;

/**
 * Holds one banner page of the index; it is filled by hand with the setters.
 */
public class IndexBannerBean {

    private int banner_id;
    private int jump_type;
    private String picture;
    private String title;

    public void setBanner_id(int banner_id) {
        this.banner_id = banner_id;
    }

    public void setJump_type(int jump_type) {
        this.jump_type = jump_type;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
