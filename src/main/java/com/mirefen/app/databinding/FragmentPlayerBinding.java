/*
 * Binds the fragment_player layout's twelve named child views into typed final fields, so a
 * fragment reaches each control without its own lookups. Callers either inflate the layout through
 * one of the inflate overloads or pass an already inflated root to bind. inflate always inflates
 * detached, attaches the root to the parent itself only when asked, and then hands the root to
 * bind. bind looks up every required id in a fixed order and builds the binding only when all of
 * them are found; otherwise it throws, naming the first id it could not find.
 */
package com.mirefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mirefen.app.QuarterArcProgressView;
import com.mirefen.app.R;

/**
 * Holds the views of the fragment_player layout: station, track, playback and vote controls.
 */
public final class FragmentPlayerBinding implements ViewBinding {
  /**
   * The layout's root exactly as bind received it; getRoot returns it so the fragment can use it
   * as its own view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton channelSelect;

  @NonNull
  public final AppCompatImageButton dislikeBtn;

  @NonNull
  public final AppCompatTextView dislikeCount;

  @NonNull
  public final AppCompatImageButton likeBtn;

  @NonNull
  public final AppCompatTextView likeCount;

  @NonNull
  public final AppCompatTextView mediaMetadataText;

  @NonNull
  public final AppCompatImageButton playPauseBtn;

  @NonNull
  public final QuarterArcProgressView playPauseProgress;

  @NonNull
  public final MaterialButton qualityBtn;

  @NonNull
  public final AppCompatImageView radioImage;

  @NonNull
  public final AppCompatTextView radioTitle;

  @NonNull
  public final AppCompatImageButton settings;

  private FragmentPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton channelSelect, @NonNull AppCompatImageButton dislikeBtn,
      @NonNull AppCompatTextView dislikeCount, @NonNull AppCompatImageButton likeBtn,
      @NonNull AppCompatTextView likeCount, @NonNull AppCompatTextView mediaMetadataText,
      @NonNull AppCompatImageButton playPauseBtn,
      @NonNull QuarterArcProgressView playPauseProgress, @NonNull MaterialButton qualityBtn,
      @NonNull AppCompatImageView radioImage, @NonNull AppCompatTextView radioTitle,
      @NonNull AppCompatImageButton settings) {
    this.rootView = rootView;
    this.channelSelect = channelSelect;
    this.dislikeBtn = dislikeBtn;
    this.dislikeCount = dislikeCount;
    this.likeBtn = likeBtn;
    this.likeCount = likeCount;
    this.mediaMetadataText = mediaMetadataText;
    this.playPauseBtn = playPauseBtn;
    this.playPauseProgress = playPauseProgress;
    this.qualityBtn = qualityBtn;
    this.radioImage = radioImage;
    this.radioTitle = radioTitle;
    this.settings = settings;
  }

  /**
   * The return type is narrowed from View to ConstraintLayout, which holds because bind has
   * already cast the root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to resolve the root's XML layout params
    // against, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent. bind
    // needs that root as its argument, so attaching is done separately just below.
    View root = inflater.inflate(R.layout.fragment_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The labelled block lets each failed lookup jump straight to the error path with id still
    // set. Falling out of the block only happens through break, because a successful run returns
    // from inside it.
    missingId: {
      id = R.id.channel_select;
      AppCompatImageButton channelSelect = ViewBindings.findChildViewById(rootView, id);
      if (channelSelect == null) {
        break missingId;
      }

      id = R.id.dislike_btn;
      AppCompatImageButton dislikeBtn = ViewBindings.findChildViewById(rootView, id);
      if (dislikeBtn == null) {
        break missingId;
      }

      id = R.id.dislike_count;
      AppCompatTextView dislikeCount = ViewBindings.findChildViewById(rootView, id);
      if (dislikeCount == null) {
        break missingId;
      }

      id = R.id.like_btn;
      AppCompatImageButton likeBtn = ViewBindings.findChildViewById(rootView, id);
      if (likeBtn == null) {
        break missingId;
      }

      id = R.id.like_count;
      AppCompatTextView likeCount = ViewBindings.findChildViewById(rootView, id);
      if (likeCount == null) {
        break missingId;
      }

      id = R.id.mediaMetadataText;
      AppCompatTextView mediaMetadataText = ViewBindings.findChildViewById(rootView, id);
      if (mediaMetadataText == null) {
        break missingId;
      }

      id = R.id.play_pause_btn;
      AppCompatImageButton playPauseBtn = ViewBindings.findChildViewById(rootView, id);
      if (playPauseBtn == null) {
        break missingId;
      }

      id = R.id.play_pause_progress;
      QuarterArcProgressView playPauseProgress = ViewBindings.findChildViewById(rootView, id);
      if (playPauseProgress == null) {
        break missingId;
      }

      id = R.id.quality_btn;
      MaterialButton qualityBtn = ViewBindings.findChildViewById(rootView, id);
      if (qualityBtn == null) {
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

      id = R.id.settings;
      AppCompatImageButton settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout. Any other root type
      // fails here with a ClassCastException, not with the missing-view message.
      return new FragmentPlayerBinding((ConstraintLayout) rootView, channelSelect, dislikeBtn,
          dislikeCount, likeBtn, likeCount, mediaMetadataText, playPauseBtn, playPauseProgress,
          qualityBtn, radioImage, radioTitle, settings);
    }
    // getResourceName turns the numeric id into its readable resource name, so the message names
    // the view's id rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
