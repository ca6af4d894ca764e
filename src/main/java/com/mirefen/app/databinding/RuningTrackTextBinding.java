/*
 * Binds R.layout.runing_track_text, a ConstraintLayout root with one TextView, marqueeText, found
 * under it. inflate creates the tree and hands its root to bind. bind returns a binding when
 * marqueeText is found and otherwise throws NullPointerException naming that id.
 */
package com.mirefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirefen.app.R;

public final class RuningTrackTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only child reference; bind fails when it is absent, so the layout must keep a TextView
   * with this id.
   */
  @NonNull
  public final TextView marqueeText;

  private RuningTrackTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView marqueeText) {
    this.rootView = rootView;
    this.marqueeText = marqueeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RuningTrackTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RuningTrackTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached; a non-null parent only lends layout params, and a null
    // parent is allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.runing_track_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RuningTrackTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // With a single lookup there is one way out of the block, so a failure can only ever report
    // R.id.marqueeText.
    missingId: {
      id = R.id.marqueeText;
      TextView marqueeText = ViewBindings.findChildViewById(rootView, id);
      if (marqueeText == null) {
        break missingId;
      }

      return new RuningTrackTextBinding((ConstraintLayout) rootView, marqueeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
