/*
 * Plays a downloaded video that is stored converted on disk, and converts it back when playback
 * ends. initData loads the DownLoadVideo row named by the PARAM_ID extra. When the row's encrypt
 * flag is 1, it runs FileEncode.encrypt on the file on an io thread, clears the flag in memory and
 * in the database, and then starts the player on the main thread from the saved position.
 * savePlayRecord calls the same FileEncode.encrypt when the flag is 0, sets the flag back to 1,
 * and stores position and duration; it runs on back press and on playback completion.
 * mDownLoadVideo is set in initData and read by every later step.
 */
package com.garrotec.lyjy.ui.common.activity.download;

import android.app.Activity;
import android.content.ContentValues;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import com.bumptech.glide.Glide;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.videocontroller.component.VodControlView;
import com.videoplayer.player.BaseVideoView;

import app.dialog.DialogHelper;

import app.databinding.ActivityLocalVideoPlayerBinding;

import app.util.LogUtils;
import app.util.SpUtils;
import app.util.StatusBarUtils;
import app.util.ThreadUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;

import org.litepal.LitePal;

/**
 * 视频解密播放
 */
public class LocalVideoPlayerActivity extends BaseActivity<ActivityLocalVideoPlayerBinding> {

    /**
     * 下载信息
     */
    DownLoadVideo mDownLoadVideo;

    /**
     * Set once playback completes; after that savePlayRecord stores totalTime as both position and
     * duration instead of reading them from the player.
     */
    boolean isPlayDone;
    /**
     * Length in whole seconds, taken when the player is prepared; a 125000 ms video gives 125.
     */
    int totalTime;

    @Override
    public void initClick() {

    }

