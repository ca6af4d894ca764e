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

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;
import com.mirefen.app.R;

public final class FragmentInfoBinding implements ViewBinding {
  /**
   * Returned by getRoot; the five public fields are all descendants of this view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton contact;

  @NonNull
  public final FlexboxLayout flexboxLayout;

  @NonNull
  public final AppCompatTextView fragmentCopyright;

  @NonNull
  public final AppCompatTextView fragmentSubtitle;

  @NonNull
  public final AppCompatTextView fragmentTitle;

  /**
   * Every argument has already been checked for null by bind, so the constructor only stores them.
   */
  private FragmentInfoBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton contact,
      @NonNull FlexboxLayout flexboxLayout, @NonNull AppCompatTextView fragmentCopyright,
      @NonNull AppCompatTextView fragmentSubtitle, @NonNull AppCompatTextView fragmentTitle) {
    this.rootView = rootView;
    this.contact = contact;
    this.flexboxLayout = flexboxLayout;
    this.fragmentCopyright = fragmentCopyright;
    this.fragmentSubtitle = fragmentSubtitle;
    this.fragmentTitle = fragmentTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with parent null and attachToParent false, so the second overload's addView branch
    // is never taken from here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only; attaching, if asked for, is done in the next
    // step and needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInfoBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // findChildViewById returns null when rootView is not a ViewGroup, so a plain View as root
    // fails at the first lookup and reports contact.
    missingId: {
      id = R.id.contact;
      // The returned view is cast to MaterialButton at this assignment; a view with this id but of
      // another type throws ClassCastException here instead of leaving the block.
      MaterialButton contact = ViewBindings.findChildViewById(rootView, id);
      if (contact == null) {
        break missingId;
      }

      id = R.id.flexboxLayout;
      FlexboxLayout flexboxLayout = ViewBindings.findChildViewById(rootView, id);
      if (flexboxLayout == null) {
        break missingId;
      }

      // The three text views share the type AppCompatTextView, so only their distinct ids keep
      // them apart; a swapped id in the layout would still bind without error.
      id = R.id.fragment_copyright;
      AppCompatTextView fragmentCopyright = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCopyright == null) {
        break missingId;
      }

      id = R.id.fragment_subtitle;
      AppCompatTextView fragmentSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSubtitle == null) {
        break missingId;
      }

      id = R.id.fragment_title;
      AppCompatTextView fragmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTitle == null) {
        break missingId;
      }

      // The root cast happens last; a root that is not a ConstraintLayout passes all lookups and
      // then throws ClassCastException here.
      return new FragmentInfoBinding((ConstraintLayout) rootView, contact, flexboxLayout,
          fragmentCopyright, fragmentSubtitle, fragmentTitle);
    }
    // id still holds the value set just before the failing lookup; for example, if only
    // fragment_subtitle is absent, the message names fragment_subtitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
