package com.orange.example.orangepro.bean;

/**
 * Holds the newest app version number on the server and the address of its package.
 */
public class UpdateApkInfoBean {

    private int version_int;
    private String package_url;

    public int getVersion_int() {
        return version_int;
    }

    public String getPackage_url() {
        return package_url;
    }
}
