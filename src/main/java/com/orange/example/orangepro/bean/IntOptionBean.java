package com.orange.example.orangepro.bean;

/**
 * One choice of a server option list whose key_id is a number: {key_id, value}.
 */
public class IntOptionBean {

    private int key_id;
    private String value;

    public int getKey_id() {
        return key_id;
    }

    public String getValue() {
        return value;
    }
}
