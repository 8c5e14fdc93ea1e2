/*
 * Read-only. getCreationTime turns a missing time into an empty string, so callers can split or
 * show it without a null check; the other strings are returned as stored and are null when not
 * filled.
 */
package com.garrotec.lyjy.ui.main.answering.model;

/**
 * One comment on a question, with its author and the number of replies under it.
 */
public class GetCommentBean {
    private String studentNickName;
    private String studentAccount;
    private String studentHeadImg;
    private String creationTime;
    private String commentText;
    /**
     * The number of replies, returned as stored; it is 0 when not filled.
     */
    private int commentCount;

    public String getStudentNickName() {
        return studentNickName;
    }

    public String getStudentAccount() {
        return studentAccount;
    }

    public String getStudentHeadImg() {
        return studentHeadImg;
    }

    public String getCreationTime() {
        return creationTime == null ? "" : creationTime;
    }

    public String getCommentText() {
        return commentText;
    }

    public int getCommentCount() {
        return commentCount;
    }
}
