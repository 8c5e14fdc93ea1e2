/*
 * Hosts a courseware list with a handout page that slides in over it in the same flContent
 * container. initView adds a CourseWareFragment. An OPEN_VIEW_HANDOUTS event shows the overlay and
 * either refreshes and shows the existing HandoutFragment or creates one from the event's data and
 * payload. Tapping the overlay hides the handout page and the overlay again.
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

public class DetailsFragment extends BaseFragment<HandoutsBinding> {
    public CourseWareFragment courseWareFragment;
    /**
     * Created on the first OPEN_VIEW_HANDOUTS event and kept so later events reuse it instead of
     * stacking new ones.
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
        courseWareFragment = new CourseWareFragment();
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
        ft.add(R.id.flContent, courseWareFragment);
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
            // Reuse needs an instance that is still attached; an attached one gets the new strings
            // through updateContent, because arguments are set only when it is created.
            if (handoutFragment != null && handoutFragment.isAdded()) {
                handoutFragment.updateContent((String)msg.data,(String) msg.payload);
                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
                ft.show(handoutFragment);
                ft.commit();
            } else {
                handoutFragment = new HandoutFragment();
                Bundle bundle = new Bundle();
                // data becomes PARAM_CONTENT and payload PARAM_CONTENT2; both are cast to String,
                // so the event must carry strings or null in those fields.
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
     * Hides rather than removes, so the instance stays added and the next event takes the reuse
     * branch.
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
