/*
 * Binds the description-editing layout to its LinearLayout root and 5 child views: two text
 * actions, an edit field, a header row and a title. inflate produces the tree and delegates to
 * bind. bind checks each id in turn and either builds the holder or throws with the first missing
 * id's resource name.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

public final class FragmentDescriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final EditText descriptionEdit;

  @NonNull
  public final LinearLayout headLayoutMenu;

  @NonNull
  public final TextView save;

  @NonNull
  public final TextView titleOfOwnWorkout;

  /**
   * Reached only through bind, so every argument is a non-null view from one tree.
   */
  private FragmentDescriptionBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull EditText descriptionEdit, @NonNull LinearLayout headLayoutMenu,
      @NonNull TextView save, @NonNull TextView titleOfOwnWorkout) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.descriptionEdit = descriptionEdit;
    this.headLayoutMenu = headLayoutMenu;
    this.save = save;
    this.titleOfOwnWorkout = titleOfOwnWorkout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false keeps the returned view as the layout root while still
    // giving it LayoutParams from that parent.
    View root = inflater.inflate(R.layout.fragment_description, parent, false);
    // A null parent here throws NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDescriptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order sets which id is reported: with both cancel and save missing, the message names
      // cancel.
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.description_edit;
      // The result is cast to EditText, so a view of another type under this id throws
      // ClassCastException instead of being reported as missing.
      EditText descriptionEdit = ViewBindings.findChildViewById(rootView, id);
      if (descriptionEdit == null) {
        break missingId;
      }

      id = R.id.head_layout_menu;
      LinearLayout headLayoutMenu = ViewBindings.findChildViewById(rootView, id);
      if (headLayoutMenu == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.title_of_ownWorkout;
      TextView titleOfOwnWorkout = ViewBindings.findChildViewById(rootView, id);
      if (titleOfOwnWorkout == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other root throws ClassCastException after all lookups
      // pass.
      return new FragmentDescriptionBinding((LinearLayout) rootView, cancel, descriptionEdit,
          headLayoutMenu, save, titleOfOwnWorkout);
    }
    // The resource name is resolved only on the failure path, after the block has been left
    // through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
