/*
 * Holds the single tab label of a custom_rounded_tab layout under a ConstraintLayout root. inflate
 * inflates the layout without attaching it, adds it to the parent by hand if asked, and calls
 * bind. bind either finds text_view_tab and builds the holder, or throws with that ID's resource
 * name.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

public final class CustomRoundedTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewTab;

  private CustomRoundedTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textViewTab) {
    this.rootView = rootView;
    this.textViewTab = textViewTab;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomRoundedTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomRoundedTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for layout params; attach stays false so bind receives the root itself.
    View root = inflater.inflate(R.layout.custom_rounded_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomRoundedTabBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // The tab label is the only required child, so it is the only ID this bind can report.
      id = R.id.text_view_tab;
      TextView textViewTab = ViewBindings.findChildViewById(rootView, id);
      if (textViewTab == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root even when the label was found; any other root
      // type throws ClassCastException.
      return new CustomRoundedTabBinding((ConstraintLayout) rootView, textViewTab);
    }
    // getResourceName turns the missing ID into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
