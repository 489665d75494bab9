/*
 * Binds the fragment_explore layout. inflate builds the view tree and passes its ConstraintLayout
 * root to bind. bind finds six required child views, including a HeaderView from the app's ui
 * package, stores them in final fields, and fails with a NullPointerException naming the first one
 * absent. Callers then reach the search field, list, scroll container and spacer through these
 * fields, and the whole tree through getRoot.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.dranelia.method.ui.HeaderView;

public final class FragmentExploreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomSpace;

  @NonNull
  public final EditText guideSearchEditText;

  @NonNull
  public final HeaderView headerView;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final NestedScrollView nestedScrollView3;

  @NonNull
  public final RecyclerView rvLearn;

  /**
   * Private, so every instance passes through bind's null checks first.
   */
  private FragmentExploreBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomSpace,
      @NonNull EditText guideSearchEditText, @NonNull HeaderView headerView,
      @NonNull LinearLayout linearLayout2, @NonNull NestedScrollView nestedScrollView3,
      @NonNull RecyclerView rvLearn) {
    this.rootView = rootView;
    this.bottomSpace = bottomSpace;
    this.guideSearchEditText = guideSearchEditText;
    this.headerView = headerView;
    this.linearLayout2 = linearLayout2;
    this.nestedScrollView3 = nestedScrollView3;
    this.rvLearn = rvLearn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExploreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root carries no parent-specific layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExploreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that inflate returns the layout root, not the parent;
    // attaching, when requested, is done by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_explore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExploreBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a failed lookup it identifies the missing view.
    int id;
    // Lookups run in alphabetical order of field name, and the first null one breaks out, so only
    // that view is reported even if later ones are missing too.
    missingId: {
      id = R.id.bottom_space;
      View bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.guide_search_edit_text;
      EditText guideSearchEditText = ViewBindings.findChildViewById(rootView, id);
      if (guideSearchEditText == null) {
        break missingId;
      }

      id = R.id.header_view;
      // The view under header_view must be a HeaderView or subclass; any other type fails this
      // assignment with ClassCastException.
      HeaderView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.nestedScrollView3;
      NestedScrollView nestedScrollView3 = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView3 == null) {
        break missingId;
      }

      id = R.id.rv_learn;
      RecyclerView rvLearn = ViewBindings.findChildViewById(rootView, id);
      if (rvLearn == null) {
        break missingId;
      }

      // Built only after all six views were found. The root cast requires the layout's top-level
      // view to be a ConstraintLayout.
      return new FragmentExploreBinding((ConstraintLayout) rootView, bottomSpace,
          guideSearchEditText, headerView, linearLayout2, nestedScrollView3, rvLearn);
    }
    // Converts the failing ID to its package:type/entry name; a missing rv_learn, for example,
    // yields a message ending in id/rv_learn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
