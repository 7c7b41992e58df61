package com.orange.example.orangepro.bean;

import java.util.List;

/**
 * Holds the resume's job wishes as display texts (status, position, salary, province and
 * city) and the work photo addresses.
 */
public class ResumeJobRequireBean {

    private String job_status;
    private String recruit_position;
    private String expect_salary;
    private String province;
    private String city;
    private List<String> album;

    public String getJob_status() {
        return job_status;
    }

    public String getRecruit_position() {
        return recruit_position;
    }

    public String getExpect_salary() {
        return expect_salary;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public List<String> getAlbum() {
        return album;
    }
}
