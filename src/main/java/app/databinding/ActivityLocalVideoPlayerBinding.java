/*
 * Binds the activity_local_video_player layout. inflate creates the view tree detached, adds it to
 * a parent only when asked, and hands it to bind. bind looks up the three required children and
 * wraps them with the LinearLayout root. A missing child fails the bind with a
 * NullPointerException naming its resource, so a caller gets either a complete binding or an
 * exception.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.widget.TitleBarView;
import com.videoplayer.player.VideoView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityLocalVideoPlayerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivWaterMark;

  /**
   * Filled from the view with id mVideoView; the field name drops the m prefix.
   */
  @NonNull
  public final VideoView videoView;

  @NonNull
  public final TitleBarView titleBarView;

  public ActivityLocalVideoPlayerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivWaterMark, @NonNull VideoView mVideoView,
      @NonNull TitleBarView titleBarView) {
    this.rootView = rootView;
    this.ivWaterMark = ivWaterMark;
    this.videoView = mVideoView;
    this.titleBarView = titleBarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocalVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocalVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_local_video_player, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocalVideoPlayerBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run in the order iv_water_mark, mVideoView, titleBarView. The first null breaks out
    // of the block and leaves id set to that view, so only that one is reported. For example, with
    // the video view absent, id stays R.id.mVideoView and the message names that resource.
    missingId: {
      id = R.id.iv_water_mark;
      ImageView ivWaterMark = ViewBindings.findChildViewById(rootView, id);
      if (ivWaterMark == null) {
        break missingId;
      }

      id = R.id.mVideoView;
      VideoView mVideoView = ViewBindings.findChildViewById(rootView, id);
      if (mVideoView == null) {
        break missingId;
      }

      id = R.id.titleBarView;
      TitleBarView titleBarView = ViewBindings.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityLocalVideoPlayerBinding((LinearLayout) rootView, ivWaterMark, mVideoView,
          titleBarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
