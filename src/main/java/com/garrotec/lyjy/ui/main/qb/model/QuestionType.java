/*
 * QuestionView switches on these constants both to build the answer area and to choose which
 * listener argument carries the answer.
 */
package com.garrotec.lyjy.ui.main.qb.model;

/**
 * How a question is answered: one option, several options, true or false, filling blanks, or a
 * written answer.
 */
public enum QuestionType {
    SINGLE, MULTI, JUDGE, FILL_BLANK, QUESTION_ANSWER
}
