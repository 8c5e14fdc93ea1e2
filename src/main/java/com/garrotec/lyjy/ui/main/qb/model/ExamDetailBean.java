/*
 * Is what QBExamKsActivity builds its pages from: items become the sorted question list,
 * anwserLogId and paperId go to every page, and isSubmit decides whether the clock runs and how
 * the pages show.
 */
package com.garrotec.lyjy.ui.main.qb.model;

import java.util.List;

/**
 * An attempt at a paper as the server starts or resumes it: the paper's sections of questions
 * (items), with what the user has answered so far, and the answer log the answers go to.
 */
public class ExamDetailBean {
    private List<ExamBean> items;
    private String examinationName;
    private String anwserLogId;
    private String paperId;
    private boolean isSubmit;

    public List<ExamBean> getItems() {
        return items;
    }

    public String getExaminationName() {
        return examinationName;
    }

    public String getAnwserLogId() {
        return anwserLogId;
    }

    public String getPaperId() {
        return paperId;
    }

    public boolean isIsSubmit() {
        return isSubmit;
    }
}
