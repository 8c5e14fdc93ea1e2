/*
 * Presents a bottom sheet offering camera, album and cancel, sliding it up when shown and down
 * when closed. onCreateView inflates the layout and configures the dialog window. onViewCreated
 * then starts the enter animation and attaches the click, touch and back-key handlers. Every way
 * of closing goes through dismissWithAnimation, which plays the exit slide once and calls dismiss
 * only when that animation ends. The shared dismissing flag keeps repeated taps from starting a
 * second exit.
 */
package app.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.garrotec.lyjy.R;

public class PhotoPickerDialog extends DialogFragment {
    public View rootView;
    public TextView cameraButton;
    public TextView albumButton;
    public TextView cancelButton;

    public OnPhotoPickListener listener;
    public Animation enterAnimation;
    public Animation exitAnimation;
    public View decorView;
    /**
     * True from the first dismissWithAnimation call until the exit animation ends; while it is
     * true, further close requests are ignored.
     */
    public boolean dismissing = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dialog, container, false);
        cancelButton = rootView.findViewById(R.id.tv_cancel);
        cameraButton = rootView.findViewById(R.id.tv_camera);
        albumButton = rootView.findViewById(R.id.tv_album);
        // Must run before setupTouchListener, which reads the decorView captured here.
        setupWindow();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        startEnterAnimation();
        setupClickListeners();
        setupTouchListener();
        setupKeyListener();
    }

    public void setupWindow() {
        decorView = getDialog().getWindow().getDecorView();
        // The transparent decor background leaves only the sheet's own layout visible.
        decorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    public final void startEnterAnimation() {
        if (enterAnimation != null) enterAnimation.cancel();
        // Slides from one full own-height below its resting place (Y delta 1, relative to self) up
        // to 0 over 200 ms. Fill-after keeps the view at the end position.
        enterAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        enterAnimation.setDuration(200);
        enterAnimation.setFillAfter(true);
        enterAnimation.setFillEnabled(true);
        rootView.startAnimation(enterAnimation);
    }

    public final void startExitAnimation() {
        if (exitAnimation != null) exitAnimation.cancel();
        // The reverse slide, from 0 down to one own-height below. The dialog is dismissed only in
        // onAnimationEnd, once the sheet has left the screen.
        exitAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1);
        exitAnimation.setDuration(200);
        exitAnimation.setFillEnabled(true);
        exitAnimation.setFillAfter(true);
        rootView.startAnimation(exitAnimation);
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Resets the guard so the next dismissWithAnimation call can start a new exit.
                dismissing = false;
                dismiss();
            }
        });
    }


    public void setupClickListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissWithAnimation();
                // Disabling the other two buttons stops a camera or album tap during the 200 ms
                // slide-out from reaching the listener.
                cameraButton.setClickable(false);
                albumButton.setClickable(false);
            }
        });
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is told first, and then the sheet slides away.
                listener.onCameraClick();
                dismissWithAnimation();
            }
        });
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAlbumClick();
                dismissWithAnimation();
            }
        });
    }

    public void setupTouchListener() {
        decorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The decor view's listener only sees touches that no child consumed, such as taps
                // outside the sheet; these close it on finger-up. Returning true consumes every
                // such event.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismissWithAnimation();
                }
                return true;
            }
        });
    }
    public final void setupKeyListener() {
        // The root view is made focusable and given focus so it receives key events. The handler
        // acts on the key-up of back while the dialog is showing and consumes it; every other key
        // is passed on.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && getDialog().isShowing()) {
                    dismissWithAnimation();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    public void dismissWithAnimation() {
        if (!dismissing) {
            dismissing = true;
            startExitAnimation();
        }
    }

    public void setListener(OnPhotoPickListener listener) {
        this.listener = listener;
    }

    public interface OnPhotoPickListener {
        void onCameraClick();

        void onAlbumClick();
    }

}
