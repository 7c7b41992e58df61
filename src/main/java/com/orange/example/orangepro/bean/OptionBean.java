package com.orange.example.orangepro.bean;

/**
 * One choice of a server option list whose key_id is text: {key_id, value}.
 */
public class OptionBean {

    private String key_id;
    private String value;

    public String getKey_id() {
        return key_id;
    }

    public String getValue() {
        return value;
    }
}
