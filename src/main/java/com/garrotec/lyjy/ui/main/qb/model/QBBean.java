/*
 * One recursive node type serves every level of the question bank tree, with chapters, nodes and
 * children as the three ways a level holds the next. Only name, childExamId, subjectId and select
 * have setters. A list can therefore rename a row, attach a paper, set a subject and keep a row
 * open or closed as it is tapped.
 */
package com.garrotec.lyjy.ui.main.qb.model;

import java.util.List;

/**
 * A node of the question bank tree: a bank (with its chapters), a chapter (with its nodes, or its
 * children in the favourites and wrong-answer lists) or a paper (childExamId). select is the
 * row's expanded state in the lists.
 */
public class QBBean {
    private String name;
    private String examId;
    private String childExamId;
    private String adminBaseResourceId;
    private String categoryName;
    private String subjectId;
    private boolean select;
    /**
     * The getters return these lists themselves, not copies, so a change made through them changes
     * this node.
     */
    private List<QBBean> chapters;
    private List<QBBean> nodes;
    private List<QBBean> children;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExamId() {
        return examId;
    }

    public String getChildExamId() {
        return childExamId;
    }

    public void setChildExamId(String childExamId) {
        this.childExamId = childExamId;
    }

    public String getAdminBaseResourceId() {
        return adminBaseResourceId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<QBBean> getChapters() {
        return chapters;
    }

    public List<QBBean> getNodes() {
        return nodes;
    }

    public List<QBBean> getChildren() {
        return children;
    }
}
