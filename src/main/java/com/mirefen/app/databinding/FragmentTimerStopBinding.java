/*
 * Binds the fragment_timer_stop layout's three named views (a MaterialButton, a text view and a
 * SeekArc) into typed final fields. inflate inflates the layout detached and adds it to the parent
 * only when asked. It then passes the root to bind, which finds each id in turn. bind throws,
 * naming the first id it cannot find, or else casts the root to ConstraintLayout and builds the
 * binding.
 */
package com.mirefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mirefen.app.R;
import com.triggertrap.seekarc.SeekArc;

/**
 * Holds the views of the fragment_timer_stop layout: the arc, the remaining time and the button.
 */
public final class FragmentTimerStopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton startTimerButton;

  @NonNull
  public final AppCompatTextView timer;

  @NonNull
  public final SeekArc timerSetup;

  /**
   * Only bind calls this, and only once all three lookups have succeeded, so every field is
   * non-null.
   */
  private FragmentTimerStopBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton startTimerButton, @NonNull AppCompatTextView timer,
      @NonNull SeekArc timerSetup) {
    this.rootView = rootView;
    this.startTimerButton = startTimerButton;
    this.timer = timer;
    this.timerSetup = timerSetup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimerStopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimerStopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the root by hand keeps bind working on the layout's root
    // rather than on the parent.
    View root = inflater.inflate(R.layout.fragment_timer_stop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimerStopBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // When the ids are checked in this order, a layout missing both start_timer_button and timer
    // reports start_timer_button.
    missingId: {
      id = R.id.start_timer_button;
      MaterialButton startTimerButton = ViewBindings.findChildViewById(rootView, id);
      if (startTimerButton == null) {
        break missingId;
      }

      id = R.id.timer;
      AppCompatTextView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      id = R.id.timer_setup;
      SeekArc timerSetup = ViewBindings.findChildViewById(rootView, id);
      if (timerSetup == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentTimerStopBinding((ConstraintLayout) rootView, startTimerButton, timer,
          timerSetup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
