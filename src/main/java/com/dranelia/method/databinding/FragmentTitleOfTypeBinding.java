/*
 * Binds a small LinearLayout layout with two required TextViews. inflate builds the tree from
 * R.layout.fragment_title_of_type and bind looks up name_bellow_timer and then sets_timer,
 * throwing on the first one missing. Callers set text through the two public fields.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

public final class FragmentTitleOfTypeBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final TextView nameBellowTimer;

  @NonNull public final TextView setsTimer;

  /**
   * Private, so instances come only from bind after both text views are found.
   */
  private FragmentTitleOfTypeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView nameBellowTimer, @NonNull TextView setsTimer) {
    this.rootView = rootView;
    this.nameBellowTimer = nameBellowTimer;
    this.setsTimer = setsTimer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTitleOfTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTitleOfTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root is what gets bound; addView attaches it on request,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_title_of_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTitleOfTypeBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, report its ID.
    int id;
    // If name_bellow_timer is missing, the break leaves id at R.id.name_bellow_timer and
    // sets_timer is never searched; if only sets_timer is missing, id is R.id.sets_timer.
    missingId: {
      id = R.id.name_bellow_timer;
      TextView nameBellowTimer = ViewBindings.findChildViewById(rootView, id);
      if (nameBellowTimer == null) {
        break missingId;
      }

      id = R.id.sets_timer;
      TextView setsTimer = ViewBindings.findChildViewById(rootView, id);
      if (setsTimer == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new FragmentTitleOfTypeBinding((LinearLayout) rootView, nameBellowTimer, setsTimer);
    }
    // The exception message carries the resource name of whichever ID failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
