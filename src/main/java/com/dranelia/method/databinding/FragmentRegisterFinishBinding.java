/*
 * Wraps a layout whose root is a ScrollView and holds direct references to one MaterialButton,
 * three TextViews and two FrameLayouts inside it. Both inflate overloads pass the inflated root to
 * bind. bind resolves each child by id in a fixed order, then either builds the binding from all
 * six or throws a NullPointerException naming the first id it could not find. After that, callers
 * read the public final fields, and getRoot returns the ScrollView that gets attached or handed
 * back as the fragment's view.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentRegisterFinishBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Every public field is non-null once an instance exists, because bind reaches the constructor
   * only after all six lookups succeed.
   */
  @NonNull
  public final MaterialButton startButton;

  @NonNull
  public final FrameLayout step12dash;

  @NonNull
  public final TextView step1view;

  @NonNull
  public final FrameLayout step23dash;

  @NonNull
  public final TextView step2view;

  @NonNull
  public final TextView step3view;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private FragmentRegisterFinishBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton startButton, @NonNull FrameLayout step12dash,
      @NonNull TextView step1view, @NonNull FrameLayout step23dash, @NonNull TextView step2view,
      @NonNull TextView step3view) {
    this.rootView = rootView;
    this.startButton = startButton;
    this.step12dash = step12dash;
    this.step1view = step1view;
    this.step23dash = step23dash;
    this.step2view = step2view;
    this.step3view = step3view;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterFinishBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the root's layout_* attributes, so the caller must
    // supply layout params when it attaches the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only provides layout params and the inflater
    // returns the layout root rather than parent. Attaching is left to addView, so attachToParent
    // true with a null parent fails there with a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_register_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterFinishBinding bind(@NonNull View rootView) {
    // Leaves the block on the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.start_button;
      MaterialButton startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.step12dash;
      FrameLayout step12dash = ViewBindings.findChildViewById(rootView, id);
      if (step12dash == null) {
        break missingId;
      }

      id = R.id.step1view;
      TextView step1view = ViewBindings.findChildViewById(rootView, id);
      if (step1view == null) {
        break missingId;
      }

      id = R.id.step23dash;
      FrameLayout step23dash = ViewBindings.findChildViewById(rootView, id);
      if (step23dash == null) {
        break missingId;
      }

      id = R.id.step2view;
      TextView step2view = ViewBindings.findChildViewById(rootView, id);
      if (step2view == null) {
        break missingId;
      }

      id = R.id.step3view;
      TextView step3view = ViewBindings.findChildViewById(rootView, id);
      if (step3view == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ScrollView; any other root type fails here with
      // ClassCastException.
      return new FragmentRegisterFinishBinding((ScrollView) rootView, startButton, step12dash,
          step1view, step23dash, step2view, step3view);
    }
    // Reached only through a break. For example, if step1view and step3view are both absent, the
    // start_button and step12dash checks pass and id is set to R.id.step1view, so the message
    // names step1view and never step3view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
