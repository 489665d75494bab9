/*
 * Binds the fragment_onboarding_count_trainings layout: a RelativeLayout root with a header and
 * three option text views. inflate creates the tree and delegates to bind, which resolves header,
 * one_two, six_seven and three_five in that order. Only after all four are found does bind build
 * the immutable holder. Callers read the public final fields and reach the root through getRoot.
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

public final class FragmentOnboardingCountTrainingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView oneTwo;

  @NonNull
  public final TextView sixSeven;

  @NonNull
  public final TextView threeFive;

  private FragmentOnboardingCountTrainingsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView header, @NonNull TextView oneTwo, @NonNull TextView sixSeven,
      @NonNull TextView threeFive) {
    this.rootView = rootView;
    this.header = header;
    this.oneTwo = oneTwo;
    this.sixSeven = sixSeven;
    this.threeFive = threeFive;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingCountTrainingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root's layout_ attributes are dropped
    // and the caller must add the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingCountTrainingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching the root itself, so addView below is
    // the only attach step. A true flag with a null parent fails there with NullPointerException.
    View root = inflater.inflate(R.layout.fragment_onboarding_count_trainings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingCountTrainingsBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its resource name.
    int id;
    // The order of the lookups decides which id is reported when several are missing. If one_two
    // and three_five are both absent, the break happens at one_two and the message names only that
    // id.
    missingId: {
      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.one_two;
      TextView oneTwo = ViewBindings.findChildViewById(rootView, id);
      if (oneTwo == null) {
        break missingId;
      }

      id = R.id.six_seven;
      TextView sixSeven = ViewBindings.findChildViewById(rootView, id);
      if (sixSeven == null) {
        break missingId;
      }

      id = R.id.three_five;
      TextView threeFive = ViewBindings.findChildViewById(rootView, id);
      if (threeFive == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout, even after every
      // child was found.
      return new FragmentOnboardingCountTrainingsBinding((RelativeLayout) rootView, header, oneTwo,
          sixSeven, threeFive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
