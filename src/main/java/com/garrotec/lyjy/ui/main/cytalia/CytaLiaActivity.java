/*
 * Forwards straight to CytaLiaNewActivity from initView and finishes itself. As a SubjectView it
 * can also persist a user's subject. showUserSubject saves the subject as JSON, its sub-category
 * as the subject id and, when the subject cache holds JSON for that id, the cached subject's name.
 * The other view callbacks are empty.
 */
package com.garrotec.lyjy.ui.main.cytalia;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.google.gson.Gson;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.common.model.Subject;
import com.garrotec.lyjy.ui.login.model.UserSubject;

import app.cytalia.presenter.CytaLiaData;

import java.util.ArrayList;

import app.ui.view.SubjectView;

import app.presenter.SubjectPresenter;

import app.databinding.CytaLiaBinding;

import app.util.SubjectCache;
import app.util.SpUtils;

import app.annotation.BindField;

/**
 * Forwarding entry point. initView opens CytaLiaNewActivity and closes this one.
 */
public class CytaLiaActivity extends BaseActivity<CytaLiaBinding> implements SubjectView {

    public CytaLiaData getPresenter() {
        return presenter;
    }

    public CytaLiaData presenter;

    @Override
    public void initViewBinding() {
        vb = CytaLiaBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void showSubjects(ArrayList<Subject> subjects) {
    }

    @BindField
    public SubjectPresenter userSubjectPresenter;

    @Override
    public void showUserSubject(UserSubject subject) {
        if (subject != null) {
            // The SP_SUBJECT_ID and SP_SUBJECT_NAME keys written here are the ones
            // CytaLiaNewActivity.initView reads.
            SpUtils.putString("sp_user_last_buyed_subject", new Gson().toJson(subject));
            // The sub-category, not any other id on the subject, is what later screens use as the
            // current subject id.
            SpUtils.putString("SP_SUBJECT_ID", subject.getSubCategory());

            String subjectCache = SubjectCache.getSubjectJson(subject.getSubCategory());
            // If the cache has no JSON for this id, SP_SUBJECT_NAME keeps whatever value it
            // already held.
            if (!TextUtils.isEmpty(subjectCache)) {
                SpUtils.putString("SP_SUBJECT_NAME", new Gson().fromJson(subjectCache, Subject.class).getName());
            }
        }
    }

    @Override
    public void onSubjectError(int code, String error) {
    }

    @Override
    public void onUserSubjectError(int code, String error) {
    }

    @Override
    public void initClick() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        startActivity(new Intent(mContext, CytaLiaNewActivity.class));
        finish();
        // Passing 0 for both animations makes the hand-off to the new screen appear instant.
        overridePendingTransition(0, 0);
    }
}
