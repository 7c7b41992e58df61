package com.orange.example.orangepro.bean;

/**
 * Holds the stored profile; each choice field (work life, nation, marital status, special
 * status) is an object with its option id and display value.
 */
public class UserInfoDetailBean {

    private String real_name;
    private String id_card;
    private String avatar;
    private int sex;
    private String permanent_address;
    private String current_address;
    private WorkLifeBean work_life;
    private NationBean nation;
    private MaritalStatusBean marital_status;
    private SpecialStatusBean special_status;

    public String getReal_name() {
        return real_name;
    }

    public String getId_card() {
        return id_card;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getSex() {
        return sex;
    }

    public String getPermanent_address() {
        return permanent_address;
    }

    public String getCurrent_address() {
        return current_address;
    }

    public WorkLifeBean getWork_life() {
        return work_life;
    }

    public NationBean getNation() {
        return nation;
    }

    public MaritalStatusBean getMarital_status() {
        return marital_status;
    }

    public SpecialStatusBean getSpecial_status() {
        return special_status;
    }

    /**
     * The chosen work life: option id and display value.
     */
    public static class WorkLifeBean extends IntOptionBean {
    }

    /**
     * The chosen nation: option id and display value.
     */
    public static class NationBean extends IntOptionBean {
    }

    /**
     * The chosen marital status: option id and display value.
     */
    public static class MaritalStatusBean extends IntOptionBean {
    }

    /**
     * The chosen special status: option id and display value.
     */
    public static class SpecialStatusBean extends IntOptionBean {
    }
}
