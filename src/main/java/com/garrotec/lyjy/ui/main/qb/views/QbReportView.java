/*
 * A frame that shows a practice report through view binding and wires click handlers on five of
 * its entries. Only the record entry opens anything. For a signed-in user it starts
 * QBRecordActivity with the id given to setSubjectId in PARAM_CONTENT. The other four handlers
 * only test whether a token exists.
 */
package com.garrotec.lyjy.ui.main.qb.views;

import app.click.ClickUtils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrotec.lyjy.ui.main.qb.QBRecordActivity;

import app.databinding.QbReportBinding;

import app.util.UserSession;

public class QbReportView extends FrameLayout {

    public String subjectId;
    public QbReportBinding binding;

    public QbReportView(@NonNull Context context) {
        super(context);
        binding = QbReportBinding.inflate(LayoutInflater.from(getContext()), this, true);
        // initClicks does not use attrs, so null is passed when there are none.
        initClicks(null);
    }

    public QbReportView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        binding = QbReportBinding.inflate(LayoutInflater.from(getContext()), this, true);
        initClicks(attrs);
    }

    public QbReportView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = QbReportBinding.inflate(LayoutInflater.from(getContext()), this, true);
        initClicks(attrs);
    }

    public void initClicks(AttributeSet attrs) {
        Context context = getContext();
        // The context is captured once, when the handlers are set up.
        ClickUtils.setOnClick(binding.llRecord, view -> openRecordPage(context, view));
        ClickUtils.setOnClick(binding.llQuestionCount, QbReportView::onQuestionCountClick);
        ClickUtils.setOnClick(binding.llCorrectRate, QbReportView::onCorrectRateClick);
        ClickUtils.setOnClick(binding.llRank, QbReportView::onRankClick);
        ClickUtils.setOnClick(binding.llDuration, QbReportView::onDurationClick);
    }

    private void openRecordPage(Context context, View view) {
        if (TextUtils.isEmpty(UserSession.getToken())) {
            // Signed-out users get no response here, whereas QbModuleView sends them to login.
            return;
        }
        Intent intent = new Intent(context, QBRecordActivity.class);
        // subjectId is read at click time, so setSubjectId may be called after construction; if it
        // is never called, the extra is null.
        intent.putExtra("PARAM_CONTENT", subjectId);
        context.startActivity(intent);
    }

    // These entries only read the login state; nothing is opened yet.
    public static void onQuestionCountClick(View view) {
        TextUtils.isEmpty(UserSession.getToken());
    }

    public static void onCorrectRateClick(View view) {
        TextUtils.isEmpty(UserSession.getToken());
    }

    public static void onRankClick(View view) {
        TextUtils.isEmpty(UserSession.getToken());
    }

    public static void onDurationClick(View view) {
        TextUtils.isEmpty(UserSession.getToken());
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }
}
