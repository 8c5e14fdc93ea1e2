/*
 * Holds a question bank's statistics, read-only through getters. Besides the overall answeredCount
 * of totalCount and aorrectRate, each kind of paper has a pair of counts, papers done and papers
 * in all. The kinds are chapter, simulation, real exam, secret exam, day and knowledge point. The
 * total for chapters is chapterSectionCount; for the other kinds it is the matching Count field.
 */
package com.garrotec.lyjy.ui.main.qb.model;

/**
 * A user's statistics for a subject's question bank: questions answered of all, the share
 * answered right (0 to 1), and papers done of each kind.
 */
public class QbPageBean {
    /**
     * A share from 0 to 1: 0.75 means three of every four answered questions were right.
     */
    private double aorrectRate;
    private int answeredCount;
    private int totalCount;
    private int chapterAnswered;
    private int chapterSectionCount;
    private int simulationAnswered;
    private int simulationCount;
    private int realExamAnswered;
    private int realExamCount;
    /**
     * The misspelt Answerd fields keep that spelling in their getters.
     */
    private int secretExamAnswerd;
    private int secretExamCount;
    private int dayAnswered;
    private int dayExamCount;
    private int knowledgePointAnswerd;
    private int knowledgePointCount;

    public double getAorrectRate() {
        return aorrectRate;
    }

    public int getAnsweredCount() {
        return answeredCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getChapterAnswered() {
        return chapterAnswered;
    }

    public int getChapterSectionCount() {
        return chapterSectionCount;
    }

    public int getSimulationAnswered() {
        return simulationAnswered;
    }

    public int getSimulationCount() {
        return simulationCount;
    }

    public int getRealExamAnswered() {
        return realExamAnswered;
    }

    public int getRealExamCount() {
        return realExamCount;
    }

    public int getSecretExamAnswerd() {
        return secretExamAnswerd;
    }

    public int getSecretExamCount() {
        return secretExamCount;
    }

    public int getDayAnswered() {
        return dayAnswered;
    }

    public int getDayExamCount() {
        return dayExamCount;
    }

    public int getKnowledgePointAnswerd() {
        return knowledgePointAnswerd;
    }

    public int getKnowledgePointCount() {
        return knowledgePointCount;
    }
}
