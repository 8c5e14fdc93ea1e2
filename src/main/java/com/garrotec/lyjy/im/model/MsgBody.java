/*
 * Holds the message fields with a getter and a setter each and no other logic. Gson writes the
 * private fields under their own names and the nested MsgExtraBody as an inner object, so renaming
 * a field changes the JSON key the receiving side reads. Keys that are absent leave the ints and
 * sendTime at 0, and the Strings and extra at null.
 */
package com.garrotec.lyjy.im.model;

/**
 * A chat message as the app sends it; the whole object travels as JSON (Gson) in the IM
 * message's "extra" attribute. Getters return fields as stored, so Strings may be null.
 */
public class MsgBody {

    private String msgId;

    private String targetId;

    private String userId;

    private String userName;

    /**
     * userRole, msgType and contentType are plain ints with no checks, and an absent key reads
     * back as 0, which looks the same as a 0 that was sent.
     */
    private int userRole;

    private int msgType;

    private int contentType;

    private String content;

    private String contentExtra;

    /**
     * This nested extra object lives inside the body, while the body itself travels in the IM
     * message's extra attribute; the two are separate layers.
     */
    private MsgExtraBody extra;

    private long sendTime;

    private String tenantId;

    // Getter Methods

    public String getMsgId() {
        return msgId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserRole() {
        return userRole;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getContentType() {
        return contentType;
    }

    public String getContent() {
        return content;
    }

    public String getContentExtra() {
        return contentExtra;
    }

    public MsgExtraBody getExtra() {
        return extra;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getTenantId() {
        return tenantId;
    }

    // Setter Methods

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentExtra(String contentExtra) {
        this.contentExtra = contentExtra;
    }

    public void setExtra(MsgExtraBody extra) {
        this.extra = extra;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
}
