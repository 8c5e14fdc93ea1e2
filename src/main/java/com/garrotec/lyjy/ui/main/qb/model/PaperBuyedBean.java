/*
 * Holds one paper's name, exam id, two prices and a bought flag, each with a plain getter and
 * setter and no checks.
 */
package com.garrotec.lyjy.ui.main.qb.model;

public class PaperBuyedBean {

    /**
     * These are doubles, so amounts like 0.1 are binary approximations; the two prices are
     * independent and nothing compares them.
     */
    private double marketPrice;
    private double price;
    private String name;
    private boolean isBuyed;
    private String examId;

    public String getExamId() {
        return examId;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Named so the JavaBeans property is isBuyed, matching the field; it reads false until set.
     */
    public boolean isIsBuyed() {
        return isBuyed;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setIsBuyed(boolean isBuyed) {
        this.isBuyed = isBuyed;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
