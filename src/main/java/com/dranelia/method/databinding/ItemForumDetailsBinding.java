/*
 * Wraps the item_forum_details layout, whose LinearLayout root is itself the view exposed as
 * headerLinear. Both inflate overloads end in bind, which needs no id lookups and so only checks
 * for a null root.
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

public final class ItemForumDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root returned by getRoot, not a separate child.
   */
  @NonNull
  public final LinearLayout headerLinear;

  private ItemForumDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout headerLinear) {
    this.rootView = rootView;
    this.headerLinear = headerLinear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemForumDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemForumDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_forum_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemForumDetailsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself serves as headerLinear, so no child lookup is needed and nothing can be
    // missing; the cast throws if the root is not a LinearLayout.
    LinearLayout headerLinear = (LinearLayout) rootView;
    return new ItemForumDetailsBinding((LinearLayout) rootView, headerLinear);
  }
}
