/*
 * Holds typed references to every view of the settings layout. inflate creates the tree, and bind
 * looks up 31 required descendants by id in a fixed order, then passes them with the root to the
 * private constructor. The fields cover the title and close button, balance seek bar, output
 * device spinner, equalizer switch, reset image and custom EqualizerView, three preference
 * switches with their titles, a logs button, and plain layout and divider views. A single absent
 * id aborts the whole bind, so every listed view must exist in any layout variant.
 */
package com.mirefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.mirefen.app.R;
import com.mirefen.app.view.EqualizerView;

public final class ActivitySettingsFragmentBinding implements ViewBinding {
  /**
   * The same object as main2. getRoot() returns it as a ConstraintLayout, which bind enforces by
   * casting the root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView activityTitle;

  /**
   * The layout's balanceSeekBar view must be an AppCompatSeekBar or a subclass; otherwise the
   * typed lookup in bind throws ClassCastException instead of returning null.
   */
  @NonNull
  public final AppCompatSeekBar balanceSeekBar;

  @NonNull
  public final AppCompatImageButton closeButton;

  /**
   * Found under eq_switch: ids with underscores map to camel-case fields, so renaming one side
   * means renaming the other.
   */
  @NonNull
  public final SwitchMaterial eqSwitch;

  @NonNull
  public final LinearLayout layoutEqualiser;

  @NonNull
  public final LinearLayout line1;

  @NonNull
  public final LinearLayout line2;

  @NonNull
  public final LinearLayout line3;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final Button logsButton;

  /**
   * A descendant ConstraintLayout found under R.id.main, not the root; main2 holds the root.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ConstraintLayout main2;

  /**
   * Each preference switch has a separate title text view, and bind requires both halves of all
   * three pairs.
   */
  @NonNull
  public final SwitchMaterial preferenceAutostart;

  @NonNull
  public final AppCompatTextView preferenceAutostartTitle;

  @NonNull
  public final SwitchMaterial preferenceBackgroundPlayback;

  @NonNull
  public final AppCompatTextView preferenceBackgroundPlaybackTitle;

  @NonNull
  public final SwitchMaterial preferenceSmoothStart;

  @NonNull
  public final AppCompatTextView preferenceSmoothStartTitle;

  @NonNull
  public final ImageView resetEq;

  /**
   * Typed as the platform Spinner, so any Spinner subclass in the layout still binds.
   */
  @NonNull
  public final Spinner spinnerOutputDevice;

  @NonNull
  public final AppCompatTextView titleEqualiser;

  @NonNull
  public final AppCompatTextView titleLeft;

  @NonNull
  public final AppCompatTextView titleOutputdevice;

  @NonNull
  public final AppCompatTextView titleRight;

  @NonNull
  public final AppCompatTextView titleSettingsAdditional;

  @NonNull
  public final AppCompatTextView titleSoundbalance;

  /**
   * view, view2, view3 and view5 are typed as plain View, so any widget under those ids passes.
   * Only their absence can fail bind.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  @NonNull
  public final View view5;

  /**
   * The one field of an app-defined type: the element under view_eq must be an EqualizerView or a
   * subclass.
   */
  @NonNull
  public final EqualizerView viewEq;

