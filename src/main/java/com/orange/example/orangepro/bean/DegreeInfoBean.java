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

    public String getMajor() {
        return major;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public LastDegreeBean getLast_degree() {
        return last_degree;
    }

    /**
     * The degree: option id and display value.
     */
    public static class LastDegreeBean extends IntOptionBean {
    }
}
