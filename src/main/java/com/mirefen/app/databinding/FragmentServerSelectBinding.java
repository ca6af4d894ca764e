/*
 * Wraps the fragment_server_select layout and exposes its close button, title and server
 * RecyclerView under a ConstraintLayout root. Inflating through either inflate method or binding
 * an existing root both go through bind. bind requires all three ids to be present before it
 * builds the binding, and otherwise throws with the name of the first one missing.
 */
package com.mirefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirefen.app.R;

public final class FragmentServerSelectBinding implements ViewBinding {
  /**
   * getRoot returns this field; the three public views are found inside its children.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final AppCompatTextView fragmentTitle;

  @NonNull
  public final RecyclerView serverList;

  /**
   * Reached only from bind, once all three lookups have returned non-null views.
   */
  private FragmentServerSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton closeButton, @NonNull AppCompatTextView fragmentTitle,
      @NonNull RecyclerView serverList) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.fragmentTitle = fragmentTitle;
    this.serverList = serverList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServerSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServerSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the addView below handles attaching and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_server_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServerSelectBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // Order is close_button, fragment_title, server_list; when several are absent, the earliest in
    // this order is the one reported.
    missingId: {
      id = R.id.close_button;
      AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.fragment_title;
      AppCompatTextView fragmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTitle == null) {
        break missingId;
      }

      id = R.id.server_list;
      RecyclerView serverList = ViewBindings.findChildViewById(rootView, id);
      if (serverList == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout passes the lookups and fails at this cast with
      // ClassCastException.
      return new FragmentServerSelectBinding((ConstraintLayout) rootView, closeButton, fragmentTitle,
          serverList);
    }
    // For example, a layout with no server_list leaves the block at the third lookup, and the
    // message ends in id/server_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
