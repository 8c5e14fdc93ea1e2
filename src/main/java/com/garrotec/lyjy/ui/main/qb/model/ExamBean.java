/*
 * Serves both as a single question and, through children, as a section or material question
 * holding further questions. QBExamKsActivity passes a paper's items through QuestionSorter.sort
 * to get the list it shows one per page. The answered, wrong and favourite flags and the user's
 * answer have setters, so screens can update a question in place. Serializable lets a question be
 * handed to its page whole.
 */
package com.garrotec.lyjy.ui.main.qb.model;

import java.io.Serializable;
import java.util.List;

/**
 * A question of a paper, or a section of questions of one type (children). Type: 1 single, 2
 * multiple, 3 true or false, 4 fill in, 5 written answer, 6 material (children are its questions).
 * A multiple choice answer is its letters, e.g. "AC"; a fill-in answer joins the blanks with "###".
 */
public class ExamBean implements Serializable {
    private String questionId;
    private int type;
    private String typeName;
    private String title;
    private List<ExamOption> items;
    private String refrenceAnswer;
    private String userAnwser;
    private String analysis;
    private double score;
    /**
     * Set by QBExamKsActivity on EXAM_ANSWER_SUCCESS, together with isWrong from the event; it
     * also decides which page a resumed attempt opens on.
     */
    private boolean isAnwsered;
    private boolean isWrong;
    private boolean isAddFavorites;
    private String parentId;
    private List<ExamBean> children;

    public String getQuestionId() {
        return questionId;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTitle() {
        return title;
    }

    public List<ExamOption> getItems() {
        return items;
    }

    public String getRefrenceAnswer() {
        return refrenceAnswer;
    }

    public String getUserAnwser() {
        return userAnwser;
    }

    /**
     * Replaces the stored answer as one string; a multiple choice answer is stored whole, such as
     * "AC".
     */
    public void setUserAnwser(String userAnwser) {
        this.userAnwser = userAnwser;
    }

    public String getAnalysis() {
        return analysis;
    }

    public double getScore() {
        return score;
    }

    public boolean isIsAnwsered() {
        return isAnwsered;
    }

    public void setIsAnwsered(boolean isAnwsered) {
        this.isAnwsered = isAnwsered;
    }

    public boolean isIsWrong() {
        return isWrong;
    }

    public void setIsWrong(boolean isWrong) {
        this.isWrong = isWrong;
    }

    public boolean isIsAddFavorites() {
        return isAddFavorites;
    }

    public void setIsAddFavorites(boolean isAddFavorites) {
        this.isAddFavorites = isAddFavorites;
    }

    public String getParentId() {
        return parentId;
    }

    public List<ExamBean> getChildren() {
        return children;
    }
}
