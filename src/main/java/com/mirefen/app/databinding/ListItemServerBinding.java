/*
 * Binds the three views of one server list row, inflated from R.layout.list_item_server, to final
 * fields. inflate creates the tree and hands its root to bind, which looks up cardView,
 * radio_image and radio_title in that order. bind then either builds the binding or throws
 * NullPointerException naming the first id it could not find.
 */
package com.mirefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirefen.app.R;

public final class ListItemServerBinding implements ViewBinding {
  /**
   * Root of the row, cast from the View passed to bind; it must be a ConstraintLayout or bind
   * throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatImageView radioImage;

  @NonNull
  public final AppCompatTextView radioTitle;

  private ListItemServerBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull AppCompatImageView radioImage, @NonNull AppCompatTextView radioTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.radioImage = radioImage;
    this.radioTitle = radioTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemServerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null; inflation itself never attaches, so the
   * row is added at most once.
   */
  @NonNull
  public static ListItemServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemServerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If cardView is missing, the other two are never looked up; a row lacking both radio_image
    // and radio_title reports radio_image.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.radio_image;
      AppCompatImageView radioImage = ViewBindings.findChildViewById(rootView, id);
      if (radioImage == null) {
        break missingId;
      }

      id = R.id.radio_title;
      AppCompatTextView radioTitle = ViewBindings.findChildViewById(rootView, id);
      if (radioTitle == null) {
        break missingId;
      }

      return new ListItemServerBinding((ConstraintLayout) rootView, cardView, radioImage,
          radioTitle);
    }
    // id holds the value set just before the failing check, so the message names exactly that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
