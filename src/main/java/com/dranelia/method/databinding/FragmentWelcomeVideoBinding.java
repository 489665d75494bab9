/*
 * Wraps the fragment_welcome_video layout and exposes only its LinearLayout root, binding no child
 * views. inflate builds the tree from the resource and returns bind(root), which null-checks and
 * stores it.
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

@SuppressWarnings("usage")
public final class FragmentWelcomeVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentWelcomeVideoBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWelcomeVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWelcomeVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root instead of parent. Attaching,
    // if asked for, goes through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_welcome_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWelcomeVideoBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at runtime, so a null view is caught here with a message
    // naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a LinearLayout.
    return new FragmentWelcomeVideoBinding((LinearLayout) rootView);
  }
}
