package com.orange.example.orangepro.bean;

import java.util.List;

/**
 * Holds the option lists offered by the profile pickers; every option is an id and a
 * display value.
 */
public class UserInfoOptionBean {

    private List<WorkLifeBean> work_life;
    private List<MaritalBean> marital;
    private List<NationBean> nation;
    private List<SpecialBean> special;

    public List<WorkLifeBean> getWork_life() {
        return work_life;
    }

    public List<MaritalBean> getMarital() {
        return marital;
    }

    public List<NationBean> getNation() {
        return nation;
    }

    public List<SpecialBean> getSpecial() {
        return special;
    }

    /**
     * One work-life option.
     */
    public static class WorkLifeBean extends OptionBean {
    }

    /**
     * One marital-status option.
     */
    public static class MaritalBean extends OptionBean {
    }

    /**
     * One nation option.
     */
    public static class NationBean extends OptionBean {
    }

    /**
     * One special-status option.
     */
    public static class SpecialBean extends OptionBean {
    }
}
