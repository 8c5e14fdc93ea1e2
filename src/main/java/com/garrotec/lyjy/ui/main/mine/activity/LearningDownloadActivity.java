/*
 * Lists study materials from one request of up to 50 entries, and for each item either opens a
 * local copy in the document viewer or downloads it. localFile builds the path from the url alone,
 * so the row label, the open check and the download target always point at the same file. A
 * finished download marks the item, redraws the list and reports the id through the presenter,
 * whose answer returns in onDownloadStatusUpdated.
 */
package com.garrotec.lyjy.ui.main.mine.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.common.OfficeWebActivity;
import com.garrotec.lyjy.ui.common.model.LearningDowndload;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;

import java.io.File;
import java.util.HashMap;

import app.annotation.BindField;
import app.databinding.ActivityLearningDownloadBinding;
import app.mineview.LearningDownloadView;
import app.presenter2.LearningDownloadPresenter;
import app.util.FileUtil;
import app.util.ToastUtils;

/**
 * 学习资料下载: the study materials of the user's institution. Tapping one downloads it into the
 * folder the document viewer reads, and tells the server it was downloaded; a downloaded one opens
 * in the viewer.
 */
public class LearningDownloadActivity extends BaseActivity<ActivityLearningDownloadBinding> implements LearningDownloadView {

    @BindField
    public LearningDownloadPresenter presenter;

    BaseQuickAdapter<LearningDowndload, BaseViewHolder> mAdapter;

    @Override
    public void initViewBinding() {
        vb = ActivityLearningDownloadBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initView() {
        vb.titleBar.setTitle(getString(R.string.learning_download));
        vb.titleBar.getBack().setOnClickListener(v -> onBackPressed());
        mAdapter = new BaseQuickAdapter<LearningDowndload, BaseViewHolder>(R.layout.item_learning_download) {
            @Override
            public void convert(BaseViewHolder helper, LearningDowndload item) {
                // These are two separate states. tvDesc shows the item's downloaded flag, while
                // tvState checks the disk. A file deleted from storage therefore still reads 已下载
                // (downloaded) but offers 下载 (download).
                helper.setText(R.id.tvTitle, item.getName())
                        .setText(R.id.tvDesc, item.isDownloaded() ? "已下载" : "未下载")
                        .setText(R.id.tvState, localFile(item).exists() ? "查看" : "下载");
            }
        };
        mAdapter.setOnItemClickListener((adapter, view, position) -> open(mAdapter.getItem(position)));
        vb.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter.bindToRecyclerView(vb.recyclerView);
        mAdapter.setEmptyView(R.layout.empty_nodata);
    }

    @Override
    public void initClick() {
    }

    @Override
    public void initData() {
        HashMap<String, Object> params = new HashMap<>();
        // Only the first page is requested: skipCount 0 with maxResultCount 50, so entries past
        // the fiftieth are not listed.
        params.put("skipCount", 0);
        params.put("maxResultCount", 50);
        presenter.loadDownloads(params);
    }

    @Override
    public void onDownloadsLoaded(PageBean<LearningDowndload> page) {
        // setNewData replaces the whole list, so calling initData again never duplicates rows.
        mAdapter.setNewData(page.getItems());
    }

    @Override
    public void onDownloadStatusUpdated(boolean success) {
        // A successful report needs no message. On failure only an error is shown, and the item
        // stays marked as downloaded on the phone.
        if (!success) {
            showNetError("下载记录保存失败");
        }
    }

    /** Where the viewer keeps a downloaded document: download root, url folder, file name. */
    private File localFile(LearningDowndload item) {
        // The path depends only on the url, so two items sharing a url share one local file, and
        // whichever opens first decides both labels.
        return new File(FileUtil.getDownloadDir(mContext) + FileUtil.getDirName(item.getUrl()),
                FileUtil.getFileNameFromUrl(item.getUrl()));
    }

    private void open(LearningDowndload item) {
        // Empty urls and urls that do not begin with http are rejected before any path is built;
        // https passes, since it begins with http.
        if (TextUtils.isEmpty(item.getUrl()) || !item.getUrl().startsWith("http")) {
            showNetError("下载地址错误.");
            return;
        }
        // When a local copy exists, the viewer gets the url as PARAM_CONTENT, not the file path.
        if (localFile(item).exists()) {
            startActivity(new Intent(mContext, OfficeWebActivity.class)
                    .putExtra("PARAM_TITLE", item.getName())
                    .putExtra("PARAM_CONTENT", item.getUrl()));
            return;
        }
        // Recomputing localFile here makes the download land exactly where the exists check and
        // the row label look: the parent folder becomes the directory and the last part the file
        // name.
        File file = localFile(item);
        new DownloadTask.Builder(item.getUrl(), file.getParentFile())
                .setFilename(file.getName())
                .setPreAllocateLength(false)
                .build()
                .enqueue(new DownloadListener2() {
                    @Override
                    public void taskStart(@NonNull DownloadTask task) {
                        ToastUtils.show(mContext, "开始下载");
                    }

                    @Override
                    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
                        // Download callbacks can arrive after the screen has closed, so they stop
                        // here before touching the adapter or showing messages.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        // Only COMPLETED counts as success. Any other cause, such as an error or a
                        // cancel, shows the exception's message when there is one, or else the
                        // cause itself.
                        if (cause == EndCause.COMPLETED) {
                            // The item is marked before the redraw so its row switches to 已下载
                            // straight away; only then is the server told the item's id.
                            item.setDownloaded(true);
                            mAdapter.notifyDataSetChanged();
                            presenter.updateDownloadStatus(item.getId());
                        } else {
                            showNetError("下载失败:" + (realCause != null ? realCause.getMessage() : cause));
                        }
                    }
                });
    }
}
