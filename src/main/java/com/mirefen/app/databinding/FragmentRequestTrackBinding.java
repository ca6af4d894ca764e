/*
 * Wraps the fragment_request_track layout and exposes eight views under a ConstraintLayout root: a
 * back button, a title, name and message edit fields, a scroll container, a send button, a track
 * image and a track title. Both inflate overloads inflate the layout and then call bind, which
 * callers may also use on a root they inflated themselves. bind walks the eight ids in a fixed
 * order, builds the binding only when every view is found, and otherwise throws
 * NullPointerException naming the first missing id. Every public field is final and set exactly
 * once, in the private constructor.
 */
package com.mirefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.mirefen.app.R;

public final class FragmentRequestTrackBinding implements ViewBinding {
  /**
   * Kept alongside the children so getRoot returns the exact view that bind was given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton backBtn;

  @NonNull
  public final AppCompatTextView fragmentTitle;

  @NonNull
  public final AppCompatEditText requestMessage;

  @NonNull
  public final AppCompatEditText requestName;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final MaterialButton sendBroadcast;

  @NonNull
  public final ShapeableImageView trackImage;

  @NonNull
  public final AppCompatTextView trackTitle;

  /**
   * Only bind reaches this constructor, so each of the eight fields is guaranteed non-null when
   * stored.
   */
  private FragmentRequestTrackBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton backBtn, @NonNull AppCompatTextView fragmentTitle,
      @NonNull AppCompatEditText requestMessage, @NonNull AppCompatEditText requestName,
      @NonNull NestedScrollView scrollContainer, @NonNull MaterialButton sendBroadcast,
      @NonNull ShapeableImageView trackImage, @NonNull AppCompatTextView trackTitle) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.fragmentTitle = fragmentTitle;
    this.requestMessage = requestMessage;
    this.requestName = requestName;
    this.scrollContainer = scrollContainer;
    this.sendBroadcast = sendBroadcast;
    this.trackImage = trackImage;
    this.trackTitle = trackTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRequestTrackBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and false. The root's layout_
    // attributes are then not applied, because there is no parent to build params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRequestTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, shapes the root's layout params, but attaching is deferred. A true
    // attachToParent with a null parent makes the following addView fail.
    View root = inflater.inflate(R.layout.fragment_request_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRequestTrackBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // The labeled block lets every failed lookup share one exit; after a break, id is the only
    // state carried to the throw.
    missingId: {
      id = R.id.back_btn;
      AppCompatImageButton backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.fragment_title;
      AppCompatTextView fragmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTitle == null) {
        break missingId;
      }

      // The two edit fields are both AppCompatEditText, so a layout that swaps request_message and
      // request_name binds without error but with the fields exchanged.
      id = R.id.request_message;
      AppCompatEditText requestMessage = ViewBindings.findChildViewById(rootView, id);
      if (requestMessage == null) {
        break missingId;
      }

      id = R.id.request_name;
      AppCompatEditText requestName = ViewBindings.findChildViewById(rootView, id);
      if (requestName == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      // For example, a layout that has the first five views but lacks send_broadcast leaves the
      // block here, and the message names send_broadcast; track_image and track_title are not
      // looked up.
      id = R.id.send_broadcast;
      MaterialButton sendBroadcast = ViewBindings.findChildViewById(rootView, id);
      if (sendBroadcast == null) {
        break missingId;
      }

      id = R.id.track_image;
      ShapeableImageView trackImage = ViewBindings.findChildViewById(rootView, id);
      if (trackImage == null) {
        break missingId;
      }

      id = R.id.track_title;
      AppCompatTextView trackTitle = ViewBindings.findChildViewById(rootView, id);
      if (trackTitle == null) {
        break missingId;
      }

      // Casting rootView happens after all lookups, so a non-ConstraintLayout root throws
      // ClassCastException rather than NullPointerException.
      return new FragmentRequestTrackBinding((ConstraintLayout) rootView, backBtn, fragmentTitle,
          requestMessage, requestName, scrollContainer, sendBroadcast, trackImage, trackTitle);
    }
    // The resource name includes package and type, so the message reads as a full name ending in
    // id/ followed by the missing view's id name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
