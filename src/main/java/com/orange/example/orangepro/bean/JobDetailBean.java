/*
 * Holds one job's detail for reading: the class has getters and no setters, so nothing in it
 * changes a field, and each getter returns its field exactly as stored. The list getters hand out
 * the bean's own lists, so a caller that edits one edits the bean too. Unset fields read as Java
 * defaults: null for texts and lists, 0 for numbers.
 */
package com.orange.example.orangepro.bean;

import java.util.List;

/**
 * Holds one job's detail: job texts, welfare tags, company, scene images, the contact
 * number and whether the user has collected (1) or joined (1) it.
 */
public class JobDetailBean {

    private String title;
    private String salary;
    private String settlement;
    /**
     * Numbers rather than text, unlike salary and degree, so they can't carry units or ranges.
     */
    private int basic_salary;
    private int age;
    private String degree;
    private String sex;
    private String brief;
    private List<String> welfare;
    private String logo;
    private String company_name;
    /**
     * A float, so a rating can be fractional, for example 4.5.
     */
    private float star;
    private String nature;
    private String scale;
    private String address;
    private String publish;
    private String state;
    private String contact_tel;
    /**
     * Three separate image address lists; any of them reads as null when it was never set.
     */
    private List<String> real_scene;
    private List<String> work_scene;
    private List<String> life_scene;
    /**
     * Flags kept as int rather than boolean: compare with 1, and note an unset field reads as 0.
     */
    private int collect;
    private int deliver;

    public String getTitle() {
        return title;
    }

    public String getSalary() {
        return salary;
    }

    public String getSettlement() {
        return settlement;
    }

    public int getBasic_salary() {
        return basic_salary;
    }

    public int getAge() {
        return age;
    }

    public String getDegree() {
        return degree;
    }

    public String getSex() {
        return sex;
    }

    public String getBrief() {
        return brief;
    }

    public List<String> getWelfare() {
        return welfare;
    }

    public String getLogo() {
        return logo;
    }

    public String getCompany_name() {
        return company_name;
    }

    public float getStar() {
        return star;
    }

    public String getNature() {
        return nature;
    }

    public String getScale() {
        return scale;
    }

    public String getAddress() {
        return address;
    }

    public String getPublish() {
        return publish;
    }

    public String getState() {
        return state;
    }

    public String getContact_tel() {
        return contact_tel;
    }

    public List<String> getReal_scene() {
        return real_scene;
    }

    public List<String> getWork_scene() {
        return work_scene;
    }

    public List<String> getLife_scene() {
        return life_scene;
    }

    public int getCollect() {
        return collect;
    }

    public int getDeliver() {
        return deliver;
    }
}
