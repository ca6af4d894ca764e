/*
 * Holds typed references to the log viewer layout's views. inflate builds the view tree and hands
 * it to bind, which looks up each required child by id and packs the results into one immutable
 * holder. Callers use getRoot() as the content view and the public fields to reach the clear and
 * reload buttons, the list and the progress bar. bind also works alone on a tree inflated
 * elsewhere, as long as its root is a ConstraintLayout.
 */
package com.mirefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirefen.app.R;

public final class ActivityLogViewerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button clearLogsButton;

  @NonNull
  public final RecyclerView logRecyclerView;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageButton reloadButton;

  private ActivityLogViewerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button clearLogsButton, @NonNull RecyclerView logRecyclerView,
      @NonNull ConstraintLayout main, @NonNull ProgressBar progressBar,
      @NonNull ImageButton reloadButton) {
    this.rootView = rootView;
    this.clearLogsButton = clearLogsButton;
    this.logRecyclerView = logRecyclerView;
    this.main = main;
    this.progressBar = progressBar;
    this.reloadButton = reloadButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root view gets no layout params from a container; use the three-argument
    // form when those params matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attach is always false, so the parent only supplies layout params
    // and addView below does the attaching. When attachToParent is true, parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.activity_log_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogViewerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.clearLogsButton;
      Button clearLogsButton = ViewBindings.findChildViewById(rootView, id);
      if (clearLogsButton == null) {
        break missingId;
      }

      id = R.id.logRecyclerView;
      RecyclerView logRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (logRecyclerView == null) {
        break missingId;
      }

      // The root doubles as main. A root that is not a ConstraintLayout therefore fails here with
      // ClassCastException, not with the missing-view error.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.reloadButton;
      ImageButton reloadButton = ViewBindings.findChildViewById(rootView, id);
      if (reloadButton == null) {
        break missingId;
      }

      return new ActivityLogViewerBinding((ConstraintLayout) rootView, clearLogsButton,
          logRecyclerView, main, progressBar, reloadButton);
    }
    // id still holds the lookup that failed. For example, with the button found but the list
    // absent, the message names logRecyclerView's resource, and progressBar and reloadButton are
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
