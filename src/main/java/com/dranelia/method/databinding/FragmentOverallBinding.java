/*
 * Binds the fragment_overall layout, exposing its ConstraintLayout root and the RecyclerView with
 * id rv_overall. inflate creates the hierarchy and hands it to bind, which looks up the one
 * required child and throws if it is absent.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

public final class FragmentOverallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvOverall;

  private FragmentOverallBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvOverall) {
    this.rootView = rootView;
    this.rvOverall = rvOverall;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOverallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOverallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params are resolved from it; attachment happens below
    // and fails at addView if the flag is true but parent is null.
    View root = inflater.inflate(R.layout.fragment_overall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOverallBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // The labeled block lets a failed lookup skip the constructor and reach the error path with id
    // still holding the id that was not found, so a layout without rv_overall throws with that
    // resource's name.
    missingId: {
      id = R.id.rv_overall;
      RecyclerView rvOverall = ViewBindings.findChildViewById(rootView, id);
      if (rvOverall == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root element is not a ConstraintLayout.
      return new FragmentOverallBinding((ConstraintLayout) rootView, rvOverall);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
