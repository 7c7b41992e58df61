package com.orange.example.orangepro.bean;

import java.util.List;

/**
 * Holds one job of a job list: its id, company title, position, salary, distance, logo,
 * welfare tags and the hot and urgent marks (1 means shown).
 */
public class JobListBean {

    private int recruit_id;
    private String title;
    private String position_name;
    private String salary;
    private String distance;
    private String logo;
    private List<String> welfare;
    private int hot;
    private int urgent;

    public int getRecruit_id() {
        return recruit_id;
    }

    public String getTitle() {
        return title;
    }

    public String getPosition_name() {
        return position_name;
    }

    public String getSalary() {
        return salary;
    }

    public String getDistance() {
        return distance;
    }

    public String getLogo() {
        return logo;
    }

    public List<String> getWelfare() {
        return welfare;
    }

    public int getHot() {
        return hot;
    }

    public int getUrgent() {
        return urgent;
    }
}
