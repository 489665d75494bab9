/*
 * Binds the fragment_explore_search layout: a progress bar, a NestedHeaderView, a result list, a
 * search field and a no-result label. inflate produces the tree and hands its ConstraintLayout
 * root to bind. bind looks up the five views in alphabetical order and stores them in final
 * fields. The first view not found ends bind with a NullPointerException carrying that view's
 * resource name.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.dranelia.method.ui.NestedHeaderView;

public final class FragmentExploreSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final NestedHeaderView nestedHeaderView;

  @NonNull
  public final RecyclerView rvSearch;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final TextView tvNoResult;

  /**
   * Private; bind is the only caller and passes only non-null views.
   */
  private FragmentExploreSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loadingView, @NonNull NestedHeaderView nestedHeaderView,
      @NonNull RecyclerView rvSearch, @NonNull EditText searchEditText,
      @NonNull TextView tvNoResult) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.nestedHeaderView = nestedHeaderView;
    this.rvSearch = rvSearch;
    this.searchEditText = searchEditText;
    this.tvNoResult = tvNoResult;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExploreSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless form: the inflated root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExploreSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root. The parent, if given, only
    // shapes its layout params until addView attaches it; a true attachToParent with a null parent
    // throws NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_explore_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExploreSearchBinding bind(@NonNull View rootView) {
    // Tracks the ID of the current lookup so the error below can name it.
    int id;
    // A failed lookup breaks out of this block to the error, so the constructor runs only when
    // every view exists. If loading_view and tv_no_result are both absent, loading_view is
    // reported because it is checked first.
    missingId: {
      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.nestedHeaderView;
      // Assigning to NestedHeaderView means the view under this ID must be that class or a
      // subclass, or a ClassCastException occurs.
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

      id = R.id.tv_no_result;
      TextView tvNoResult = ViewBindings.findChildViewById(rootView, id);
      if (tvNoResult == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new FragmentExploreSearchBinding((ConstraintLayout) rootView, loadingView,
          nestedHeaderView, rvSearch, searchEditText, tvNoResult);
    }
    // Yields a package:type/entry string, so the message ends with, for example,
    // id/search_edit_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
