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

    public String getWork_unit() {
        return work_unit;
    }

    public String getRecruit_position() {
        return recruit_position;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }
}
