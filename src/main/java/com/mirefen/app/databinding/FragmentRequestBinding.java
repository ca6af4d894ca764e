/*
 * Wraps the fragment_request layout and exposes seven views under a ConstraintLayout root: a
 * title, a scroll container, a search field and its input layout, a ViewPager2 song list, a page
 * label and a Slider. The two inflate methods differ only in whether a parent and attach flag are
 * given, and both hand the inflated root to bind. bind fills each field by searching the root's
 * children in declaration order and stops at the first id it cannot find, throwing with that id's
 * resource name. Instances exist only once all seven lookups succeed, so callers never see a
 * partly bound object.
 */
package com.mirefen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mirefen.app.R;

public final class FragmentRequestBinding implements ViewBinding {
  /**
   * Private and final, so the only access is through getRoot, which always returns this same view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView fragmentTitle;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final TextInputEditText searchField;

  @NonNull
  public final TextInputLayout searchInput;

  @NonNull
  public final ViewPager2 songListContainer;

  @NonNull
  public final AppCompatTextView songListPages;

  @NonNull
  public final Slider songListSeekBar;

  /**
   * The constructor stores its arguments without checks, because bind calls it only after all
   * seven lookups are non-null.
   */
  private FragmentRequestBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView fragmentTitle, @NonNull NestedScrollView scrollContainer,
      @NonNull TextInputEditText searchField, @NonNull TextInputLayout searchInput,
      @NonNull ViewPager2 songListContainer, @NonNull AppCompatTextView songListPages,
      @NonNull Slider songListSeekBar) {
    this.rootView = rootView;
    this.fragmentTitle = fragmentTitle;
    this.scrollContainer = scrollContainer;
    this.searchField = searchField;
    this.searchInput = searchInput;
    this.songListContainer = songListContainer;
    this.songListPages = songListPages;
    this.songListSeekBar = songListSeekBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned unattached and without layout params from a container; attach it
    // yourself or use the three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed at false so the inflater returns the layout root and not the parent, which
    // bind needs as its argument.
    View root = inflater.inflate(R.layout.fragment_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRequestBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported by name.
    int id;
    // Each lookup asks every direct child of rootView, in child order, to search its own subtree.
    // With a duplicate id, the view in the earliest child's subtree wins.
    missingId: {
      id = R.id.fragment_title;
      AppCompatTextView fragmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTitle == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      // The search field and the search input layout are bound by separate ids; a missing field
      // stops here before search_input is even looked up.
      id = R.id.search_field;
      TextInputEditText searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.search_input;
      TextInputLayout searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      // As with every lookup here, a view with this id but not of type ViewPager2 causes
      // ClassCastException at this assignment, not a break.
      id = R.id.song_list_container;
      ViewPager2 songListContainer = ViewBindings.findChildViewById(rootView, id);
      if (songListContainer == null) {
        break missingId;
      }

      id = R.id.song_list_pages;
      AppCompatTextView songListPages = ViewBindings.findChildViewById(rootView, id);
      if (songListPages == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return means all seven views were found.
      id = R.id.song_list_seek_bar;
      Slider songListSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (songListSeekBar == null) {
        break missingId;
      }

      // The ConstraintLayout cast is checked only at this point, so a root of another type fails
      // here with ClassCastException.
      return new FragmentRequestBinding((ConstraintLayout) rootView, fragmentTitle, scrollContainer,
          searchField, searchInput, songListContainer, songListPages, songListSeekBar);
    }
    // Lookups stop at the first failure; if both song_list_pages and song_list_seek_bar are
    // missing, only song_list_pages is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
