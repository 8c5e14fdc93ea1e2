/*
 * Binds the pop_tags layout. inflate creates the view tree detached, attaches it to the parent
 * only on request, and passes it to bind. bind resolves the TagsView and the v_shadow view under
 * the LinearLayout root. If either child is missing, bind throws a NullPointerException carrying
 * the resource name instead of returning a binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.widget.TagsView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PopTagsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TagsView tagsView;

  /**
   * Held as a plain View, so any view type with id v_shadow satisfies the binding.
   */
  @NonNull
  public final View vShadow;

  public PopTagsBinding(@NonNull LinearLayout rootView, @NonNull TagsView tagsView,
      @NonNull View vShadow) {
    this.rootView = rootView;
    this.tagsView = tagsView;
    this.vShadow = vShadow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopTagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_tags, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopTagsBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // tagsView is checked before v_shadow; when both are absent, only tagsView is named in the
    // exception.
    missingId: {
      id = R.id.tagsView;
      TagsView tagsView = ViewBindings.findChildViewById(rootView, id);
      if (tagsView == null) {
        break missingId;
      }

      id = R.id.v_shadow;
      View vShadow = ViewBindings.findChildViewById(rootView, id);
      if (vShadow == null) {
        break missingId;
      }

      return new PopTagsBinding((LinearLayout) rootView, tagsView, vShadow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
