package com.orange.example.orangepro.bean;

/**
 * Holds one work experience of the resume: its id, employer, position text and start and
 * end month.
 */
public class ResumeExperInfoBean {

    private int work_id;
    private String work_unit;
    private String recruit_position;
    private String start_time;
    private String end_time;

    public int getWork_id() {
        return work_id;
    }

    public void setWork_id(int work_id) {
        this.work_id = work_id;
    }

    public String getWork_unit() {
        return work_unit;
    }

    public void setWork_unit(String work_unit) {
        this.work_unit = work_unit;
    }

    public String getRecruit_position() {
        return recruit_position;
    }

    public void setRecruit_position(String recruit_position) {
        this.recruit_position = recruit_position;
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
}
