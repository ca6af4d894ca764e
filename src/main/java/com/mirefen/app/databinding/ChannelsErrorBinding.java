/*
 * Binds the channels_error layout. inflate creates the tree, and bind fetches an image, an exit
 * button and two text views by id. The resulting holder only exposes them, so setting text and
 * click handling are left to whoever inflates it.
 */
package com.mirefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirefen.app.R;

public final class ChannelsErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView errorloading;

  /**
   * Typed as Button. Because the holder attaches no listener, the exit action must be wired by the
   * caller after inflating.
   */
  @NonNull
  public final Button exitbutton;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final TextView subtitle;

  private ChannelsErrorBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView errorloading,
      @NonNull Button exitbutton, @NonNull TextView headerTitle, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.errorloading = errorloading;
    this.exitbutton = exitbutton;
    this.headerTitle = headerTitle;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelsErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelsErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params. addView attaches when requested, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.channels_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelsErrorBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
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

      // header_title maps to the headerTitle field. The lookup order decides which id the error
      // names when several are missing.
      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The root cast happens only here, after all four children are found, so a wrong root type
      // is reported after the id checks.
      return new ChannelsErrorBinding((ConstraintLayout) rootView, errorloading, exitbutton,
          headerTitle, subtitle);
    }
    // id holds the failed lookup, turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
