/*
 * Read-only apart from nickName and headImg, the only fields with setters, so those two can change
 * after login while the ids, token and IM credentials stay as they were filled.
 */
package com.garrotec.lyjy.ui.login.model;

/**
 * The logged-in session in one institution, with its token.
 */
public class TenantBean {
    private String id;
    private String userId;
    private String tenantId;
    private String orgId;
    private String orgName;
    private String account;
    private String nickName;
    private String headImg;
    /**
     * It has no setter, so a different token needs a new TenantBean.
     */
    private String token;
    private String imUserName;
    private String imToken;
    /**
     * An int code returned as stored; it is 0 when the field was not filled.
     */
    private int userType;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getAccount() {
        return account;
    }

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

    public String getToken() {
        return token;
    }

    public String getImUserName() {
        return imUserName;
    }

    public String getImToken() {
        return imToken;
    }

    public int getUserType() {
        return userType;
    }
}
