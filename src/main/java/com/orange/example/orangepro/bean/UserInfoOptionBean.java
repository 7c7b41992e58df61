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

    public void setWork_life(List<WorkLifeBean> work_life) {
        this.work_life = work_life;
    }

    public List<MaritalBean> getMarital() {
        return marital;
    }

    public void setMarital(List<MaritalBean> marital) {
        this.marital = marital;
    }

    public List<NationBean> getNation() {
        return nation;
    }

    public void setNation(List<NationBean> nation) {
        this.nation = nation;
    }

    public List<SpecialBean> getSpecial() {
        return special;
    }

    public void setSpecial(List<SpecialBean> special) {
        this.special = special;
    }

    /**
     * One work-life option.
     */
    public static class WorkLifeBean {

        private String key_id;
        private String value;

        public String getKey_id() {
            return key_id;
        }

        public void setKey_id(String key_id) {
            this.key_id = key_id;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * One marital-status option.
     */
    public static class MaritalBean {

        private String key_id;
        private String value;

        public String getKey_id() {
            return key_id;
        }

        public void setKey_id(String key_id) {
            this.key_id = key_id;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * One nation option.
     */
    public static class NationBean {

        private String key_id;
        private String value;

        public String getKey_id() {
            return key_id;
        }

        public void setKey_id(String key_id) {
            this.key_id = key_id;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * One special-status option.
     */
    public static class SpecialBean {

        private String key_id;
        private String value;

        public String getKey_id() {
            return key_id;
        }

        public void setKey_id(String key_id) {
            this.key_id = key_id;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
