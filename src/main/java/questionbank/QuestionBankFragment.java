/*
 * Hosts one QbCategoryFragment per stored subject inside qbContainer, or shows an empty view when
 * no subject id is stored. showSubject is the single path that decides which of the two is shown.
 * loadData, subject-change events and login events all go through it. The subjectId and
 * categoryFragment fields let it keep the current fragment when the subject has not changed.
 * onResume reloads only the statistics.
 */
package questionbank;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.login.LoginActivity;

import app.annotation.BaseFragment;
import app.click.ClickUtils;
import app.databinding.FragmentQuestionBankBinding;
import app.event.EventMessage;
import app.event.EventType;
import app.exam.QbCategoryFragment;
import app.util.SpUtils;
import app.util.UserSession;

/**
 * The question bank tab: the question bank of the subject the user studies (SP_SUBJECT_ID), shown
 * by QbCategoryFragment with its statistics and entries. Without a subject it asks the user to
 * log in, or says there is none. It follows a change of subject and refreshes the statistics when
 * the user comes back from practising.
 */
public class QuestionBankFragment extends BaseFragment<FragmentQuestionBankBinding> {

    /**
     * The id the current categoryFragment was built for; showSubject compares it with the stored
     * id to decide whether to rebuild.
     */
    public String subjectId;
    /**
     * Null until a subject is first shown. onResume uses it only once its binding exists, which
     * means its view has been created.
     */
    public QbCategoryFragment categoryFragment;

    @Override
    public void initBinding() {
        binding = FragmentQuestionBankBinding.inflate(LayoutInflater.from(activity));
    }

    @Override
    public void initView() {
    }

    @Override
    public void loadData() {
        // Only chooses what to show; the statistics themselves are loaded by the category
        // fragment.
        showSubject();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initParams() {
        // The empty view's retry button doubles as the login button. When a logged-in user has no
        // subject, showSubject hides it.
        ClickUtils.setOnClick(binding.emptyView.getRetry(), this::onLoginClick);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The statistics change with every answer, so they are fetched again on the way back.
        if (categoryFragment != null && categoryFragment.binding != null) {
            categoryFragment.loadData();
        }
    }

    @Override
    public void handleEventMsg(EventMessage msg) {
        super.handleEventMsg(msg);
        // Events can arrive before the view exists, and showSubject writes to the binding, so they
        // are ignored until there is a root view.
        if (rootView == null) {
            return;
        }
        // Login may bring another subject, and the subject can be switched; the category
        // fragment reloads its own statistics on login and logout.
        if (msg.type == EventType.REFRESH_ALL_DATA_BY_SELECTC_SUBJECT || msg.type == EventType.LOGIN_SUCCESS
                || msg.type == EventType.LOGIN_OUT) {
            showSubject();
        }
    }

    /**
     * Hosts the question bank of the stored subject, keeping the one shown when the subject is the
     * same.
     */
    public void showSubject() {
        // Both values are read fresh on every call, so a subject saved elsewhere is picked up on
        // the next event or load.
        String id = SpUtils.getString("SP_SUBJECT_ID");
        String name = SpUtils.getString("SP_SUBJECT_NAME");
        binding.tvSubject.setText(name);
        // With no stored id the container is hidden and any fragment already in it is left as it
        // is. The tip then depends on the login state.
        if (TextUtils.isEmpty(id)) {
            binding.qbContainer.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.VISIBLE);
            if (UserSession.isLogin()) {
                binding.emptyView.setStrTps("暂无学习科目");
                binding.emptyView.getRetry().setVisibility(View.GONE);
            } else {
                binding.emptyView.setStrTps("登录后开始做题");
                // The retry button is relabelled for login; its click goes to onLoginClick, set in
                // initParams.
                binding.emptyView.setStrRetry("去登录");
            }
            return;
        }
        binding.emptyView.setVisibility(View.GONE);
        binding.qbContainer.setVisibility(View.VISIBLE);
        // The same subject with a fragment already present keeps that fragment and what it has
        // loaded. A different id, after a switch or a login, falls through and builds a new one.
        if (categoryFragment != null && id.equals(subjectId)) {
            return;
        }
        subjectId = id;
        categoryFragment = QbCategoryFragment.newInstance(id, name);
        // Loads as soon as its view is ready: it is the only page in this tab.
        categoryFragment.setUserVisibleHint(true);
        // replace drops the previous category fragment from qbContainer. commitAllowingStateLoss
        // does not throw when an event arrives after the state has been saved.
        getChildFragmentManager().beginTransaction().replace(R.id.qbContainer, categoryFragment).commitAllowingStateLoss();
    }

    private void onLoginClick(View v) {
        startActivity(new Intent(activity, LoginActivity.class));
    }
}
