/*
 * Wraps the item_draft_overview layout and exposes only its root RelativeLayout, since no child
 * view is bound. Both inflate overloads hand the inflated root to bind, which checks for null and
 * casts it.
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

public final class ItemDraftOverviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ItemDraftOverviewBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDraftOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDraftOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false, and the add below attaches the view, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_draft_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDraftOverviewBinding bind(@NonNull View rootView) {
    // The only check bind makes, since there are no child lookups. A root of another type still
    // fails with ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemDraftOverviewBinding((RelativeLayout) rootView);
  }
}
