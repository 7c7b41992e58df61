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
    private int basic_salary;
    private int age;
    private String degree;
    private String sex;
    private String brief;
    private List<String> welfare;
    private String logo;
    private String company_name;
    private float star;
    private String nature;
    private String scale;
    private String address;
    private String publish;
    private String state;
    private String contact_tel;
    private List<String> real_scene;
    private List<String> work_scene;
    private List<String> life_scene;
    private int collect;
    private int deliver;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getSettlement() {
        return settlement;
    }

    public void setSettlement(String settlement) {
        this.settlement = settlement;
    }

    public int getBasic_salary() {
        return basic_salary;
    }

    public void setBasic_salary(int basic_salary) {
        this.basic_salary = basic_salary;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public List<String> getWelfare() {
        return welfare;
    }

    public void setWelfare(List<String> welfare) {
        this.welfare = welfare;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
    }

    public String getNature() {
        return nature;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPublish() {
        return publish;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getContact_tel() {
        return contact_tel;
    }

    public void setContact_tel(String contact_tel) {
        this.contact_tel = contact_tel;
    }

    public List<String> getReal_scene() {
        return real_scene;
    }

    public void setReal_scene(List<String> real_scene) {
        this.real_scene = real_scene;
    }

    public List<String> getWork_scene() {
        return work_scene;
    }

    public void setWork_scene(List<String> work_scene) {
        this.work_scene = work_scene;
    }

    public List<String> getLife_scene() {
        return life_scene;
    }

    public void setLife_scene(List<String> life_scene) {
        this.life_scene = life_scene;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public int getDeliver() {
        return deliver;
    }

    public void setDeliver(int deliver) {
        this.deliver = deliver;
    }
}
