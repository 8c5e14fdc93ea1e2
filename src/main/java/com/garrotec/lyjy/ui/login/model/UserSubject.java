/*
 * Holds three category strings for a user's subject. Each getter turns a null field into an empty
 * string, so callers such as MainActivity can store a value or use it as a preference key without
 * first checking for null.
 */
package com.garrotec.lyjy.ui.login.model;

public class UserSubject {
    private String mainCategory, subCategory, subjectCategory;

    public String getMainCategory() {
        return mainCategory == null ? "" : mainCategory;
    }

    public String getSubCategory() {
        return subCategory == null ? "" : subCategory;
    }

    public String getSubjectCategory() {
        return subjectCategory == null ? "" : subjectCategory;
    }

    public void setMainCategory(String mainCategory) {
        this.mainCategory = mainCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public void setSubjectCategory(String subjectCategory) {
        this.subjectCategory = subjectCategory;
    }
}
