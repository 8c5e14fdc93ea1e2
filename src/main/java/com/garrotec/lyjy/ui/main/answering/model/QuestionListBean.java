/*
 * A PageBean of question items for the lists; each item pairs the question with the teacher's
 * answer and identity, once it is answered.
 */
package com.garrotec.lyjy.ui.main.answering.model;

import com.garrotec.lyjy.ui.common.model.PageBean;

/**
 * One page of questions.
 */
public class QuestionListBean extends PageBean<QuestionListBean.Items> {

    /**
     * A question as the lists show it: its text, the teacher's answer (when answered) and views.
     */
    public static class Items {
        private String id;
        private String creationTime;
        private String questionText;
        private String questionAnwser;
        /**
         * The answered flag, spelled like questionAnwser and read through isAnwser; it is false
         * when not filled.
         */
        private boolean anwser;
        private String teacherName;
        private String teacherImg;
        private int viewCount;

        public String getId() {
            return id;
        }

        public String getCreationTime() {
            return creationTime == null ? "" : creationTime;
        }

        public String getQuestionText() {
            return questionText == null ? "" : questionText;
        }

        public String getQuestionAnwser() {
            // Unlike the getter in QuestionDetailsBean, this one turns a missing answer into an
            // empty string, so an unanswered item shows empty text instead of null.
            return questionAnwser == null ? "" : questionAnwser;
        }

        public boolean isAnwser() {
            return anwser;
        }

        /**
         * The teacher's name and image are returned as stored, so they are null when not filled.
         */
        public String getTeacherName() {
            return teacherName;
        }

        public String getTeacherImg() {
            return teacherImg;
        }

        public int getViewCount() {
            return viewCount;
        }
    }
}
