/*
 * Read-only target of a question-bank resource, given as three ids that together locate one exam.
 */
package com.garrotec.lyjy.ui.common.model;

/**
 * Where a question-bank resource leads: its category, paper type and exam.
 */
public class ExamPathBean {
    private String categoryId;
    private String paperTypeId;
    private String examId;

    public String getCategoryId() {
        return categoryId;
    }

    public String getPaperTypeId() {
        return paperTypeId;
    }

    public String getExamId() {
        return examId;
    }
}
