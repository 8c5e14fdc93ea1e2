/*
 * Getter-only data with no setters here. A missing price reads as 0.0, and a missing id or name
 * reads as null.
 */
package com.garrotec.lyjy.ui.combo.model;

/**
 * One subject of a package that can be bought on its own, with its price.
 */
public class SkuBean {
    private String subjectId;
    private String subjectName;
    private double cPrice;

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public double getCPrice() {
        return cPrice;
    }
}
