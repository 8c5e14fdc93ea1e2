/*
 * Shows a course's chapters and videos from ThirdDetailsActivity in an expandable list, and on a
 * video tap starts playback or a purchase prompt. initView copies the course, its ids and its
 * purchase state from the host and builds the adapter. initParams then wires the click listener
 * and buyDialog. For a bought course, initData fetches study records, reports the completed count
 * to the host and attaches each record to its video. An ADD_COURSE_STUDY_RECORD_SUCCESS event
 * replaces the record resource id with the event's data and fetches again.
 */
package app.brivevio.detail;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import app.adapter.ThirdChapterAdapter;
import app.annotation.BaseFragment;
import app.api.ApiClient;
import app.databinding.CourseBinding;
import app.dialog.PromptDialog;
import app.event.EventMessage;
import app.event.EventType;
import app.http.ResultObserver;
import app.util.LoginNavigator;
import app.util.SpUtils;
import app.util.ToastUtils;
import app.util.UserSession;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.combo.ComboDetailActivity;
import com.garrotec.lyjy.ui.common.activity.third.ThirdDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.third.ThirdVideoPlayerActivity;
import com.garrotec.lyjy.ui.common.model.CommonVideoRecord;
import com.garrotec.lyjy.ui.common.model.CourseBean;

import java.util.List;

public class ThirdCatalogFragment extends BaseFragment<CourseBinding> {

    public List<CourseBean.ChaptersBean> chapters;
    public ThirdChapterAdapter chapterAdapter;
    public CourseBean courseBean;
    public boolean isBought;
    public PromptDialog buyDialog;
    public String adminResourceId;
    /**
     * Static, so the last tapped chapter and video positions are shared by all instances and can
     * be read without a reference to this fragment. They change only when a logged-in user taps a
     * video.
     */
    public static int chapterIndex = 0;
    public static int videoIndex = 0;
    public String mgId = "";
    public String recordResourceId = "";
    public String gId = "";

    /**
     * A logged-out tap goes to login and leaves the indexes unchanged. An unbought course plays
     * only videos flagged free. Any other video shows buyDialog, or only a toast when
     * "disableSaleSingleCourse" is true. Returning true marks the child click as handled.
     */
    private boolean onVideoClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (!UserSession.isLogin()) {
            LoginNavigator.startLoginActivity(activity);
        } else {
            chapterIndex = groupPosition;
            videoIndex = childPosition;
            boolean isFree = chapters.get(groupPosition)
                    .getVideos()
                    .get(childPosition)
                    .isIsFree();
            if (!isBought && !isFree) {
                if (!SpUtils.getBoolean("disableSaleSingleCourse")) {
                    buyDialog.show();
                } else ToastUtils.show(activity, "您还未购买课程");
            } else {
                Intent intent = new Intent(getContext(), ThirdVideoPlayerActivity.class);
                intent.putExtra("AdminBaseResourceId", adminResourceId);
                intent.putExtra("MG_ID", mgId);
                intent.putExtra("G_ID", gId);
                intent.putExtra("V_ID", chapters.get(groupPosition)
                        .getVideos()
                        .get(childPosition)
                        .getId());
                startActivity(intent);
            }
        }
        return true;
    }

    /**
     * Confirm action of buyDialog: opens ComboDetailActivity with mgId as PARAM_ID.
     */
    private void startComboDetail() {
        Intent intent = new Intent(activity, ComboDetailActivity.class);
        intent.putExtra("PARAM_ID", mgId);
        startActivity(intent);
    }

    @Override
    public void initData() {
        // Only bought courses fetch records, so for other courses the adapter shows the catalog
        // without progress.
        if (isBought) {
            ApiClient.getInstance().getStudyRecords(this, recordResourceId)
                    .subscribe(new ResultObserver<HttpResult<List<CommonVideoRecord>>>(activity) {
                        @Override
                        public void showError(int code, String msg) {

                        }

                        @Override
                        public void onSuccess(HttpResult<List<CommonVideoRecord>> result) {
                            if (null != result.result && result.result.size() > 0) {
                                // Counts completed records. For example, five records with three
                                // complete give updateCompleteCount(3).
                                int count = 0;
                                for (int i = 0; i < result.result.size(); i++) {
                                    if (result.result.get(i).isIsComplete()) count++;
                                }
                                ((ThirdDetailsActivity) activity).updateCompleteCount(count);
                                // For each video, the first record with a matching id is attached
                                // and the search for that video stops. A video with no match keeps
                                // whatever record it already held. The work grows with videos
                                // times records.
                                for (int i = 0; i < chapters.size(); i++) {
                                    for (int k = 0; k < chapters.get(i).getVideos().size(); k++) {
                                        String videoId = chapters.get(i).getVideos().get(k).getId();
                                        for (int m = 0; m < result.result.size(); m++) {
                                            // A record holds the video id as the player sends it,
                                            // left-padded to 36 chars: catalog id "12" pairs with
                                            // "00000000-0000-0000-0000-000000000012".
                                            if (result.result.get(m).getVideoId().equals("00000000-0000-0000-0000-000000000000".substring(0, 36 - videoId.length()) + videoId)) {
                                                chapters.get(i).getVideos().get(k).setVideoRecord(result.result.get(m));
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // Runs even when the result is null or empty, so the list is redrawn
                            // after every successful fetch.
                            chapterAdapter.notifyDataSetChanged();
                        }

                    });
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initBinding() {
        binding = CourseBinding.inflate(LayoutInflater.from(activity));
    }

    @Override
    public void handleEventMsg(EventMessage msg) {
        super.handleEventMsg(msg);
        if (msg.type == EventType.ADD_COURSE_STUDY_RECORD_SUCCESS) {
            // The event's data must be a String, because it becomes the id for the next fetch.
            recordResourceId = (String) msg.data;
            initData();
        }
    }

    @Override
    public void initView() {
        courseBean = ((ThirdDetailsActivity) activity).getCourse();
        adminResourceId = ((ThirdDetailsActivity) activity).resourceId;
        mgId = ((ThirdDetailsActivity) activity).mgId;
        gId = ((ThirdDetailsActivity) activity).groupId;
        // Without a video record, recordResourceId stays "", and initData requests records with
        // that empty id.
        if (null != courseBean.getVideoRecord()) recordResourceId = courseBean.getVideoRecord().getAdminBaseResourceId();
        isBought = courseBean.isBuy();
        chapters = courseBean.getChapters();
        buyDialog = new PromptDialog(activity);
        chapterAdapter = new ThirdChapterAdapter(chapters, isBought, activity);
        binding.expandableListView.setAdapter(chapterAdapter);
        // Expands the first chapter so its videos show without a tap.
        binding.expandableListView.expandGroup(0);
    }

    @Override
    public void initParams() {
        // buyDialog is created in initView, so initView must run before this method.
        binding.expandableListView.setOnChildClickListener(this::onVideoClick);
        this.buyDialog.setConfirmListener(this::startComboDetail);
    }
}
