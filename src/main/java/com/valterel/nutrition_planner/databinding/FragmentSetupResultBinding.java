/*
 * Binds fragment_setup_result, storing only its root ConstraintLayout in a final field. inflate
 * produces the tree and hands it to bind, which checks and casts it before constructing the
 * binding.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valterel.nutrition_planner.R;

public final class FragmentSetupResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentSetupResultBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetupResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, leaving the root detached and without container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetupResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the layout root, not the parent; attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_setup_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetupResultBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any ConstraintLayout root is accepted; no child ids are verified.
    return new FragmentSetupResultBinding((ConstraintLayout) rootView);
  }
}
