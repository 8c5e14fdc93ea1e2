/*
 * Opens the same signature board as the contract screen as soon as it starts, reusing that
 * screen's layout binding. Saving the board runs the same null check, scaling to 360 by 150 and
 * file write, but ends by showing a toast and logging the file path instead of uploading anything.
 * The background bitmap and the board are released when the activity is destroyed.
 */
package com.garrotec.lyjy.ui.order;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import cn.hzw.doodle.DoodleColor;
import cn.hzw.doodle.DoodleOnTouchGestureListener;
import cn.hzw.doodle.DoodleView;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.base.BaseActivity;

import cn.hzw.doodle.core.IDoodle;

import cn.hzw.doodle.IDoodleListener;
import cn.hzw.doodle.DoodleTouchDetector;

import app.databinding.ActivityContractBinding;

import imageutils.BitmapUtil;

import app.util.LogUtils;
import app.util.FileUtil;
import app.util.ToastUtils;

import app.click.ClickUtils;

/**
 * 签板测试
 */
public class ContractTestActivity extends BaseActivity<ActivityContractBinding> {
    public Bitmap blankBoard;
    public DoodleView doodleView;

    /**
     * Handlers are set only for the board's clear, undo and save buttons; the other controls of
     * the shared layout get none.
     */
    @Override
    public void initClick() {
        //清空画板
        ClickUtils.setOnClick(vb.btnClear, this::clearDoodle);
        //撤销画板
        ClickUtils.setOnClick(vb.btnUndo, this::undoDoodle);
        //保存签名: the board hands its bitmap to onSaved, which saves it
        ClickUtils.setOnClick(vb.btnSave, view -> doodleView.save());
    }

    @Override
    public void initView() {
    }

    @Override
    public void initViewBinding() {
        vb = ActivityContractBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initData() {
        // The board opens at once, in landscape, with no form step before it.
        openDoodleBoard();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // After super.onDestroy the background bitmap is recycled and the board is cleared and
        // dropped.
        if (blankBoard != null) {
            blankBoard.recycle();
            blankBoard = null;
        }
        if (doodleView != null) {
            doodleView.clear();
            doodleView = null;
        }
    }


    /**
     * 签名板返回bitmap
     */
    public void onSignatureCaptured(Bitmap bitmap) {
        // A null bitmap means the board produced no image, so nothing is written.
        if (bitmap == null) {
            ToastUtils.show(mContext, "保存签名失败，请退出重试！");
            return;
        }
        saveSignature(bitmap);
    }

    /**
     * 压缩保存
     */
    public void saveSignature(Bitmap bitmap) {
        try {
            // The scaled copy is recycled right after it is written to a file.
            Bitmap newBitmap = BitmapUtil.scale(bitmap, 360.0, 150.0);
            String filePath = FileUtil.saveBitmap(mContext, newBitmap);
            newBitmap.recycle();
            // FileUtil signals failure with a message beginning with error in place of a path.
            if (filePath.startsWith("error")) {//保存失败
                ToastUtils.show(mContext, filePath);
                return;
            }
            ToastUtils.show(mContext, "保存成功");
            // On success the path is only logged, and the file is left where FileUtil wrote it.
            LogUtils.logInfo("_filepath>>" + filePath);
        } catch (Exception e) {
            e.printStackTrace();
            dismissLoading();
            ToastUtils.show(mContext, "保存签名失败:" + e.getMessage());
        }
    }

    public void openDoodleBoard() {
        if (blankBoard == null)
            blankBoard = BitmapFactory.decodeResource(getResources(), R.drawable.bg_white_board);

        // The view is created once and reused, with a pen three unit sizes wide, black ink and the
        // default touch detector, the same as in ContractActivity.
        if (doodleView == null) {
            doodleView = new DoodleView(mContext,
                    blankBoard,
                    new IDoodleListener() {
                        @Override
                        public void onReady(IDoodle doodle) {
                            doodle.setSize(doodle.getUnitSize() * 3);
                        }

                        @Override
                        public void onSaved(IDoodle doodle, Bitmap bitmap,
                                            Runnable saveFinish) {
                            // The completion callback runs before the bitmap is processed.
                            saveFinish.run();
                            onSignatureCaptured(bitmap);
                        }
                    });
            DoodleOnTouchGestureListener controller = new DoodleOnTouchGestureListener(doodleView, null);
            DoodleTouchDetector defaultTouchDetector = new DoodleTouchDetector(mContext, controller);
            doodleView.setDefaultTouchDetector(defaultTouchDetector);
            doodleView.setColor(new DoodleColor(Color.BLACK));
            vb.flDoodle.addView(doodleView);
        }

        vb.rlSign.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 撤销签板
     */
    private void undoDoodle(View view) {
        doodleView.undo();
    }

    /**
     * 清除签板
     */
    private void clearDoodle(View view) {
        doodleView.clear();
    }
}
