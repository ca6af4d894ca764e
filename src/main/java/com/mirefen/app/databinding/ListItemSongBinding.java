/*
 * Binds one song list row, inflated from R.layout.list_item_song, whose root is a LinearLayout
 * with an icon view and a title view found under it. inflate passes the fresh root to bind. bind
 * checks song_icon, then song_title, and either returns a binding holding both or throws
 * NullPointerException naming the first one absent.
 */
package com.mirefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirefen.app.R;

public final class ListItemSongBinding implements ViewBinding {
  /**
   * A LinearLayout, unlike the ConstraintLayout roots of the other bindings here; bind casts to
   * this class, so changing the layout's root class means changing this field type and that cast
   * together.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView songIcon;

  @NonNull
  public final AppCompatTextView songTitle;

  private ListItemSongBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView songIcon, @NonNull AppCompatTextView songTitle) {
    this.rootView = rootView;
    this.songIcon = songIcon;
    this.songTitle = songTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSongBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since addView is called on it otherwise.
   */
  @NonNull
  public static ListItemSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_song, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSongBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // A tree with neither view fails on song_icon and never checks song_title.
    missingId: {
      id = R.id.song_icon;
      AppCompatImageView songIcon = ViewBindings.findChildViewById(rootView, id);
      if (songIcon == null) {
        break missingId;
      }

      id = R.id.song_title;
      AppCompatTextView songTitle = ViewBindings.findChildViewById(rootView, id);
      if (songTitle == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded.
      return new ListItemSongBinding((LinearLayout) rootView, songIcon, songTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
