/*
 * Wraps the LinearLayout root of fragment_setup_program and exposes only that root through
 * getRoot. Both inflate overloads end in bind, which rejects null and casts.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranelia.method.R;

public final class FragmentSetupProgramBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentSetupProgramBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetupProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetupProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only for layout params; attaching happens afterward through addView when
    // requested, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_setup_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetupProgramBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast below and yield a binding whose getRoot
    // returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout fails here with ClassCastException.
    return new FragmentSetupProgramBinding((LinearLayout) rootView);
  }
}
