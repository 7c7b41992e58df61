package com.orange.example.orangepro.bean;

import java.util.List;

/**
 * Holds the filter options of the nearby job list: positions, orders, welfare, degrees and
 * salary ranges; every option is an id and a display value.
 */
public class JobScreenInfoBean {

    private List<RecruitPositionBean> recruit_position;
    private List<RecruitOrderBean> recruit_order;
    private List<WelfareBean> welfare;
    private List<DegreeBean> degree;
    private List<SalaryBean> salary;

    public List<RecruitPositionBean> getRecruit_position() {
        return recruit_position;
    }

    public List<RecruitOrderBean> getRecruit_order() {
        return recruit_order;
    }

    public List<WelfareBean> getWelfare() {
        return welfare;
    }

    public List<DegreeBean> getDegree() {
        return degree;
    }

    public List<SalaryBean> getSalary() {
        return salary;
    }

    /**
     * One position filter.
     */
    public static class RecruitPositionBean extends IntOptionBean {
    }

    /**
     * One order filter.
     */
    public static class RecruitOrderBean extends OptionBean {
    }

    /**
     * One welfare filter.
     */
    public static class WelfareBean extends IntOptionBean {
    }

    /**
     * One degree filter.
     */
    public static class DegreeBean extends IntOptionBean {
    }

    /**
     * One salary-range filter.
     */
    public static class SalaryBean extends IntOptionBean {
    }
}
