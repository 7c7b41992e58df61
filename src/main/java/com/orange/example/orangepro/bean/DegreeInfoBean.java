package com.orange.example.orangepro.bean;

/**
 * Holds the resume's highest degree: school, major, start and end month, and the degree
 * itself as an option id and display value.
 */
public class DegreeInfoBean {

    private String graduate_school;
    private String major;
    private String start_time;
    private String end_time;
    private LastDegreeBean last_degree;

    public String getGraduate_school() {
        return graduate_school;
    }

    public void setGraduate_school(String graduate_school) {
        this.graduate_school = graduate_school;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public LastDegreeBean getLast_degree() {
        return last_degree;
    }

    public void setLast_degree(LastDegreeBean last_degree) {
        this.last_degree = last_degree;
    }

    /**
     * The degree: option id and display value.
     */
    public static class LastDegreeBean extends IntOptionBean {
    }
}
