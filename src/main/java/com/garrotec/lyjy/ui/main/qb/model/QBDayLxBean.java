/*
 * Holds one category's daily practice papers, read-only. Each entry pairs a paper's name and
 * childExamId with enableFromDate, which is kept as a string.
 */
package com.garrotec.lyjy.ui.main.qb.model;

import java.util.List;

/**
 * The daily practice papers of a category, each with the date it opens.
 */
public class QBDayLxBean {
    /**
     * The getter returns this list itself rather than a copy, so every caller shares it.
     */
    private List<ExamSetPaperCategoryDtoBean> examSetPaperCategoryDto;

    public List<ExamSetPaperCategoryDtoBean> getExamSetPaperCategoryDto() {
        return examSetPaperCategoryDto;
    }

    public static class ExamSetPaperCategoryDtoBean {
        private String enableFromDate;
        private String childExamId;
        private String name;

        public String getEnableFromDate() {
            return enableFromDate;
        }

        public String getChildExamId() {
            return childExamId;
        }

        public String getName() {
            return name;
        }
    }
}
