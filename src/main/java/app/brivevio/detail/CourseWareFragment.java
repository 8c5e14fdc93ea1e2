/*
 * Lists every courseware file of a course in one flat list and opens a file when its row or its
 * button is tapped. initView takes the course from the host activity, flattens its chapters,
 * videos and coursewares into the adapter, and wires the purchase dialog to startPayment.
 * openCourseWare checks the purchase first and then storage permission before it hands the file
 * name and URL to OfficeWebActivity. A DOWNLOAD_OFFICE_FILE_SUCCESS event rebinds the rows, so a
 * finished download changes its button label.
 */
package app.brivevio.detail;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.annotation.BaseFragment;
import app.databinding.CourseWareBinding;
import app.decoration.DividerDecoration;
import app.dialog.DialogHelper;
import app.dialog.PromptDialog;
import app.event.EventMessage;
import app.event.EventType;
import app.util.AppUtils;
import app.util.FileUtil;
import app.util.SpUtils;
import app.util.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.common.OfficeWebActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.video.VideoPlayActivity;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean;
import com.garrotec.lyjy.ui.order.ConfirmOrderActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CourseWareFragment extends BaseFragment<CourseWareBinding> {

    /**
     * Created only in initView after the course is found, so it stays null when the host has no
     * course details.
     */
    public BaseQuickAdapter<CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo.Courseware, BaseViewHolder> courseWareAdapter;
    public CourseDetailsBean courseDetails;
    public PromptDialog buyDialog;

    /**
     * Row taps and button taps both reach openCourseWare with the same item, so either one opens
     * the file.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        openCourseWare(courseWareAdapter.getItem(position));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        openCourseWare(courseWareAdapter.getItem(position));
    }

    /**
     * Confirm action of buyDialog: opens the order screen for this course's resource id, with an
     * empty string as the last argument.
     */
    private void startPayment() {
        ConfirmOrderActivity.start(activity, courseDetails.getOrganizationBaseResourceOutPutDto().getAdminBaseResourceId(), "");
    }

    @Override
    public void initData() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initBinding() {
        binding = CourseWareBinding.inflate(LayoutInflater.from(activity));
    }

    /**
     * For an unbought course this shows buyDialog, or only a toast when the
     * "disableSaleSingleCourse" preference is true. For a bought course with a non-empty URL it
     * asks for write-storage permission and opens the viewer only once the permission is granted.
     * A denial shows a dialog that points the user to the settings. A null or empty URL shows a
     * request error instead.
     */
    public final void openCourseWare(CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo.Courseware courseware) {
        if (!courseDetails.isBuy()) {
            if (!SpUtils.getBoolean("disableSaleSingleCourse")) {
                buyDialog.show();
            } else ToastUtils.show(activity, "您还未购买课程");
        } else {
            String url = courseware.getUrl();
            if (!TextUtils.isEmpty(url)) {
                XXPermissions.with(activity)
                        .permission(Permission.WRITE_EXTERNAL_STORAGE)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                startActivity(new Intent(activity, OfficeWebActivity.class)
                                        .putExtra("PARAM_TITLE", courseware.getName())
                                        .putExtra("PARAM_CONTENT", courseware.getUrl()));
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                DialogHelper.showDialog(activity, "", "请打开设置并授予本应用存储权限", null);
                            }
                        });
            } else showRequestError("下载地址异常");
        }
    }

    @Override
    public void handleEventMsg(EventMessage msg) {
        super.handleEventMsg(msg);
        // The null check covers initView returning before the adapter was built, which happens
        // when the host had no course details.
        if (msg.type == EventType.DOWNLOAD_OFFICE_FILE_SUCCESS && courseWareAdapter != null)
            courseWareAdapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        // The host must be VideoDetailsActivity or VideoPlayActivity, because any other activity
        // fails the cast in the else branch.
        if(activity instanceof  VideoDetailsActivity){
            courseDetails = ((VideoDetailsActivity) activity).courseDetails;
        }else{
            courseDetails = ((VideoPlayActivity) activity).courseDetails;
        }
        // Returning here leaves the adapter, the list wiring and buyDialog unset.
        if (courseDetails == null)
            return;
        (courseWareAdapter = new BaseQuickAdapter<CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo.Courseware, BaseViewHolder>(R.layout.item_activity_course_ware) {
            @Override
            public void convert(BaseViewHolder helper, CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo.Courseware item) {
                helper.setText(R.id.tvTitle, item.getName());
                // The default label is set on every bind because row views are recycled. Without
                // it, a reused row would keep the label of an earlier, already downloaded item.
                helper.setText(R.id.btnOpen, "立即下载")
                        .addOnClickListener(R.id.btnOpen);
                // Already downloaded files can be opened directly
                String path = FileUtil.getDownloadDir(mContext) + FileUtil.getDirName(item.getUrl()) + "/" + FileUtil.getFileName(item.getUrl());
                // The check runs on every bind, so the label follows the file system whenever rows
                // are rebound, as they are after a download event.
                if (new File(path).exists()){
                    helper.setText(R.id.btnOpen, "查看讲义");
                }
            }
        }).setOnItemChildClickListener(this::onItemChildClick);
        courseWareAdapter.setOnItemClickListener(this::onItemClick);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        courseWareAdapter.bindToRecyclerView(binding.recyclerView);
        // The layout-id form of setEmptyView inflates into the bound RecyclerView, so
        // bindToRecyclerView must come first.
        courseWareAdapter.setEmptyView(R.layout.empty_nodata);
        binding.recyclerView.addItemDecoration(new DividerDecoration.Builder(activity)
                .color(Color.parseColor("#EEEEEE"))
                .size(AppUtils.dp2px(activity, 1.0F)).build());
        binding.recyclerView.setAdapter(courseWareAdapter);
        buyDialog = new PromptDialog(activity);

        this.buyDialog.setConfirmListener(this::startPayment);
        List<CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo.Courseware> coursewares = new ArrayList<>();
        // Keeps catalog order: all coursewares of chapter 1 video 1 come first, then those of
        // chapter 1 video 2, and so on. A course with no coursewares shows the empty view.
        for (int i = 0; i < courseDetails.getAdminCourseDetailOutPutDto().getAdminCourseChapter().size(); i++) {
            CourseDetailsBean.CourseDetails.CourseChapter chapter = courseDetails.getAdminCourseDetailOutPutDto().getAdminCourseChapter().get(i);
            for (int k = 0; k < chapter.getAdminCourseVideo().size(); k++) {
                coursewares.addAll(chapter.getAdminCourseVideo().get(k).getAdminCourseware());
            }
        }
        courseWareAdapter.setNewData(coursewares);
    }

    @Override
    public void initParams() {
    }
}
