/*
 * Holds the student's nickname and head image; both have setters, so a screen can update the
 * profile in place after an edit.
 */
package com.garrotec.lyjy.ui.main.mine.model;

/**
 * The student's own profile.
 */
public class PersonalBean {
    private String nickName;
    private String headImg;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }
}
