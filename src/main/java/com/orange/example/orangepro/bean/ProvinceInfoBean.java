/*
 * Plain data holder for a province's integer number and name, with one getter and one setter per
 * field and no validation.
 */
package com.orange.example.orangepro.bean;

public class ProvinceInfoBean {

    private int province_number;
    private String province_name;

    public int getProvince_number() {
        return province_number;
    }

    public void setProvince_number(int province_number) {
        this.province_number = province_number;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }
}