    @Override
    public void initData() {
        // Without the id extra there is no row to look up, so a tip dialog closes the screen
        // instead.
        if (getIntent() == null || !getIntent().hasExtra("PARAM_ID")) {
            DialogHelper.showTipDialog(mContext, "参数错误", v -> finish());
            return;
        }
        //从数据库中查询当前视频的下载信息
        mDownLoadVideo = LitePal.find(DownLoadVideo.class, getIntent().getLongExtra("PARAM_ID", -1L));
        vb.titleBarView.setTitle(mDownLoadVideo.getVideoName());
        vb.videoView.setTitle(mDownLoadVideo.getVideoName());
        // The player is stopped and released before any source is set, so playback starts only
        // from the setUrl call further down.
        vb.videoView.pause();
        vb.videoView.release();
        showLoading();
        // The flag is the only item; map runs on an io thread because it converts the whole file.
        // It returns false only when conversion of a flagged file fails, and true when the flag
        // was already 0.
        Observable.just(mDownLoadVideo.getEncrypt())
                .observeOn(Schedulers.io())
                .map(encrypt -> {
                    if (encrypt == 1) {
                        FileEncode fileEncode = new FileEncode();
                        // On success the flag is cleared in memory and also written straight to
                        // the database, so the stored row matches the file even if savePlayRecord
                        // never runs.
                        if (fileEncode.encrypt(DownloadUtil.getDownloadFilePath(mDownLoadVideo.getCourseId(), DownloadUtil.getDownloadFileName(mDownLoadVideo.getVideoId(), mDownLoadVideo.getVideoUrl())))) {
                            //解密成功修改数据库视频转码信息
                            mDownLoadVideo.setEncrypt(0);
                            ContentValues values = new ContentValues();
                            values.put("encrypt", 0);
                            // Only the encrypt column of the row with this id is updated.
                            LitePal.update(DownLoadVideo.class, values, mDownLoadVideo.getId());
                            LogUtils.logInfo("en_decrypt解密");
                        } else {
                            return false;
                        }
                    }
                    return true;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(decoded -> {
                    dismissLoading();
                    if (decoded) {
                        // Conversion can succeed while the file is gone, so existence is checked
                        // before the path is handed to the player.
                        if (new File(DownloadUtil.getDownloadFilePath(mDownLoadVideo.getCourseId(), DownloadUtil.getDownloadFileName(mDownLoadVideo.getVideoId(), mDownLoadVideo.getVideoUrl()))).exists()) {
                            vb.videoView.setUrl(DownloadUtil.getDownloadFilePath(mDownLoadVideo.getCourseId(), DownloadUtil.getDownloadFileName(mDownLoadVideo.getVideoId(), mDownLoadVideo.getVideoUrl())));
                            ThreadUtils.runOnMainThread(mContext, () -> {
                                // The saved position is used only when it lies strictly between 0
                                // and the duration; e.g. position 40 with duration 120 resumes at
                                // 40, while 120 of 120 (what a completed play stores) starts from
                                // 0.
                                vb.videoView.setPlayPosition((mDownLoadVideo.getPosition() > 0 && mDownLoadVideo.getPosition() < mDownLoadVideo.getDuration()) ? mDownLoadVideo.getPosition() : 0);
                                vb.videoView.start();
                            });
                        } else {
                            DialogHelper.showTipDialog(mContext, "视频文件不存在", v -> finish());
                        }
                    } else {
                        DialogHelper.showTipDialog(mContext, "文件解析失败,请重新下载.", v -> finish());
                    }
                });

    }

    @Override
    public void initView() {
        // The title bar back arrow goes through onBackPressed, so the play record is saved there
        // too.
        vb.titleBarView.getBack().setOnClickListener((v) -> {
            onBackPressed();
        });
        StatusBarUtils.setLightMode(this, true);
        StatusBarUtils.setStatusBarColor(this, getColorRes(R.color.color_FFFFFF));
        vb.videoView.initController(mContext);
        String appLogo = SpUtils.getString("AppLogo");
        // Loads the logo URL saved in preferences into the controller's static logo view.
        Glide.with(mContext).load(appLogo).into(VodControlView.getIv_logo());
        vb.videoView.setOnStateChangeListener(new BaseVideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {

            }

            @Override
            public void onPlayStateChanged(int playState) {
                if (playState == BaseVideoView.STATE_PREPARED) {

                    totalTime = (int) (vb.videoView.getDuration() / 1000);
                } else if (playState == BaseVideoView.STATE_PLAYBACK_COMPLETED) {
                    isPlayDone = true;
                    // Saves on completion at once; isPlayDone stays true for any later save, such
                    // as the one on back press.
                    savePlayRecord();
                }
            }
        });

    }

    @Override
    public void initViewBinding() {
        vb = ActivityLocalVideoPlayerBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void onBackPressed() {
        // The record is saved before release, because savePlayRecord reads position and duration
        // from the player.
        savePlayRecord();
        vb.videoView.release();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // In full screen, back leaves full screen and is consumed; while the controller is
            // locked, back is consumed and does nothing.
            if (vb.videoView.isFullScreen()) {//如果是全屏则退出全屏
                if (vb.videoView.getVideoController().isLocked()) return true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                vb.videoView.stopFullScreen();

                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        vb.videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        vb.videoView.resume();
    }

    /**
     * 保存播放记录
     */
    public void savePlayRecord() {
        File file = new File(DownloadUtil.getDownloadFilePath(mDownLoadVideo.getCourseId(), DownloadUtil.getDownloadFileName(mDownLoadVideo.getVideoId(), mDownLoadVideo.getVideoUrl())));
        // If the file is missing, nothing is converted or stored, but the result is still set
        // below.
        if (file.exists()) {
            FileEncode fileEncode = new FileEncode();
            // The file is converted only when the flag is 0; if conversion fails the flag stays 0,
            // so the next open skips the conversion step.
            if (mDownLoadVideo.getEncrypt() == 0) {
                //加密
                boolean encrypted = fileEncode.encrypt(file.getAbsolutePath());
                LogUtils.logInfo("en_decrypt加密");
                if (encrypted) {
                    mDownLoadVideo.setEncrypt(1);
                }
            }
            mDownLoadVideo.setPosition(isPlayDone ? totalTime : (int) vb.videoView.getCurrentPosition());
            mDownLoadVideo.setDuration(isPlayDone ? totalTime : (int) vb.videoView.getDuration());
            // Writes the row matched by its id with the new flag, position and duration.
            mDownLoadVideo.saveOrUpdate("id=?", mDownLoadVideo.getId() + "");
        }
        // RESULT_OK is returned with the starting intent so the caller can react to the saved
        // record.
        setResult(Activity.RESULT_OK, getIntent());
    }

}
