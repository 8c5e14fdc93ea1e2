/*
 * Hosts a question tab fragment for the saved subject in a child container, and opens the
 * my-questions and ask screens, or login when there is no session. The tab fragment is rebuilt in
 * initView and on a subject change event. Every resume after the first walks its pages and reloads
 * each list.
 */
package doubt;

import android.content.Intent;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.login.LoginActivity;
import com.garrotec.lyjy.ui.main.answering.activity.ActivityMyQuestion;
import com.garrotec.lyjy.ui.main.answering.activity.PutQuestionActivity;

import app.annotation.BaseFragment;
import app.click.ClickUtils;
import app.databinding.FragmentDoubtBinding;
import app.event.EventMessage;
import app.event.EventType;
import app.fragment.QuestionListFragment;
import app.fragment.QuestionTabFragment;
import app.util.SpUtils;
import app.util.UserSession;

/**
 * The questions and answers tab: the questions of the user's subject (QuestionTabFragment), "my
 * questions" and asking one. The lists load again whenever the tab comes back, so a question
 * just asked or a changed answer shows.
 */
public class DoubtFragment extends BaseFragment<FragmentDoubtBinding> {
    public QuestionTabFragment tabFragment;
    public boolean resumedOnce;

    @Override
    public void initBinding() {
        binding = FragmentDoubtBinding.inflate(LayoutInflater.from(activity));
    }

    @Override
    public void initView() {
        showSubjectQuestions();
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initParams() {
        ClickUtils.setOnClick(binding.tvMyQuestion, v -> openIfLoggedIn(ActivityMyQuestion.class));
        ClickUtils.setOnClick(binding.tvAsk, v -> openIfLoggedIn(PutQuestionActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because the freshly built tab fragment loads its own pages.
        // Later resumes reach only pages that are added and have a presenter, so pages not yet
        // created are left alone.
        if (resumedOnce && tabFragment != null && tabFragment.pagerAdapter != null) {
            for (Fragment page : tabFragment.pagerAdapter.fragments) {
                // Every page in the adapter is cast to QuestionListFragment, so the adapter must
                // hold only that type.
                QuestionListFragment listFragment = (QuestionListFragment) page;
                if (listFragment.isAdded() && listFragment.presenter != null) {
                    // pageNo goes back to 1 and refreshing is raised before initData, so the
                    // reload starts from the first page.
                    listFragment.pageNo = 1;
                    listFragment.refreshing = true;
                    listFragment.initData();
                }
            }
        }
        resumedOnce = true;
    }

    /**
     * A new subject (after login or a subject change) gets a new set of lists.
     */
    @Override
    public void handleEventMsg(EventMessage msg) {
        // The binding check drops events that arrive before initBinding has set the binding.
        if (msg.type == EventType.REFRESH_ALL_DATA_BY_SELECTC_SUBJECT && binding != null) {
            showSubjectQuestions();
        }
    }

    private void showSubjectQuestions() {
        tabFragment = QuestionTabFragment.newInstance(SpUtils.getString("SP_SUBJECT_ID"));
        // It builds its pages in loadData, which runs once it is visible and has its view.
        tabFragment.setUserVisibleHint(true);
        // replace drops the previous tab fragment, and commitAllowingStateLoss lets the swap run
        // even after the fragment's state has been saved.
        getChildFragmentManager().beginTransaction().replace(R.id.questionContainer, tabFragment).commitAllowingStateLoss();
    }

    private void openIfLoggedIn(Class<?> screen) {
        // Without a session, the user goes to login instead of the requested screen.
        startActivity(new Intent(activity, UserSession.isLogin() ? screen : LoginActivity.class));
    }
}
