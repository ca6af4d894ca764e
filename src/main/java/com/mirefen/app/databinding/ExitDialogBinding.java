/*
 * Wraps the exit_dialog layout and holds typed references to its card, close and confirm buttons,
 * subtitle and title under a ConstraintLayout root. Callers either inflate through one of the two
 * inflate methods or pass an existing view to bind, and both routes share the same
 * lookup-and-validate step. Five lookups must all succeed before the constructor runs, so a caller
 * holding an instance can use every public field without null checks.
 */
package com.mirefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirefen.app.R;

public final class ExitDialogBinding implements ViewBinding {
  /**
   * The root as given to bind. It is not searched for ids itself; only its children and their
   * subtrees are.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView headerSubtitle;

  @NonNull
  public final TextView headerTitle;

  private ExitDialogBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull Button closeButton, @NonNull Button confirmButton,
      @NonNull TextView headerSubtitle, @NonNull TextView headerTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
    this.headerSubtitle = headerSubtitle;
    this.headerTitle = headerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExitDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A convenience form for callers that have no container yet. The root comes back detached and
    // without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with a parent but attach set to false keeps the root's layout_ attributes. Adding
    // the view by hand when requested gives the same end state as letting the inflater attach it.
    View root = inflater.inflate(R.layout.exit_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExitDialogBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // The block ends in return, so control reaches the code after it only through a break, that
    // is, only when some view is missing.
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // The two Button lookups are separate ids; a layout that has the confirm button but no close
      // button stops here and reports close_button.
      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.header_subtitle;
      TextView headerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (headerSubtitle == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      // The cast of rootView happens only after all lookups pass, so a wrong root type is reported
      // as ClassCastException rather than as a missing id.
      return new ExitDialogBinding((ConstraintLayout) rootView, cardView, closeButton,
          confirmButton, headerSubtitle, headerTitle);
    }
    // getResourceName throws Resources.NotFoundException if the id is unknown to the root's
    // resources, in place of the intended NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
