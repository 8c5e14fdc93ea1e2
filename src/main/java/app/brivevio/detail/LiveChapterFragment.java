/*
 * Shows a live course's chapters in an expandable list. The live details come from whichever of
 * two live activities hosts the fragment. The chapter list and purchase flag go to
 * LiveChapterAdapter, and one group opens from a static index kept on LiveDetailsActivity.
 */
package app.brivevio.detail;

import android.view.LayoutInflater;

import app.adapter.LiveChapterAdapter;
import app.annotation.BaseFragment;
import app.databinding.LiveChapterBinding;

import com.garrotec.lyjy.ui.common.activity.live.LiveDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.live.LivePlayActivity;
import com.garrotec.lyjy.ui.common.model.LiveDetailsBean;

import java.util.List;

public class LiveChapterFragment extends BaseFragment<LiveChapterBinding> {
    public LiveDetailsBean liveDetails;
    public LiveChapterAdapter chapterAdapter;

    @Override
    public void initBinding() {
        binding = LiveChapterBinding.inflate(LayoutInflater.from(activity));
    }

    @Override
    public void initParams() {
    }

    @Override
    public void initView() {
        // Only these two hosts supply liveDetails, and the lines below read it, so the fragment
        // needs one of them as its activity.
        if (activity instanceof LiveDetailsActivity) {
            liveDetails = ((LiveDetailsActivity) activity).liveDetails;
        } else if (activity instanceof LivePlayActivity) {
            liveDetails = ((LivePlayActivity) activity).liveDetails;
        }
        // chapters must be non-null, since the adapter gets it and its size bounds the group index
        // below.
        List<LiveDetailsBean.LiveDetail.LiveChapters> chapters = liveDetails.getAdminLiveDetailOutPutDto().getLiveChapters();
        chapterAdapter = new LiveChapterAdapter(chapters, liveDetails.isBuy(), getActivity());
        // The adapter is set before the expand check; e.g. an index of 2 with three chapters opens
        // the third group, while with two chapters no group opens.
        binding.expandableListView.setAdapter(chapterAdapter);
        // The group at the shared static liveChapterIndex opens expanded when this course has it
        // (the index may be left from another course).
        if (LiveDetailsActivity.liveChapterIndex < chapters.size())
            binding.expandableListView.expandGroup(LiveDetailsActivity.liveChapterIndex);
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {

    }
}
