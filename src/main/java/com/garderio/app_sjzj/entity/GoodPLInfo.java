/*
 * Holds one product comment as four text fields: the commenter's phone, the comment text, the
 * score and the date. Each field is read and written through its own getter and setter, and being
 * Serializable, a whole comment can be passed along in one piece.
 */
package com.garderio.app_sjzj.entity;

import java.io.Serializable;

/**
 * A comment on a product.
 */
public class GoodPLInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mobile; // 评价人电话
    private String pingContent; // 评价内容
    private String desScore; // 评分
    private String evalDate; // 评价日期

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPingContent() {
        return pingContent;
    }

    public void setPingContent(String pingContent) {
        this.pingContent = pingContent;
    }

    public String getDesScore() {
        return desScore;
    }

    public void setDesScore(String desScore) {
        this.desScore = desScore;
    }

    public String getEvalDate() {
        return evalDate;
    }

    public void setEvalDate(String evalDate) {
        this.evalDate = evalDate;
    }
}
