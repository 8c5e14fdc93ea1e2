/*
 * Feeds the mode chooser: the paper's name, total score and duration fill its header, and sections
 * become its list of section titles. All fields are read-only.
 */
package com.garrotec.lyjy.ui.main.qb.model;

import java.util.List;

/**
 * What a paper holds before it is started: its name, time limit, total score and its sections of
 * questions by type.
 */
public class ExamInfoBean {
    private PaperBean paper;

    public PaperBean getPaper() {
        return paper;
    }

    public static class PaperBean {
        private String name;
        /**
         * Shown as minutes in the chooser's label, e.g. 90 reads as 90 minutes.
         */
        private int duration;
        private double totalScore;
        /**
         * May be null; the chooser then shows an empty list.
         */
        private List<SectionsBean> sections;

        public String getName() {
            return name;
        }

        public int getDuration() {
            return duration;
        }

        public double getTotalScore() {
            return totalScore;
        }

        public List<SectionsBean> getSections() {
            return sections;
        }

        /**
         * The questions of one type (see ExamBean for the type numbers).
         */
        public static class SectionsBean {
            private String name;
            private int questionType;
            /**
             * The section's questions, as ExamBean items.
             */
            private List<ExamBean> detail;

            public String getName() {
                return name;
            }

            public int getQuestionType() {
                return questionType;
            }

            public List<ExamBean> getDetail() {
                return detail;
            }
        }
    }
}
