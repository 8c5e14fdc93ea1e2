/*
 * Feeds the mode chooser's resume hint, which shows only when isSubmit is false and answeredCount
 * is above 0, e.g. 3 of 20.
 */
package com.garrotec.lyjy.ui.main.qb.model;

/**
 * The user's latest attempt at a paper: how far it got and whether it was handed in.
 */
public class LastExamLogInfo {
    private int answeredCount;
    private int totalCount;
    private boolean isSubmit;

    public int getAnsweredCount() {
        return answeredCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean isIsSubmit() {
        return isSubmit;
    }
}
