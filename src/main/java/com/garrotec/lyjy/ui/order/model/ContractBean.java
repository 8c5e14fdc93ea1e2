/*
 * Carries one order's agreement and is Serializable, so it can be put whole into an Intent extra
 * or a Bundle. Fields with getters only are read as received. The setters record the order id,
 * what the user filled in, the signature image, the signed flag and the signed copy's link.
 */
package com.garrotec.lyjy.ui.order.model;

import java.io.Serializable;
import java.util.List;

/**
 * An agreement of an order: the blank text to read, the form items to fill (Name, Phone, Address,
 * IDCard, ECName, ECPhone), what was filled and the signature, and the signed copy once signed.
 */
public class ContractBean implements Serializable {
    private String agreementSignRecordId;
    private String agreementName;
    private String orderId;
    private String blankAgreementUrl;
    private String signedAgreementUrl;
    /**
     * Read through getSigned rather than an is-style getter; false until set.
     */
    private boolean signed;
    /**
     * The names of the items the form asks for, as listed in the class comment; the values the
     * user enters are kept in the fields below.
     */
    private List<String> formItems;
    private String ziUrl;
    private String realName;
    private String phone;
    private String idCard;
    private String address;
    private String urgent;
    private String urgentPhone;

    public String getAgreementSignRecordId() {
        return agreementSignRecordId;
    }

    public String getAgreementName() {
        return agreementName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getBlankAgreementUrl() {
        return blankAgreementUrl;
    }

    public String getSignedAgreementUrl() {
        return signedAgreementUrl;
    }

    public void setSignedAgreementUrl(String signedAgreementUrl) {
        this.signedAgreementUrl = signedAgreementUrl;
    }

    public boolean getSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public List<String> getFormItems() {
        return formItems;
    }

    /**
     * The uploaded signature image.
     */
    public String getZiUrl() {
        return ziUrl;
    }

    public void setZiUrl(String ziUrl) {
        this.ziUrl = ziUrl;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The emergency contact's name.
     */
    public String getUrgent() {
        return urgent;
    }

    public void setUrgent(String urgent) {
        this.urgent = urgent;
    }

    public String getUrgentPhone() {
        return urgentPhone;
    }

    public void setUrgentPhone(String urgentPhone) {
        this.urgentPhone = urgentPhone;
    }
}
