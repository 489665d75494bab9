/*
 * Binds the fragment_search layout, whose root is a ConstraintLayout, to fields for its four
 * required children, including the NestedHeaderView and the search EditText. Both inflate
 * overloads end in bind, which finds each child. bind throws a NullPointerException naming the
 * first child that is missing; otherwise it returns a binding whose getRoot gives the root view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.dranelia.method.ui.NestedHeaderView;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final NestedHeaderView nestedHeaderView;

  @NonNull
  public final RecyclerView rvSearch;

  @NonNull
  public final EditText searchEditText;

  /**
   * Private: only bind creates a binding, and only after all four views were found.
   */
  private FragmentSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout linearLayout2, @NonNull NestedHeaderView nestedHeaderView,
      @NonNull RecyclerView rvSearch, @NonNull EditText searchEditText) {
    this.rootView = rootView;
    this.linearLayout2 = linearLayout2;
    this.nestedHeaderView = nestedHeaderView;
    this.rvSearch = rvSearch;
    this.searchEditText = searchEditText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when attachToParent is true, then adds the root itself, so
    // parent must be non-null in that case. When a parent is given, the root still gets layout
    // parameters suited to it.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in field order: linearLayout2, nestedHeaderView, rvSearch, searchEditText. If,
    // say, rvSearch is missing, the block is left at that point and the exception reports
    // rv_search's resource name, whatever the state of searchEditText.
    missingId: {
      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.nestedHeaderView;
      NestedHeaderView nestedHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (nestedHeaderView == null) {
        break missingId;
      }

      id = R.id.rv_search;
      RecyclerView rvSearch = ViewBindings.findChildViewById(rootView, id);
      if (rvSearch == null) {
        break missingId;
      }

      id = R.id.search_edit_text;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      return new FragmentSearchBinding((ConstraintLayout) rootView, linearLayout2, nestedHeaderView,
          rvSearch, searchEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
