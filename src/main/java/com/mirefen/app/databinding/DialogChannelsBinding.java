/*
 * Wraps the dialog_channels layout and holds typed references to its card, radio group, confirm
 * button and header title under a ConstraintLayout root. Both inflate overloads end in bind, and
 * callers can also call bind directly on a view that is already inflated. bind looks up every view
 * first, so an instance exists only when all four were found, and its fields are never null.
 */
package com.mirefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirefen.app.R;

public final class DialogChannelsBinding implements ViewBinding {
  /**
   * Holds the same view object that bind received, cast to ConstraintLayout; getRoot returns it
   * unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final RadioGroup channelRadioGroup;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView headerTitle;

  /**
   * The constructor is private, so the only way to get an instance is through bind, after every
   * lookup has succeeded.
   */
  private DialogChannelsBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull RadioGroup channelRadioGroup, @NonNull Button confirmButton,
      @NonNull TextView headerTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.channelRadioGroup = channelRadioGroup;
    this.confirmButton = confirmButton;
    this.headerTitle = headerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChannelsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflater has no container to build layout params from and the
    // root's layout_ attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the parent only supplies layout params. When attachToParent
    // is true the root is added afterwards, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_channels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChannelsBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // Lookups run in field order. The first null leaves the block with id still holding that
    // view's id, which skips the constructor and leads to the throw below.
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.channel_radio_group;
      RadioGroup channelRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (channelRadioGroup == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a ConstraintLayout, even when all four
      // children were found.
      return new DialogChannelsBinding((ConstraintLayout) rootView, cardView, channelRadioGroup,
          confirmButton, headerTitle);
    }
    // Turns the failing id into its full resource name; for example, a layout without the radio
    // group gives a message ending in id/channel_radio_group.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
