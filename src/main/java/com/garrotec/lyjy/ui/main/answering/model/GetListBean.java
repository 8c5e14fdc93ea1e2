/*
 * The comment page type: a PageBean of Items, each one a comment as the question screen lists it.
 * Its Items has the same fields as GetDetailListBean.Items except the two to-student fields, so a
 * comment names no target.
 */
package com.garrotec.lyjy.ui.main.answering.model;

import com.garrotec.lyjy.ui.common.model.PageBean;

/**
 * One page of the comments on a question.
 */
public class GetListBean extends PageBean<GetListBean.Items> {

    /**
     * A comment with its author and the number of replies under it.
     */
    public static class Items {
        private String id;
        private String studentNickName;
        private String studentAccount;
        private String studentHeadImg;
        private String creationTime;
        private String commentText;
        /**
         * The number of replies under this comment; it is 0 when not filled.
         */
        private int commentCount;

        public String getId() {
            return id;
        }

        public String getStudentNickName() {
            return studentNickName;
        }

        public String getStudentAccount() {
            return studentAccount;
        }

        public String getStudentHeadImg() {
            return studentHeadImg;
        }

        public String getCreationTime() {
            // Never null; a missing time becomes an empty string.
            return creationTime == null ? "" : creationTime;
        }

        public String getCommentText() {
            return commentText;
        }

        public int getCommentCount() {
            return commentCount;
        }
    }
}
