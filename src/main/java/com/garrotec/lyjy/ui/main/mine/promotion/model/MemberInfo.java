/*
 * Plain holder for one member's profile: names, contact, identity and bank details, location
 * parts, join date, level and totals. Each getter returns its field exactly as stored, so any
 * String may come back null, and each setter overwrites without checks.
 */
package com.garrotec.lyjy.ui.main.mine.promotion.model;

public class MemberInfo {

    public String memberName;

    public String phone;

    public String bankCard;

    public String nickname;

    /**
     * Stored as given, with no date parsing or formatting in this class.
     */
    public String joinDate;

    public String avatarUrl;

    public String status;

    /**
     * The amount is kept as text, so any arithmetic or comparison needs parsing first, and null or
     * non-numeric values must be handled there.
     */
    public String totalAmount;

    /**
     * The one numeric field; it reads 0 when never set.
     */
    public int memberLevel;

    public String identityNo;

    /**
     * A count held as a String, not an int; parse it before comparing or summing.
     */
    public String orderCount;

    public String remark;

    public String realName;

    public String parentName;

    public String city;

    public String district;

    /**
     * province, city, district and address are four separate fields; nothing here joins them into
     * one line.
     */
    public String province;

    public String address;

    /**
     * No getter here substitutes a default for null, unlike the getters in LevelPage.
     */
    public String getMemberName() {
        return memberName;
    }

    public String getJoinDate() {
        return joinDate;
    }

    public String getRemark() {
        return remark;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getAddress() {
        return address;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIdentityNo() {
        return identityNo;
    }

    public String getRealName() {
        return realName;
    }

    public String getStatus() {
        return status;
    }

    public int getMemberLevel() {
        return memberLevel;
    }

    public String getParentName() {
        return parentName;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getPhone() {
        return phone;
    }

    public String getBankCard() {
        return bankCard;
    }

    public String getProvince() {
        return province;
    }

    // Setter Methods 

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMemberLevel(int memberLevel) {
        this.memberLevel = memberLevel;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setJoinDate(String joinDate) {
        this.joinDate = joinDate;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

}
