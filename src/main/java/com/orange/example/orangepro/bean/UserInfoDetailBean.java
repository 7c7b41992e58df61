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

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPermanent_address() {
        return permanent_address;
    }

    public void setPermanent_address(String permanent_address) {
        this.permanent_address = permanent_address;
    }

    public String getCurrent_address() {
        return current_address;
    }

    public void setCurrent_address(String current_address) {
        this.current_address = current_address;
    }

    public WorkLifeBean getWork_life() {
        return work_life;
    }

    public void setWork_life(WorkLifeBean work_life) {
        this.work_life = work_life;
    }

    public NationBean getNation() {
        return nation;
    }

    public void setNation(NationBean nation) {
        this.nation = nation;
    }

    public MaritalStatusBean getMarital_status() {
        return marital_status;
    }

    public void setMarital_status(MaritalStatusBean marital_status) {
        this.marital_status = marital_status;
    }

    public SpecialStatusBean getSpecial_status() {
        return special_status;
    }

    public void setSpecial_status(SpecialStatusBean special_status) {
        this.special_status = special_status;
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