  private ActivitySettingsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView activityTitle, @NonNull AppCompatSeekBar balanceSeekBar,
      @NonNull AppCompatImageButton closeButton, @NonNull SwitchMaterial eqSwitch,
      @NonNull LinearLayout layoutEqualiser, @NonNull LinearLayout line1,
      @NonNull LinearLayout line2, @NonNull LinearLayout line3, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout linearLayout2, @NonNull Button logsButton,
      @NonNull ConstraintLayout main, @NonNull ConstraintLayout main2,
      @NonNull SwitchMaterial preferenceAutostart,
      @NonNull AppCompatTextView preferenceAutostartTitle,
      @NonNull SwitchMaterial preferenceBackgroundPlayback,
      @NonNull AppCompatTextView preferenceBackgroundPlaybackTitle,
      @NonNull SwitchMaterial preferenceSmoothStart,
      @NonNull AppCompatTextView preferenceSmoothStartTitle, @NonNull ImageView resetEq,
      @NonNull Spinner spinnerOutputDevice, @NonNull AppCompatTextView titleEqualiser,
      @NonNull AppCompatTextView titleLeft, @NonNull AppCompatTextView titleOutputdevice,
      @NonNull AppCompatTextView titleRight, @NonNull AppCompatTextView titleSettingsAdditional,
      @NonNull AppCompatTextView titleSoundbalance, @NonNull View view, @NonNull View view2,
      @NonNull View view3, @NonNull View view5, @NonNull EqualizerView viewEq) {
    this.rootView = rootView;
    this.activityTitle = activityTitle;
    this.balanceSeekBar = balanceSeekBar;
    this.closeButton = closeButton;
    this.eqSwitch = eqSwitch;
    this.layoutEqualiser = layoutEqualiser;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.logsButton = logsButton;
    this.main = main;
    this.main2 = main2;
    this.preferenceAutostart = preferenceAutostart;
    this.preferenceAutostartTitle = preferenceAutostartTitle;
    this.preferenceBackgroundPlayback = preferenceBackgroundPlayback;
    this.preferenceBackgroundPlaybackTitle = preferenceBackgroundPlaybackTitle;
    this.preferenceSmoothStart = preferenceSmoothStart;
    this.preferenceSmoothStartTitle = preferenceSmoothStartTitle;
    this.resetEq = resetEq;
    this.spinnerOutputDevice = spinnerOutputDevice;
    this.titleEqualiser = titleEqualiser;
    this.titleLeft = titleLeft;
    this.titleOutputdevice = titleOutputdevice;
    this.titleRight = titleRight;
    this.titleSettingsAdditional = titleSettingsAdditional;
    this.titleSoundbalance = titleSoundbalance;
    this.view = view;
    this.view2 = view2;
    this.view3 = view3;
    this.view5 = view5;
    this.viewEq = viewEq;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root view is created without container layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here and done by addView instead. A true attachToParent with a null
    // parent throws from addView.
    View root = inflater.inflate(R.layout.activity_settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in field order, and the first of the 31 that returns null ends the block.
      // Later ids are never searched, so the error names only the earliest missing view.
      id = R.id.activity_title;
      AppCompatTextView activityTitle = ViewBindings.findChildViewById(rootView, id);
      if (activityTitle == null) {
        break missingId;
      }

      id = R.id.balanceSeekBar;
      AppCompatSeekBar balanceSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (balanceSeekBar == null) {
        break missingId;
      }

      id = R.id.close_button;
      AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.eq_switch;
      SwitchMaterial eqSwitch = ViewBindings.findChildViewById(rootView, id);
      if (eqSwitch == null) {
        break missingId;
      }

      id = R.id.layoutEqualiser;
      LinearLayout layoutEqualiser = ViewBindings.findChildViewById(rootView, id);
      if (layoutEqualiser == null) {
        break missingId;
      }

      id = R.id.line1;
      LinearLayout line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      LinearLayout line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      LinearLayout line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.logsButton;
      Button logsButton = ViewBindings.findChildViewById(rootView, id);
      if (logsButton == null) {
        break missingId;
      }

      // The search runs over the root's descendants, so this requires an inner ConstraintLayout
      // with id main, separate from the root.
      id = R.id.main;
      ConstraintLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      // The root needs no lookup. Casting it here means a root of another type throws
      // ClassCastException, but only after the first twelve lookups succeed.
      ConstraintLayout main2 = (ConstraintLayout) rootView;

      id = R.id.preference_autostart;
      SwitchMaterial preferenceAutostart = ViewBindings.findChildViewById(rootView, id);
      if (preferenceAutostart == null) {
        break missingId;
      }

      id = R.id.preference_autostart_title;
      AppCompatTextView preferenceAutostartTitle = ViewBindings.findChildViewById(rootView, id);
      if (preferenceAutostartTitle == null) {
        break missingId;
      }

      id = R.id.preference_background_playback;
      SwitchMaterial preferenceBackgroundPlayback = ViewBindings.findChildViewById(rootView, id);
      if (preferenceBackgroundPlayback == null) {
        break missingId;
      }

      id = R.id.preference_background_playback_title;
      AppCompatTextView preferenceBackgroundPlaybackTitle = ViewBindings.findChildViewById(rootView, id);
      if (preferenceBackgroundPlaybackTitle == null) {
        break missingId;
      }

      id = R.id.preference_smooth_start;
      SwitchMaterial preferenceSmoothStart = ViewBindings.findChildViewById(rootView, id);
      if (preferenceSmoothStart == null) {
        break missingId;
      }

      id = R.id.preference_smooth_start_title;
      AppCompatTextView preferenceSmoothStartTitle = ViewBindings.findChildViewById(rootView, id);
      if (preferenceSmoothStartTitle == null) {
        break missingId;
      }

      id = R.id.resetEq;
      ImageView resetEq = ViewBindings.findChildViewById(rootView, id);
      if (resetEq == null) {
        break missingId;
      }

      id = R.id.spinnerOutputDevice;
      Spinner spinnerOutputDevice = ViewBindings.findChildViewById(rootView, id);
      if (spinnerOutputDevice == null) {
        break missingId;
      }

      id = R.id.title_equaliser;
      AppCompatTextView titleEqualiser = ViewBindings.findChildViewById(rootView, id);
      if (titleEqualiser == null) {
        break missingId;
      }

      id = R.id.title_left;
      AppCompatTextView titleLeft = ViewBindings.findChildViewById(rootView, id);
      if (titleLeft == null) {
        break missingId;
      }

      id = R.id.title_outputdevice;
      AppCompatTextView titleOutputdevice = ViewBindings.findChildViewById(rootView, id);
      if (titleOutputdevice == null) {
        break missingId;
      }

      id = R.id.title_right;
      AppCompatTextView titleRight = ViewBindings.findChildViewById(rootView, id);
      if (titleRight == null) {
        break missingId;
      }

      id = R.id.title_settings_additional;
      AppCompatTextView titleSettingsAdditional = ViewBindings.findChildViewById(rootView, id);
      if (titleSettingsAdditional == null) {
        break missingId;
      }

      id = R.id.title_soundbalance;
      AppCompatTextView titleSoundbalance = ViewBindings.findChildViewById(rootView, id);
      if (titleSoundbalance == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view5;
      View view5 = ViewBindings.findChildViewById(rootView, id);
      if (view5 == null) {
        break missingId;
      }

      // view_eq is checked last, so it appears in the error only when all 30 other views exist.
      id = R.id.view_eq;
      EqualizerView viewEq = ViewBindings.findChildViewById(rootView, id);
      if (viewEq == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Many neighbours share a type,
      // such as the LinearLayouts and the title text views, so a swap would still compile but put
      // the wrong view in a field.
      return new ActivitySettingsFragmentBinding((ConstraintLayout) rootView, activityTitle,
          balanceSeekBar, closeButton, eqSwitch, layoutEqualiser, line1, line2, line3, linearLayout,
          linearLayout2, logsButton, main, main2, preferenceAutostart, preferenceAutostartTitle,
          preferenceBackgroundPlayback, preferenceBackgroundPlaybackTitle, preferenceSmoothStart,
          preferenceSmoothStartTitle, resetEq, spinnerOutputDevice, titleEqualiser, titleLeft,
          titleOutputdevice, titleRight, titleSettingsAdditional, titleSoundbalance, view, view2,
          view3, view5, viewEq);
    }
    // getResourceName returns the full name in package:type/entry form. If only title_left is
    // missing, for example, the message ends with that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
