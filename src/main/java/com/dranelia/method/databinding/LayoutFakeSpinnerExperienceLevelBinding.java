/*
 * Binds the layout_fake_spinner_experience_level layout, whose FrameLayout root holds one
 * RecyclerView exposed as rcv. inflate builds the tree, and bind checks that rcv exists before
 * creating the binding.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

public final class LayoutFakeSpinnerExperienceLevelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rcv;

  private LayoutFakeSpinnerExperienceLevelBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rcv) {
    this.rootView = rootView;
    this.rcv = rcv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFakeSpinnerExperienceLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFakeSpinnerExperienceLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_fake_spinner_experience_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFakeSpinnerExperienceLevelBinding bind(@NonNull View rootView) {
    // With only one child there is no shared id variable; R.id.rcv is used directly for both the
    // lookup and the error message.
    RecyclerView rcv = ViewBindings.findChildViewById(rootView, R.id.rcv);
    if (rcv == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.rcv)));
    }

    // The root must be a FrameLayout; otherwise this cast throws ClassCastException, even though
    // rcv was already found.
    return new LayoutFakeSpinnerExperienceLevelBinding((FrameLayout) rootView, rcv);
  }
}
