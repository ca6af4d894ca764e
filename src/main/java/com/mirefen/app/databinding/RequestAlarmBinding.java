/*
 * Binds the views of R.layout.request_alarm to final fields: an image, an exit button, a header
 * text, a progress bar and a subtitle. The inflate overloads create the tree and call bind. bind
 * finds each child by id in a fixed order and either passes them all to the private constructor or
 * throws naming the first one absent. Its field names, types and ids match LoadingBinding; only
 * the inflated layout differs, and the two classes share no type beyond ViewBinding.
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

public final class RequestAlarmBinding implements ViewBinding {
  /**
   * Top view of request_alarm; a root that is not a ConstraintLayout makes the cast in bind fail.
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

  private RequestAlarmBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView errorloading,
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

  /**
   * Same as calling the three-argument form with no parent and no attach.
   */
  @NonNull
  public static RequestAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it directly.
   */
  @NonNull
  public static RequestAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.request_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequestAlarmBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Stops at the first missing id; for example, a tree with errorloading and exitbutton but no
    // header_title leaves id at R.id.header_title, and the last two ids are never checked.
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

      return new RequestAlarmBinding((ConstraintLayout) rootView, errorloading, exitbutton,
          headerTitle, loadingProgress, subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
