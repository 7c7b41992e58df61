/*
 * Plain data holder for three strings: a token, an image domain and an upload domain. Each field
 * has a getter and a setter, and an unset field stays null.
 */
package com.orange.example.orangepro.bean;

public class QiNiuBean {

    private String qiniu_token;
    private String img_domain;
    private String upload_domain;

    public String getQiniu_token() {
        return qiniu_token;
    }

    public void setQiniu_token(String qiniu_token) {
        this.qiniu_token = qiniu_token;
    }

    public String getImg_domain() {
        return img_domain;
    }

    public void setImg_domain(String img_domain) {
        this.img_domain = img_domain;
    }

    public String getUpload_domain() {
        return upload_domain;
    }

    public void setUpload_domain(String upload_domain) {
        this.upload_domain = upload_domain;
    }
}
