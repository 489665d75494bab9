/*
 * Holds typed references to the three text views of the fragment_onboarding_brings_you layout,
 * whose root is a RelativeLayout. Both inflate overloads build the view tree and pass it to bind,
 * which looks up each required child by id, casts the root and hands everything to the private
 * constructor. bind can also wrap a tree that was inflated elsewhere.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

public final class FragmentOnboardingBringsYouBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView bringsFirst;

  @NonNull
  public final TextView bringsSecond;

  @NonNull
  public final TextView header;

  /**
   * Only bind calls this constructor, so every instance holds four references that were already
   * checked for null.
   */
  private FragmentOnboardingBringsYouBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView bringsFirst, @NonNull TextView bringsSecond, @NonNull TextView header) {
    this.rootView = rootView;
    this.bringsFirst = bringsFirst;
    this.bringsSecond = bringsSecond;
    this.header = header;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingBringsYouBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the inflater ignores the root's layout_ attributes,
    // because there is no container to build layout parameters from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingBringsYouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout parameters for the root without
    // attaching it; attaching happens below. When attachToParent is true, parent must be non-null
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_onboarding_brings_you, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingBringsYouBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its resource name.
    int id;
    missingId: {
      id = R.id.brings_first;
      TextView bringsFirst = ViewBindings.findChildViewById(rootView, id);
      if (bringsFirst == null) {
        break missingId;
      }

      id = R.id.brings_second;
      TextView bringsSecond = ViewBindings.findChildViewById(rootView, id);
      if (bringsSecond == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      return new FragmentOnboardingBringsYouBinding((RelativeLayout) rootView, bringsFirst,
          bringsSecond, header);
    }
    // id still holds the last value assigned before the break. For example, if brings_first is
    // found but brings_second is not, the message names brings_second.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
