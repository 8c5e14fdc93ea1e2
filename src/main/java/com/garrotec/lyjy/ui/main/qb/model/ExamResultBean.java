/*
 * Holds the marked result of one handed-in attempt through getters only; the scores are whole
 * numbers while the rates are doubles.
 */
package com.garrotec.lyjy.ui.main.qb.model;

/**
 * The result of a handed-in paper: score out of the total, accuracy in percent, time taken, and
 * how it stands against the other attempts at the same paper.
 */
public class ExamResultBean {
    private int totalScore;
    private int score;
    private int answerDuration;
    /**
     * Given in percent: 85.5 means 85.5% of the questions were right.
     */
    private double accuracyRate;
    private double defeatPercent;
    private int globalRanking;
    private long elapsedInSecond;
    private String level;
    private String rightPercentLevel;
    /**
     * level, rightPercentLevel and suggest are text shown as sent; nothing here derives them from
     * the numbers.
     */
    private String suggest;

    public int getTotalScore() {
        return totalScore;
    }

    public int getScore() {
        return score;
    }

    public int getAnswerDuration() {
        return answerDuration;
    }

    public double getAccuracyRate() {
        return accuracyRate;
    }

    public double getDefeatPercent() {
        return defeatPercent;
    }

    public int getGlobalRanking() {
        return globalRanking;
    }

    public long getElapsedInSecond() {
        return elapsedInSecond;
    }

    public String getLevel() {
        return level;
    }

    public String getRightPercentLevel() {
        return rightPercentLevel;
    }

    public String getSuggest() {
        return suggest;
    }
}
