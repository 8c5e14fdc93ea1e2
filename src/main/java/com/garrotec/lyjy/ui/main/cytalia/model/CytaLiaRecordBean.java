/*
 * Holds one user record as flat mutable properties, each with a getter that returns the stored
 * value and a setter that stores its argument as given, plus three nested holders for an address,
 * a list of member entries and a visitor result. Nothing is validated, converted or derived, so a
 * record is filled through setters and read back unchanged. Unset int fields read as 0 and unset
 * references as null, so a reader cannot tell a zero count from a field that was never set. Every
 * nested object and the member list must be null-checked before use.
 */
package com.garrotec.lyjy.ui.main.cytalia.model;

import java.util.List;

public class CytaLiaRecordBean {

    /**
     * These two chat strings are set separately from token and from the visitor's imToken;
     * updating one never updates the others.
     */
    private String rongChatAppId;
    private String rongChatToken;
    /**
     * Null until setVisitorResult is called, so code reading its fields must check it first.
     */
    private VisitorResultDTO visitorResult;
    /**
     * Held as a bare int code with no range check; 0 is both the default and what an unset record
     * reports.
     */
    private int sex;
    private AddressDTO address;
    /**
     * This and studyCount, courseCount and studyToday are plain ints that are never computed from
     * each other or checked for negative values.
     */
    private int examCountToday;
    private String id;
    private String account;
    private String phone;
    private String email;
    private String qq;
    private String nickName;
    private String headImg;
    /**
     * Another bare int code like statusEnum; no mapping from number to meaning exists in this
     * class.
     */
    private int identity;
    private int statusEnum;
    /**
     * Stored as the raw string given; nothing here parses it, so comparing or ordering times is
     * left to the caller.
     */
    private String creationTime;
    private String deviceId;
    private String token;
    private String miniAppOpenId;
    private String tenantId;
    private String comeFrom;
    private int studyCount;
    private int courseCount;
    private int studyToday;
    private String organizationName;
    /**
     * Null until set; an empty list and a null list are different states that getMember passes
     * straight through.
     */
    private List<MemberDTO> member;

    public String getAccount() {
        return account;
    }

    public AddressDTO getAddress() {
        return address;
    }

    public String getComeFrom() {
        return comeFrom;
    }

    public int getCourseCount() {
        return courseCount;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEmail() {
        return email;
    }

    public int getExamCountToday() {
        return examCountToday;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getId() {
        return id;
    }

    public int getIdentity() {
        return identity;
    }

    public List<MemberDTO> getMember() {
        return member;
    }

    public String getMiniAppOpenId() {
        return miniAppOpenId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public String getPhone() {
        return phone;
    }

    public String getQq() {
        return qq;
    }

    public String getRongChatAppId() {
        return rongChatAppId;
    }

    public String getRongChatToken() {
        return rongChatToken;
    }

    public int getSex() {
        return sex;
    }

    public int getStatusEnum() {
        return statusEnum;
    }

    public int getStudyCount() {
        return studyCount;
    }

    public int getStudyToday() {
        return studyToday;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getToken() {
        return token;
    }

    public VisitorResultDTO getVisitorResult() {
        return visitorResult;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAddress(AddressDTO address) {
        this.address = address;
    }

    public void setComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }

    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExamCountToday(int examCountToday) {
        this.examCountToday = examCountToday;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through getMember.
     */
    public void setMember(List<MemberDTO> member) {
        this.member = member;
    }

    public void setMiniAppOpenId(String miniAppOpenId) {
        this.miniAppOpenId = miniAppOpenId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setRongChatAppId(String rongChatAppId) {
        this.rongChatAppId = rongChatAppId;
    }

    public void setRongChatToken(String rongChatToken) {
        this.rongChatToken = rongChatToken;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStatusEnum(int statusEnum) {
        this.statusEnum = statusEnum;
    }

    public void setStudyCount(int studyCount) {
        this.studyCount = studyCount;
    }

    public void setStudyToday(int studyToday) {
        this.studyToday = studyToday;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Replaces the whole nested object; passing null drops every visitor field at once.
     */
    public void setVisitorResult(VisitorResultDTO visitorResult) {
        this.visitorResult = visitorResult;
    }

    /**
     * Four independent address strings, each possibly null; no method joins them, so any display
     * text is built by the caller.
     */
    public static class AddressDTO {

        private String area;
        private String city;
        private String province;
        private String detail;

        public String getArea() {
            return area;
        }

        public String getCity() {
            return city;
        }

        public String getDetail() {
            return detail;
        }

        public String getProvince() {
            return province;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setProvince(String province) {
            this.province = province;
        }
    }

    /**
     * One element of the member list: expired is kept as a string rather than a date or flag, and
     * type is a bare int, so interpreting either is up to the reader.
     */
    public static class MemberDTO {

        private String expired;
        private String name;
        private int type;

        public String getExpired() {
            return expired;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public void setExpired(String expired) {
            this.expired = expired;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(int type) {
            this.type = type;
        }
    }



    /**
     * Its nickName is separate from the outer record's nickName, and setting one leaves the other
     * unchanged; all five fields are plain strings that start as null.
     */
    public static class VisitorResultDTO {

        private String visitorId;
        private String nickName;
        private String avatar;
        private String imToken;
        private String visitLogId;

        public String getAvatar() {
            return avatar;
        }

        public String getImToken() {
            return imToken;
        }

        public String getNickName() {
            return nickName;
        }

        public String getVisitLogId() {
            return visitLogId;
        }

        public String getVisitorId() {
            return visitorId;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setImToken(String imToken) {
            this.imToken = imToken;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setVisitLogId(String visitLogId) {
            this.visitLogId = visitLogId;
        }

        public void setVisitorId(String visitorId) {
            this.visitorId = visitorId;
        }
    }
}
