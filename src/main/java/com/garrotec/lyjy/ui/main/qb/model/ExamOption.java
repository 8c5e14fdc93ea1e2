/*
 * Holds one choice's letter and text; a multiple choice answer such as "AC" is made of these
 * letters.
 */
package com.garrotec.lyjy.ui.main.qb.model;

import java.io.Serializable;

/**
 * One option of a choice question: its letter (A, B, ...) and its text.
 */
public class ExamOption implements Serializable {
    private String letter;
    private String text;

    public String getLetter() {
        return letter;
    }

    public String getText() {
        return text;
    }
}
