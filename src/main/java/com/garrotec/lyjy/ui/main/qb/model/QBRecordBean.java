/*
 * Holds one past attempt, read-only through getters. It carries the paper and paper-type names,
 * the start time as a string, answeredCount out of totalCount, and accuracyRate.
 */
package com.garrotec.lyjy.ui.main.qb.model;

/**
 * One past attempt at a paper: when it began, how many questions were answered and how many of
 * them right.
 */
public class QBRecordBean {
    private String examinationName;
    private String paperTypeName;
    private String creationTime;
    private int answeredCount;
    private int totalCount;
    private double accuracyRate;

    public String getExaminationName() {
        return examinationName;
    }

    public String getPaperTypeName() {
        return paperTypeName;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public int getAnsweredCount() {
        return answeredCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public double getAccuracyRate() {
        return accuracyRate;
    }
}
