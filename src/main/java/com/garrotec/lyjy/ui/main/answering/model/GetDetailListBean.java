/*
 * A PageBean of replies: the items and totalCount come from PageBean, and this class adds only the
 * reply type. Each Items also names the author it answers, so a reply to another reply can be
 * shown as such.
 */
package com.garrotec.lyjy.ui.main.answering.model;

import com.garrotec.lyjy.ui.common.model.PageBean;

/**
 * One page of the replies under a comment.
 */
public class GetDetailListBean extends PageBean<GetDetailListBean.Items> {

    /**
     * A reply with its author and, when it answers another reply, that reply's author.
     */
    public static class Items {
        /**
         * The id that CommentDetailsActivity uses as the reply target when this reply is tapped.
         */
        private String id;
        private String studentNickName;
        private String studentAccount;
        private String toStudentNickName;
        private String toStudentAccount;
        private String studentHeadImg;
        private String creationTime;
        private String commentText;
        /**
         * Returned as stored; it is 0 when not filled.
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

        public String getToStudentNickName() {
            return toStudentNickName;
        }

        public String getToStudentAccount() {
            return toStudentAccount;
        }

        public String getStudentHeadImg() {
            return studentHeadImg;
        }

        public String getCreationTime() {
            // Never null; a missing time becomes an empty string, as in the other beans of this
            // package.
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
