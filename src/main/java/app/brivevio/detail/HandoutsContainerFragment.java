/*
 * Keeps a courseware list and a handout page stacked in flContent, with an overlay that is visible
 * only while the handout is up. initView adds the CoursewareFragment list. Each OPEN_VIEW_HANDOUTS
 * event shows the overlay and puts the event's two strings into a HandoutFragment, creating it the
 * first time. A tap on the overlay hides that page again.
 */
package app.brivevio.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.annotation.BaseFragment;
import app.databinding.HandoutsBinding;
import app.event.EventMessage;
import app.event.EventType;

import com.garrotec.lyjy.R;

public class HandoutsContainerFragment extends BaseFragment<HandoutsBinding> {
    public CoursewareFragment coursewareFragment;
    /**
     * One instance serves every event after the first; hideHandouts only hides it, so it stays
     * attached for reuse.
     */
    public HandoutFragment handoutFragment;

    @Override
    public void initBinding() {
        binding = HandoutsBinding.inflate(LayoutInflater.from(activity));
    }

    @Override
    public void initParams() {
        binding.handoutsOverlay.setOnClickListener(this::hideHandouts); //点击隐藏讲义
    }

    @Override
    public void initView() {
        coursewareFragment = new CoursewareFragment(); // 讲义列表
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
        ft.add(R.id.flContent, coursewareFragment);
        ft.commit();
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void handleEventMsg(EventMessage msg) {
        super.handleEventMsg(msg);
        if (msg.type == EventType.OPEN_VIEW_HANDOUTS) {
            binding.handoutsOverlay.setVisibility(View.VISIBLE);
            // When the page is already attached, updateContent swaps its strings and show brings
            // it back; Bundle arguments are written only for a newly created page.
            if (handoutFragment != null && handoutFragment.isAdded()) {
                handoutFragment.updateContent((String) msg.data, (String) msg.payload);
                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
                ft.show(handoutFragment);
                ft.commit();
            } else {
                handoutFragment = new HandoutFragment();
                Bundle bundle = new Bundle();
                // The event's data goes under PARAM_CONTENT and its payload under PARAM_CONTENT2;
                // both casts require String or null.
                bundle.putString("PARAM_CONTENT", (String) msg.data);
                bundle.putString("PARAM_CONTENT2", (String) msg.payload);
                handoutFragment.setArguments(bundle);
                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
                ft.add(R.id.flContent, handoutFragment);
                ft.commit();
            }
        }
    }

    /**
     * The same slide animations are set as when showing, then the overlay goes away so taps reach
     * the list below.
     */
    private void hideHandouts(View view) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
        ft.hide(handoutFragment);
        ft.commit();
        binding.handoutsOverlay.setVisibility(View.GONE);
    }
}
