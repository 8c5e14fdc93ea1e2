/*
 * Two tabs share one screen. The upcoming tab lists up to MAX_LIVES lessons grouped by day and is
 * filled by onLiveNearLoaded, while the replay tab holds a CurriculumFragment added on first use.
 * A booking goes through SubscribePresenter when a LIVE_IS_MAKE event arrives, and a successful
 * booking or a login change reloads the upcoming list. The teacher, date and replay callbacks of
 * CurriculumView are empty here.
 */
package app.ui.curriculum;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.curriculum.model.LiveNearBean;
import com.garrotec.lyjy.ui.main.curriculum.model.LiveNearListBean;
import com.garrotec.lyjy.ui.main.curriculum.model.ReplayBean;
import com.garrotec.lyjy.ui.main.curriculum.model.TeachersAndDataBean;

import java.util.ArrayList;
import java.util.List;

import app.adapter.pager.LiveNearAdapter;
import app.annotation.BaseFragment;
import app.annotation.BindField;
import app.click.ClickUtils;
import app.databinding.LiveCenterBinding;
import app.event.EventMessage;
import app.event.EventType;
import app.presenter.SubscribePresenter;
import app.ui.view.CompletionView;
import app.util.LoginNavigator;
import app.util.ToastUtils;
import app.util.UserSession;
import curriculumpresenter.CurriculumPresenter;
import curriculumview.CurriculumView;

/**
 * The course centre's live centre: the upcoming live lessons by day, which can be booked, and the
 * replays (CurriculumFragment), one at a time. Entering a live is handled by the home tab.
 */
public class LiveCenterFragment extends BaseFragment<LiveCenterBinding> implements CurriculumView, CompletionView {
    /** How many upcoming lessons are listed. */
    public static final int MAX_LIVES = 20;

    @BindField
    public CurriculumPresenter presenter;
    @BindField
    public SubscribePresenter subscribePresenter;
    /**
     * The adapter is built on this list, so the list is cleared and refilled in place.
     */
    public List<LiveNearListBean> days = new ArrayList<>();
    public LiveNearAdapter adapter;
    /** Added the first time the replays are shown. */
    public CurriculumFragment replayFragment;

    @Override
    public void initBinding() {
        binding = LiveCenterBinding.inflate(LayoutInflater.from(activity));
    }

    @Override
    public void initView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new LiveNearAdapter(activity, days);
        binding.recyclerView.setAdapter(adapter);
        // The empty view's text is set once here; onLiveNearLoaded only toggles its visibility.
        binding.emptyView.setStrTps("暂无直播");
    }

    @Override
    public void initParams() {
        // Both tabs only switch which half is visible; a tab click reloads nothing.
        ClickUtils.setOnClick(binding.nearTab, v -> showReplays(false));
        ClickUtils.setOnClick(binding.replayTab, v -> showReplays(true));
    }

    @Override
    public void initData() {
    }

    @Override
    public void loadData() {
        // The MAX_LIVES cap is sent with every load, including the reloads after a booking or a
        // login change.
        presenter.loadLiveNear(MAX_LIVES);
    }

    private void showReplays(boolean replays) {
        // The two halves and the two tab colours are set together, so the highlighted tab always
        // matches the visible half.
        binding.nearLayout.setVisibility(replays ? View.GONE : View.VISIBLE);
        binding.replayContainer.setVisibility(replays ? View.VISIBLE : View.GONE);
        binding.nearTab.setTextColor(getResources().getColor(replays ? R.color.color_333333 : R.color.color_0384FC));
        binding.replayTab.setTextColor(getResources().getColor(replays ? R.color.color_0384FC : R.color.color_333333));
        // The child fragment is created once and kept, so later switches only change visibility
        // and do not build it again.
        if (replays && replayFragment == null) {
            replayFragment = CurriculumFragment.newInstance();
            // a page added by hand is never told it is visible, so it would not load by itself
            replayFragment.setUserVisibleHint(true);
            getChildFragmentManager().beginTransaction()
                    .replace(binding.replayContainer.getId(), replayFragment)
                    .commit();
        }
    }

    @Override
    public void handleEventMsg(EventMessage msg) {
        super.handleEventMsg(msg);
        if (msg.type == EventType.LIVE_IS_MAKE) {
            // A guest is sent to log in instead. The booking is not retried afterwards, because
            // the login event only reloads the list.
            if (!UserSession.isLogin()) {
                LoginNavigator.startLoginActivity(activity);
            } else {
                // msg.data is turned into a string and passed to subscribeLive as the video id.
                subscribePresenter.subscribeLive(String.valueOf(msg.data));
            }
        } else if (msg.type == EventType.LOGIN_SUCCESS || msg.type == EventType.LOGIN_OUT) {
            // whether each live is booked depends on who is logged in
            loadData();
        }
    }

    @Override
    public void onLiveNearLoaded(LiveNearBean bean) {
        // The days are cleared first so that a reload replaces them; a null bean or null items
        // leave the list empty and show the empty view.
        days.clear();
        if (bean != null && bean.getItems() != null) {
            days.addAll(bean.getItems());
        }
        adapter.notifyDataSetChanged();
        binding.emptyView.setVisibility(days.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLiveNearError(int code, String msg) {
        showRequestError(msg);
    }

    /**
     * The booking went through: the list is reloaded to show "已预约".
     */
    @Override
    public void onCompletionDone() {
        ToastUtils.show(activity, "预约成功");
        loadData();
    }

    @Override
    public void onCompletionError(int code, String msg) {
        // A failed booking leaves the list as it is; only the message is shown.
        showRequestError(msg);
    }

    @Override
    public void onTeachersAndDatesLoaded(TeachersAndDataBean bean) {
    }

    @Override
    public void onDateListError(int code, String msg) {
    }

    @Override
    public void onReplayPageLoaded(PageBean<ReplayBean> bean) {
    }

    @Override
    public void onReplayListError(int code, String msg) {
    }
}
