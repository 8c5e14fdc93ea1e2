/*
 * Shows a recorded course's chapters and videos from VideoDetailsActivity. A tapped video plays or
 * brings up a purchase prompt, and videos carry their study progress. initView loads the course
 * and builds the adapter. initParams wires the child click and buyDialog and, like initData, does
 * nothing when no course details were found. For a bought course, initData fetches study records
 * by the course's resource id, reports the completed count to the host and attaches records to
 * videos by exact id. Each study-record event runs the same fetch again.
 */
package app.brivevio.detail;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import app.adapter.CourseProgressAdapter;
import app.annotation.BaseFragment;
import app.api.ApiClient;
import app.databinding.CourseBinding;
import app.dialog.PromptDialog;
import app.event.EventMessage;
import app.event.EventType;
import app.http.ResultObserver;
import app.util.LoginNavigator;
import app.util.LogUtils;
import app.util.SpUtils;
import app.util.ToastUtils;
import app.util.UserSession;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.activity.video.VideoDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoPlayActivity;
import com.garrotec.lyjy.ui.common.model.CommonVideoRecord;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean;
import com.garrotec.lyjy.ui.order.ConfirmOrderActivity;
import com.garrotec.lyjy.ui.order.PaymentActivity;

import java.util.List;

public class VideoCatalogFragment extends BaseFragment<CourseBinding> {


    public List<CourseDetailsBean.CourseDetails.CourseChapter> chapters;
    public CourseProgressAdapter chapterAdapter;
    public CourseDetailsBean courseDetails;
    public boolean isBought;
    public PromptDialog buyDialog;
    /**
     * Static, so the last tapped positions are shared across instances. They are set on every tap,
     * including one that is sent to login.
     */
    public static int chapterIndex= 0;
    public static int videoIndex = 0;


    /**
     * A video plays when the course is bought, when the video is free, or when the course price is
     * zero. For example, an unbought course priced 0 plays a video that is not free. Otherwise
     * buyDialog shows, or only a toast when "disableSaleSingleCourse" is true. MG_ID and G_ID come
     * from the host, which must be VideoDetailsActivity.
     */
    private boolean onVideoClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        chapterIndex = groupPosition;
        videoIndex = childPosition;
        boolean isFree = chapters.get(groupPosition).getAdminCourseVideo().get(childPosition).isFree();
        String videoId = chapters.get(groupPosition).getAdminCourseVideo().get(childPosition).getId();
        if (!UserSession.isLogin())
            LoginNavigator.startLoginActivity(activity);
        else {
            if (!isBought && !isFree
                    && courseDetails.getOrganizationBaseResourceOutPutDto().getcPrice() != 0
                    ) {
                if (!SpUtils.getBoolean("disableSaleSingleCourse")) {
                    buyDialog.show();
                } else ToastUtils.show(activity, "您还未购买课程");
            } else {
                startActivity(new Intent(activity, VideoPlayActivity.class)
                                .putExtra("AdminBaseResourceId", courseDetails.getOrganizationBaseResourceOutPutDto().getAdminBaseResourceId())
                                .putExtra("MG_ID", ((VideoDetailsActivity)activity).mgId)
                                .putExtra("G_ID", ((VideoDetailsActivity)activity).gId)
                                .putExtra("V_ID", videoId)
                );
            }
        }
        return true;
    }

    /**
     * Confirm action of buyDialog. It checks login again. marketingType 0 opens PaymentActivity.
     * Any other value, including the -1 default used when the preference is unset, opens
     * ConfirmOrderActivity. Both screens receive VideoDetailsActivity.activityId.
     */
    private void startPayment() {
        String resourceId = courseDetails.getOrganizationBaseResourceOutPutDto().getAdminBaseResourceId();
        if (!UserSession.isLogin())
            LoginNavigator.startLoginActivity(activity);
        else {
            if (marketingType == 0)
                PaymentActivity.start(activity, resourceId, VideoDetailsActivity.activityId,"");
            else ConfirmOrderActivity.start(activity, resourceId, VideoDetailsActivity.activityId);

        }
    }

    /**
     * Read from the "marketingTypeEnum" preference in initView, with -1 as the default.
     */
    public int marketingType ;

    @Override
    public void initData() {
        // Returns when initView found no course, because chapters and the adapter were never set
        // in that case.
        if (courseDetails == null) return;
        if (isBought) {
            ApiClient.getInstance().getStudyRecords(this, courseDetails.getOrganizationBaseResourceOutPutDto().getAdminBaseResourceId())
                    .subscribe(new ResultObserver<HttpResult<List<CommonVideoRecord>>>(activity) {


                        @Override
                        public void onSuccess(HttpResult<List<CommonVideoRecord>> result) {
                            if (null != result.result && result.result.size() > 0) {
                                // Counts completed records. For example, four records with one
                                // complete pass 1 to showCartCount.
                                int count = 0;
                                for (int i = 0; i < result.result.size(); i++) {
                                    if (result.result.get(i).isIsComplete()) count++;
                                }
                                ((VideoDetailsActivity)activity).showCartCount(count);
                                // Video ids are compared with record ids exactly. The first match
                                // is attached and the search for that video stops. Unmatched
                                // videos keep their previous record.
                                for (int i = 0; i < chapters.size(); i++) {
                                    for (int k = 0; k < chapters.get(i).getAdminCourseVideo().size(); k++) {
                                        for (int m = 0; m < result.result.size(); m++) {
                                            if (chapters.get(i).getAdminCourseVideo().get(k).getId().equals(result.result.get(m).getVideoId())) {
                                                chapters.get(i).getAdminCourseVideo().get(k).setVideoRecord(result.result.get(m));
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // Runs for empty results too, so the list is redrawn after each
                            // successful fetch.
                            chapterAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void showError(int code, String msg) {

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
        // The event's data is ignored here, and the fetch reuses the course's own resource id.
        if (msg.type == EventType.ADD_COURSE_STUDY_RECORD_SUCCESS){
            initData();
        }
    }

    @Override
    public void initView() {
        // buyDialog is created before the null check, so it exists even when the course is
        // missing.
        buyDialog = new PromptDialog(activity);
        marketingType = SpUtils.getInt("marketingTypeEnum", -1);
        courseDetails = ((VideoDetailsActivity)activity).courseDetails;
        // Logs whether the host supplied course details.
        LogUtils.logInfo("RecordCatalogFragment>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + (courseDetails != null));
        if (null == courseDetails) return;
        isBought = courseDetails.isBuy();
        chapters = courseDetails.getAdminCourseDetailOutPutDto().getAdminCourseChapter();
        chapterAdapter = new CourseProgressAdapter(chapters, isBought, activity);
        binding.expandableListView.setAdapter(chapterAdapter);
        // Expands the first chapter so its videos are visible at once.
        binding.expandableListView.expandGroup(0);

    }

    @Override
    public void initParams() {
        if (null == courseDetails) return;
        binding.expandableListView.setOnChildClickListener(this::onVideoClick);
        this.buyDialog.setConfirmListener(this::startPayment);
    }
}
