/*
 * Wraps the fragment_workout_library layout, whose RelativeLayout root is exposed twice: as the
 * private root behind getRoot and as the public fragmentWorkoutsFilterList field. No child lookups
 * happen. inflate builds the tree and hands it to bind, which null-checks it and passes the same
 * view to both constructor parameters.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranelia.method.R;

@SuppressWarnings("usage")
public final class FragmentWorkoutLibraryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same object as rootView, because bind passes the root for both parameters, so
   * changes made through either reference affect the one view.
   */
  @NonNull
  public final RelativeLayout fragmentWorkoutsFilterList;

  private FragmentWorkoutLibraryBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout fragmentWorkoutsFilterList) {
    this.rootView = rootView;
    this.fragmentWorkoutsFilterList = fragmentWorkoutsFilterList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkoutLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkoutLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so root is the layout root. addView below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_workout_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkoutLibraryBinding bind(@NonNull View rootView) {
    // Explicit check, because a null would otherwise reach the casts and the final fields
    // unchecked.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view itself carries this field's ID, so no search is needed and the root is reused.
    // The cast throws ClassCastException if it is not a RelativeLayout.
    RelativeLayout fragmentWorkoutsFilterList = (RelativeLayout) rootView;
    return new FragmentWorkoutLibraryBinding((RelativeLayout) rootView, fragmentWorkoutsFilterList
        );
  }
}
