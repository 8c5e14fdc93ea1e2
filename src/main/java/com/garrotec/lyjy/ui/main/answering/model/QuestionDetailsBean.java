/*
 * A read-only question with its replies. The getters for time, text, images and replies never
 * return null and give an empty string or a new empty list instead. Name, account, head image and
 * answer are returned as stored.
 */
package com.garrotec.lyjy.ui.main.answering.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One question with its asker, images, answer, counts and its follow-ups and replies.
 */
public class QuestionDetailsBean {
    private String id;
    private String studentNickName;
    private String studentAccount;
    private String studentHeadImg;
    private String creationTime;
    private String questionText;
    /**
     * Spelled anwser in both field and getter; unlike getQuestionText, getQuestionAnwser can
     * return null.
     */
    private String questionAnwser;
    private int viewCount;
    private int likeCount;
    private List<String> imgUrl;
    private List<QuestionReplays> questionReplays;

    public String getId() {
        return id;
    }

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

    public String getQuestionText() {
        return questionText == null ? "" : questionText;
    }

    public String getQuestionAnwser() {
        return questionAnwser;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public List<String> getImgUrl() {
        // A new empty list is returned each time the field is null, so adding to it changes
        // nothing stored here.
        return imgUrl == null ? new ArrayList<>() : imgUrl;
    }

    public List<QuestionReplays> getQuestionReplays() {
        return questionReplays == null ? new ArrayList<>() : questionReplays;
    }
}
