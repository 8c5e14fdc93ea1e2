/*
 * Read-only holder of five strings, one entry per institution of an account; tenantId and orgName
 * tell the entries apart when there are several.
 */
package com.garrotec.lyjy.ui.common.model;

/**
 * One institution an account belongs to, with the one-time ticket that logs into it.
 */
public class UserBean {
    private String account;
    private String identification;
    private String tenantId;
    private String code;
    private String orgName;

    public String getAccount() {
        return account;
    }

    public String getIdentification() {
        return identification;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getCode() {
        return code;
    }

    public String getOrgName() {
        return orgName;
    }
}
