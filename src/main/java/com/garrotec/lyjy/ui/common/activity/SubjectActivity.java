/*
 * initData asks the presenter for the subjects whose ParentId is empty. The presenter answers
 * through showSubjects or onSubjectError, which fill the list and switch the empty view. A tap
 * sends the chosen subject back and closes the screen. The current subject id is read once, in
 * initView, so the mark does not change while this screen is open.
 */
package com.garrotec.lyjy.ui.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.common.model.Subject;
import com.garrotec.lyjy.ui.login.model.UserSubject;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.annotation.BindField;
import app.click.ClickUtils;
import app.databinding.ActivitySubjectBinding;
import app.presenter.SubjectPresenter;
import app.ui.view.SubjectView;
import app.util.SpUtils;
import app.util.SubjectCache;
import app.util.ToastUtils;

/**
 * Picks a subject from the top of the subject tree. The picked subject goes back to the caller as
 * JSON in "PARAM_CONTENT" with RESULT_OK; the subject now studied (SP_SUBJECT_ID) is marked.
 */
public class SubjectActivity extends BaseActivity<ActivitySubjectBinding> implements SubjectView {

    /**
     * Attached by BaseActivity before initData, which calls loadSubjectList on it.
     */
    @BindField
    public SubjectPresenter presenter;
    public List<Subject> subjects = new ArrayList<>();
    public BaseQuickAdapter<Subject, BaseViewHolder> adapter;

    @Override
    public void initViewBinding() {
        vb = ActivitySubjectBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
        // Read once, so a change to SP_SUBJECT_ID made while the screen is open is not shown.
        String currentId = SpUtils.getString("SP_SUBJECT_ID");
        adapter = new BaseQuickAdapter<Subject, BaseViewHolder>(R.layout.item_pop_buy_subject, subjects) {
            @Override
            public void convert(BaseViewHolder holder, Subject subject) {
                // Every subject must have a non-null id, since getId().equals throws otherwise.
                // The current subject gets blue text, the others get #333333, and the icon's
                // visibility follows the same match.
                holder.setText(R.id.classname, subject.getName())
                        .setTextColor(R.id.classname, subject.getId().equals(currentId) ? Color.parseColor("#0384FC") : Color.parseColor("#333333"))
                        .setGone(R.id.ivIcon, subject.getId().equals(currentId));
            }
        };
        // Positions map straight into subjects, because the adapter shows that same list.
        adapter.setOnItemClickListener(this::onSubjectClick);
        vb.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        vb.recyclerView.setAdapter(adapter);
    }

    @Override
    public void initClick() {
        ClickUtils.setOnClick(vb.ivBack, v -> finish());
    }

    @Override
    public void initData() {
        // An empty parent asks for the top of the tree.
        HashMap<String, Object> params = new HashMap<>();
        params.put("ParentId", "");
        presenter.loadSubjectList(params);
    }

    private void onSubjectClick(BaseQuickAdapter adapter, View view, int position) {
        Subject subject = subjects.get(position);
        // The whole Subject is sent as JSON, so the caller must read it back with the same Subject
        // shape.
        setResult(Activity.RESULT_OK, new Intent().putExtra("PARAM_CONTENT", new Gson().toJson(subject)));
        finish();
    }

    @Override
    public void showSubjects(ArrayList<Subject> data) {
        // The old list is cleared first. With null data the screen shows the empty view and
        // nothing is cached.
        subjects.clear();
        if (data != null) {
            // Cached so that other screens can name these subjects by id.
            SubjectCache.save(data);
            subjects.addAll(data);
        }
        vb.emptyView.setVisibility(subjects.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSubjectError(int code, String msg) {
        ToastUtils.show(this, msg);
        // An error keeps any list already shown, and the empty view appears only if there is none.
        vb.emptyView.setVisibility(subjects.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showUserSubject(UserSubject data) {
    }

    @Override
    public void onUserSubjectError(int code, String msg) {
    }
}
