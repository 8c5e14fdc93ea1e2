/*
 * Both groupings are made of QBBean nodes, so the same list code can walk the chapter tree or the
 * paper list; all three fields are read-only.
 */
package com.garrotec.lyjy.ui.main.qb.model;

import java.util.List;

/**
 * The favourite or wrong questions of one paper type (id: the type's id in lower case): as a
 * chapter tree (setPaperCategoryNodes) or as a list of papers (exams).
 */
public class QBCollectBean {
    private String id;
    private List<QBBean> setPaperCategoryNodes;
    private List<QBBean> exams;

    public String getId() {
        return id;
    }

    public List<QBBean> getSetPaperCategoryNodes() {
        return setPaperCategoryNodes;
    }

    public List<QBBean> getExams() {
        return exams;
    }
}
