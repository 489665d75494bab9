/*
 * Binds the subscribe-table layout: a RelativeLayout root holding a ComposeView, a circular
 * progress indicator, a RecyclerView and an error TextView. inflate builds the tree from
 * R.layout.fragment_subscribe_table and passes it to bind. bind resolves the four children by ID
 * in declaration order and fails fast on the first one it cannot find. The resulting object only
 * holds references; showing, hiding or filling the views is left to its callers.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentSubscribeTableBinding implements ViewBinding {
  /**
   * Returned by getRoot; the public fields below were all found beneath this view.
   */
  @NonNull private final RelativeLayout rootView;

  @NonNull public final ComposeView composeView;

  @NonNull public final CircularProgressIndicator loadingView;

  @NonNull public final RecyclerView rvForumTags;

  @NonNull public final TextView tvError;

  private FragmentSubscribeTableBinding(@NonNull RelativeLayout rootView,
      @NonNull ComposeView composeView, @NonNull CircularProgressIndicator loadingView,
      @NonNull RecyclerView rvForumTags, @NonNull TextView tvError) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.loadingView = loadingView;
    this.rvForumTags = rvForumTags;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubscribeTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscribeTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the new root is what gets bound; addView then attaches it on request,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_subscribe_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubscribeTableBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, report its ID.
    int id;
    // A break leaves id at the failing lookup's ID. For example, if compose_view and loading_view
    // exist but rv_forum_tags does not, the block exits with id equal to R.id.rv_forum_tags and
    // tv_error is never searched.
    missingId: {
      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      CircularProgressIndicator loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.rv_forum_tags;
      RecyclerView rvForumTags = ViewBindings.findChildViewById(rootView, id);
      if (rvForumTags == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      // Reached only when all four views were found; the root must be a RelativeLayout or the cast
      // throws ClassCastException.
      return new FragmentSubscribeTableBinding((RelativeLayout) rootView, composeView, loadingView,
          rvForumTags, tvError);
    }
    // Resolves the ID to its resource name so the exception names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
