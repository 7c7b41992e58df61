package com.orange.example.orangepro.bean;

import java.util.List;

/**
 * Holds the option lists the resume pickers offer; every option is an id and a display value.
 */
public class ResumeOptionsBean {

    private List<JobStatusBean> job_status;
    private List<RecruitPositionBean> recruit_position;
    private List<SalaryBean> salary;
    private List<DegreeBean> degree;

    public List<JobStatusBean> getJob_status() {
        return job_status;
    }

    public List<RecruitPositionBean> getRecruit_position() {
        return recruit_position;
    }

    public List<SalaryBean> getSalary() {
        return salary;
    }

    public List<DegreeBean> getDegree() {
        return degree;
    }

    /**
     * One job-status option.
     */
    public static class JobStatusBean extends OptionBean {
    }

    /**
     * One position option.
     */
    public static class RecruitPositionBean extends IntOptionBean {
    }

    /**
     * One expected-salary option.
     */
    public static class SalaryBean extends OptionBean {
    }

    /**
     * One degree option.
     */
    public static class DegreeBean extends OptionBean {
    }
}
