/*
 * Holds typed references to the views of the timer start layout so callers can reach them without
 * repeated lookups. The inflate overloads build the tree from R.layout.fragment_timer_start and
 * pass its root to bind. bind finds each required child by id, fails on the first one absent, and
 * otherwise calls the private constructor with every view it found. All references are final, so a
 * binding only describes the tree it was built from, and a new tree needs a new inflate or bind.
 */
package com.mirefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.AppCompatToggleButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.mirefen.app.R;

public final class FragmentTimerStartBinding implements ViewBinding {
  /**
   * The layout's top view, cast from the View given to bind; a root of any other class makes that
   * cast throw ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView fragmentSubtitle;

  /**
   * The seven weekday toggles are separate fields, and nothing in this class links them to
   * repeatGroup or to each other, so handling a set of repeat days means touching each one.
   */
  @NonNull
  public final AppCompatToggleButton repeatFriday;

  @NonNull
  public final LinearLayout repeatGroup;

  @NonNull
  public final AppCompatToggleButton repeatMonday;

  @NonNull
  public final AppCompatToggleButton repeatSaturday;

  @NonNull
  public final AppCompatToggleButton repeatSunday;

  @NonNull
  public final AppCompatToggleButton repeatThursday;

  @NonNull
  public final MaterialTextView repeatTitle;

  @NonNull
  public final AppCompatToggleButton repeatTuesday;

  @NonNull
  public final AppCompatToggleButton repeatWednesday;

  @NonNull
  public final MaterialButton startTimerButton;

  @NonNull
  public final TimePicker timePicker;

  @NonNull
  public final MaterialTextView timerState;

  /**
   * Private, so bind is the only way to get an instance, and every argument has already passed
   * bind's null check before any field is set.
   */
  private FragmentTimerStartBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView fragmentSubtitle, @NonNull AppCompatToggleButton repeatFriday,
      @NonNull LinearLayout repeatGroup, @NonNull AppCompatToggleButton repeatMonday,
      @NonNull AppCompatToggleButton repeatSaturday, @NonNull AppCompatToggleButton repeatSunday,
      @NonNull AppCompatToggleButton repeatThursday, @NonNull MaterialTextView repeatTitle,
      @NonNull AppCompatToggleButton repeatTuesday,
      @NonNull AppCompatToggleButton repeatWednesday, @NonNull MaterialButton startTimerButton,
      @NonNull TimePicker timePicker, @NonNull MaterialTextView timerState) {
    this.rootView = rootView;
    this.fragmentSubtitle = fragmentSubtitle;
    this.repeatFriday = repeatFriday;
    this.repeatGroup = repeatGroup;
    this.repeatMonday = repeatMonday;
    this.repeatSaturday = repeatSaturday;
    this.repeatSunday = repeatSunday;
    this.repeatThursday = repeatThursday;
    this.repeatTitle = repeatTitle;
    this.repeatTuesday = repeatTuesday;
    this.repeatWednesday = repeatWednesday;
    this.startTimerButton = startTimerButton;
    this.timePicker = timePicker;
    this.timerState = timerState;
  }

  /**
   * Returns the same ConstraintLayout on every call; this is the view to place into a parent or
   * content area.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent layout params and stays detached.
   */
  @NonNull
  public static FragmentTimerStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the parent only supplies layout params, then adds the root
   * by hand when attachToParent is true; parent must be non-null in that case or addView throws
   * NullPointerException.
   */
  @NonNull
  public static FragmentTimerStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_timer_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works through the required ids in a fixed order and leaves the labeled block at the first
   * missing one, so only that id is reported even if several are absent. The order is not weekday
   * order: a tree lacking both repeat_monday and repeat_friday fails on repeat_friday, because
   * that lookup comes second.
   */
  @NonNull
  public static FragmentTimerStartBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.fragment_subtitle;
      AppCompatTextView fragmentSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSubtitle == null) {
        break missingId;
      }

      id = R.id.repeat_friday;
      AppCompatToggleButton repeatFriday = ViewBindings.findChildViewById(rootView, id);
      if (repeatFriday == null) {
        break missingId;
      }

      id = R.id.repeat_group;
      LinearLayout repeatGroup = ViewBindings.findChildViewById(rootView, id);
      if (repeatGroup == null) {
        break missingId;
      }

      id = R.id.repeat_monday;
      AppCompatToggleButton repeatMonday = ViewBindings.findChildViewById(rootView, id);
      if (repeatMonday == null) {
        break missingId;
      }

      id = R.id.repeat_saturday;
      AppCompatToggleButton repeatSaturday = ViewBindings.findChildViewById(rootView, id);
      if (repeatSaturday == null) {
        break missingId;
      }

      id = R.id.repeat_sunday;
      AppCompatToggleButton repeatSunday = ViewBindings.findChildViewById(rootView, id);
      if (repeatSunday == null) {
        break missingId;
      }

      id = R.id.repeat_thursday;
      AppCompatToggleButton repeatThursday = ViewBindings.findChildViewById(rootView, id);
      if (repeatThursday == null) {
        break missingId;
      }

      id = R.id.repeat_title;
      MaterialTextView repeatTitle = ViewBindings.findChildViewById(rootView, id);
      if (repeatTitle == null) {
        break missingId;
      }

      id = R.id.repeat_tuesday;
      AppCompatToggleButton repeatTuesday = ViewBindings.findChildViewById(rootView, id);
      if (repeatTuesday == null) {
        break missingId;
      }

      id = R.id.repeat_wednesday;
      AppCompatToggleButton repeatWednesday = ViewBindings.findChildViewById(rootView, id);
      if (repeatWednesday == null) {
        break missingId;
      }

      id = R.id.start_timer_button;
      MaterialButton startTimerButton = ViewBindings.findChildViewById(rootView, id);
      if (startTimerButton == null) {
        break missingId;
      }

      id = R.id.time_picker;
      TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      id = R.id.timer_state;
      MaterialTextView timerState = ViewBindings.findChildViewById(rootView, id);
      if (timerState == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned a view.
      return new FragmentTimerStartBinding((ConstraintLayout) rootView, fragmentSubtitle,
          repeatFriday, repeatGroup, repeatMonday, repeatSaturday, repeatSunday, repeatThursday,
          repeatTitle, repeatTuesday, repeatWednesday, startTimerButton, timePicker, timerState);
    }
    // Reached only after a break, with id still set to the missing view; getResourceName gives its
    // full resource name, so a missing start_timer_button yields a message ending in
    // id/start_timer_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
