/*
 * Binds the views of R.layout.loading: an error image, an exit button, a header, a progress bar
 * and a subtitle. inflate builds the tree and passes its root to bind, which checks the five ids
 * in turn and constructs the binding only when every one is found. RequestAlarmBinding has the
 * same five ids, types and field names against a different layout.
 */
package com.mirefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirefen.app.R;

public final class LoadingBinding implements ViewBinding {
  /**
   * Root of the loading layout; bind casts the given View to ConstraintLayout, so any other root
   * class throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView errorloading;

  @NonNull
  public final Button exitbutton;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final TextView subtitle;

  private LoadingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView errorloading,
      @NonNull Button exitbutton, @NonNull TextView headerTitle,
      @NonNull ProgressBar loadingProgress, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.errorloading = errorloading;
    this.exitbutton = exitbutton;
    this.headerTitle = headerTitle;
    this.loadingProgress = loadingProgress;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false, the caller gets a detached root that still carries parent's layout
   * params if a parent was given; with true, parent must be non-null.
   */
  @NonNull
  public static LoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookup order is errorloading, exitbutton, header_title, loadingProgress, subtitle; if
    // exitbutton and subtitle are both absent, the message names exitbutton.
    missingId: {
      id = R.id.errorloading;
      ImageView errorloading = ViewBindings.findChildViewById(rootView, id);
      if (errorloading == null) {
        break missingId;
      }

      id = R.id.exitbutton;
      Button exitbutton = ViewBindings.findChildViewById(rootView, id);
      if (exitbutton == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.loadingProgress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      return new LoadingBinding((ConstraintLayout) rootView, errorloading, exitbutton, headerTitle,
          loadingProgress, subtitle);
    }
    // id still holds the value set just before the failing check, so the resource name in the
    // message is exactly that view's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
