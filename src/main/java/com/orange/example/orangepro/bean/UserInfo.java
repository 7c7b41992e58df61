/*
 * Mutable holder for the user-centre summary and the profile form. Each setter stores its argument
 * and each getter returns it, with no checks, so a null or empty text is kept as given. The int
 * fields, sex and the three summary counts, read as 0 until set.
 */
package com.orange.example.orangepro.bean;

/**
 * Holds the user-centre summary read from the server and the profile fields sent back when
 * the profile is saved; it is filled by hand with the setters, not parsed by Gson.
 */
public class UserInfo {

    private String avatar;
    private String real_name;
    /**
     * An int code, the same type as sex in UserInfoDetailBean, so it copies across unchanged.
     */
    private int sex;
    /**
     * Counts shown in the user-centre summary; they are not part of the profile fields.
     */
    private int resume_process;
    private int interview;
    private int collect;
    /**
     * Named idCard and workLife in camel case, unlike id_card and work_life in UserInfoDetailBean,
     * so the two classes do not share these field names.
     */
    private String idCard;
    private String workLife;
    /**
     * These four choices are plain strings here, while UserInfoDetailBean holds each as an option
     * object with an id and a value; copying across means picking one of the two.
     */
    private String nation;
    private String marital_status;
    private String permanent_address;
    private String current_address;
    private String special_status;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getResume_process() {
        return resume_process;
    }

    public void setResume_process(int resume_process) {
        this.resume_process = resume_process;
    }

    public int getInterview() {
        return interview;
    }

    public void setInterview(int interview) {
        this.interview = interview;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getWorkLife() {
        return workLife;
    }

    public void setWorkLife(String workLife) {
        this.workLife = workLife;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getMarital_status() {
        return marital_status;
    }

    public void setMarital_status(String marital_status) {
        this.marital_status = marital_status;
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

    public String getSpecial_status() {
        return special_status;
    }

    public void setSpecial_status(String special_status) {
        this.special_status = special_status;
    }
}
