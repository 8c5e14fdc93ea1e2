/*
 * Requests a page of study resources with type 3 in initData, using the paging fields pageNo and
 * pageCount. The results are delivered through the StudyRecordView callbacks. Every callback body
 * is empty, so neither a result nor a failure changes the screen.
 */
package com.garrotec.lyjy.ui.main.mine.activity;

import android.view.LayoutInflater;

import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.model.StudentRecordBean;
import com.garrotec.lyjy.ui.main.mine.model.StudentResourceBean;

import app.mineview.StudyRecordView;

import app.databinding.QuestionActivityBinding;

import app.presenter2.StudyRecordPresenter;

import app.annotation.BindField;

public class QuestionActivity extends BaseActivity<QuestionActivityBinding> implements StudyRecordView {

    /**
     * All requests go out through this presenter, and their results come back through the
     * StudyRecordView methods below.
     */
    @BindField
    public StudyRecordPresenter questionPresenter;

    @Override
    public void initViewBinding() {
        vb=QuestionActivityBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {

    }

    @Override
    public void initClick() {

    }

    @Override
    public void initData() {
        // pageNo and pageCount come from BaseActivity. Results arrive in onResourcesLoaded or
        // onResourcesFailed.
        questionPresenter.loadStudyResources(3, pageNo, pageCount);
    }

    /**
     * This class only requests resources, so its own calls never lead to the two records
     * callbacks.
     */
    @Override
    public void onRecordsFailed(int code, String msg) {

    }

    /**
     * The loaded page is received here but not stored or shown.
     */
    @Override
    public void onResourcesLoaded(PageBean<StudentResourceBean> pageBean) {

    }

    @Override
    public void onResourcesFailed(int code, String msg) {

    }

    @Override
    public void onRecordsLoaded(PageBean<StudentRecordBean> pageBean) {

    }
}
