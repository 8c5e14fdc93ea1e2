/*
 * Lists the current course's courseware files and opens one when a row or its button is tapped.
 * initView takes the course from the host activity and builds the adapter, and initData fills the
 * adapter from that course. Each row's button label depends on whether a file already exists at a
 * path built from the item's URL. Opening requests storage write permission and, once it is
 * granted, starts OfficeWebActivity with the item's name and URL. A DOWNLOAD_OFFICE_FILE_SUCCESS
 * event rebinds every row so the labels pick up files saved since.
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
import app.dialog.DialogHelper;
import app.decoration.DividerDecoration;
import app.event.EventMessage;
import app.event.EventType;
import app.util.AppUtils;
import app.util.FileUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.common.OfficeWebActivity;
import com.garrotec.lyjy.ui.common.activity.third.ThirdDetailsActivity;
import com.garrotec.lyjy.ui.common.activity.third.ThirdVideoPlayerActivity;
import com.garrotec.lyjy.ui.common.model.CourseBean;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean;

import java.io.File;
import java.util.List;

public class CoursewareFragment extends BaseFragment<CourseWareBinding> {
    public BaseQuickAdapter<CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo.Courseware, BaseViewHolder> coursewareAdapter;
    /**
     * Set in initView from the host activity; initData reads it, so initView must have run first.
     */
    public CourseBean course;

    @Override
    public void initBinding() {
        binding = CourseWareBinding.inflate(LayoutInflater.from(activity));
    }

    @Override
    public void initParams() {
    }

    @Override
    public void initView() {
        // Any host other than ThirdVideoPlayerActivity is cast to ThirdDetailsActivity, so only
        // those two activities can host this fragment without a ClassCastException.
        if (getActivity() instanceof ThirdVideoPlayerActivity) { // 从视频播放页进入
            course = ((ThirdVideoPlayerActivity) getActivity()).getCourse();
        } else { // 从第三方详情进入
            course = ((ThirdDetailsActivity) getActivity()).getCourse();
        }
        (coursewareAdapter = new BaseQuickAdapter<CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo.Courseware, BaseViewHolder>(R.layout.item_activity_course_ware) {
            @Override
            public void convert(BaseViewHolder helper, CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo.Courseware item) {
                helper.setText(R.id.tvTitle, item.getName());
                // Every bind first resets the label to the download text, because rows are
                // recycled and a reused row would otherwise keep another file's "view" label.
                helper.setText(R.id.btnOpen, "立即下载").addOnClickListener(R.id.btnOpen);

                // Path is the download dir, then a directory name and a file name both taken from
                // the URL; only when that file exists does the button read as viewing the handout.
                String path = FileUtil.getDownloadDir(mContext) + FileUtil.getDirName(item.getUrl()) + "/" + FileUtil.getFileName(item.getUrl());
                if (new File(path).exists()) {
                    helper.setText(R.id.btnOpen, "查看讲义");
                }
            }
        }).setOnItemChildClickListener(this::onChildClick);
        coursewareAdapter.setOnItemClickListener(this::onItemClick);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        coursewareAdapter.bindToRecyclerView(binding.recyclerView);
        coursewareAdapter.setEmptyView(R.layout.empty_nodata);
        binding.recyclerView.addItemDecoration(new DividerDecoration.Builder(activity).color(Color.parseColor("#EEEEEE")).size(AppUtils.dp2px(activity, 1.0F)).build());
        binding.recyclerView.setAdapter(coursewareAdapter);
    }

    @Override
    public void initData() {
        // The course's courseware list becomes the adapter's data; when it has no items the
        // empty_nodata view set in initView shows.
        coursewareAdapter.setNewData(course.getCourseWareList());
    }

    @Override
    public void loadData() {

    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo.Courseware item = coursewareAdapter.getItem(position);
        openCourseware(item);
    }

    private void onChildClick(BaseQuickAdapter adapter, View view, int position) {
        CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo.Courseware item = coursewareAdapter.getItem(position);
        openCourseware(item);
    }

    /**
     * A null or empty URL shows an error and asks for no permission; otherwise the storage
     * permission is requested on every open before the viewer starts.
     */
    public final void openCourseware(CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo.Courseware item) {
        // 下载讲义
        if (!TextUtils.isEmpty(item.getUrl())) {
            XXPermissions.with(activity)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            startActivity(new Intent(activity, OfficeWebActivity.class)
                                    .putExtra("PARAM_TITLE", item.getName())
                                    .putExtra("PARAM_CONTENT", item.getUrl())
                            );
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // On denial only a dialog asking for storage permission in settings
                            // appears; nothing is opened.
                            DialogHelper.showDialog(activity,
                                    "", "请打开设置并授予本应用存储权限", null);
                        }
                    });

        } else {
            showRequestError("下载地址异常");
        }
    }

    @Override
    public void handleEventMsg(EventMessage msg) {
        super.handleEventMsg(msg);
        // notifyDataSetChanged re-runs convert for visible rows, which repeats the file-exists
        // check and flips labels of files just downloaded.
        if (msg.type == EventType.DOWNLOAD_OFFICE_FILE_SUCCESS) {
            coursewareAdapter.notifyDataSetChanged();
        }
    }

}
