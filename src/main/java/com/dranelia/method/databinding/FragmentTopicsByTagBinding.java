/*
 * Gives typed access to the views of the fragment_topics_by_tag layout. inflate builds the tree
 * from the layout resource and always passes it to bind. bind finds four required children by ID
 * in a fixed order and stores them with the root in final fields. If any lookup finds nothing,
 * binding ends with a NullPointerException that names the missing resource, so a returned binding
 * holds all four views.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.dranelia.method.ui.NestedHeaderView;

@SuppressWarnings("usage")
public final class FragmentTopicsByTagBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ImageView filterImageview;

  @NonNull
  public final NestedHeaderView nestedHeaderView;

  @NonNull
  public final ProgressBar subscribingTagView;

  private FragmentTopicsByTagBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView composeView, @NonNull ImageView filterImageview,
      @NonNull NestedHeaderView nestedHeaderView, @NonNull ProgressBar subscribingTagView) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.filterImageview = filterImageview;
    this.nestedHeaderView = nestedHeaderView;
    this.subscribingTagView = subscribingTagView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTopicsByTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTopicsByTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that root is the layout's own root view rather than parent. When
    // attachToParent is true, the addView call below needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_topics_by_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTopicsByTagBinding bind(@NonNull View rootView) {
    int id;
    // The first lookup that returns null breaks out here with id still holding its ID. For
    // example, a missing filter_imageview skips the two remaining lookups and goes straight to the
    // error below.
    missingId: {
      id = R.id.composeView;
      // Returns null when no view below rootView has this ID. A match of the wrong type throws
      // ClassCastException at the assignment.
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.filter_imageview;
      ImageView filterImageview = ViewBindings.findChildViewById(rootView, id);
      if (filterImageview == null) {
        break missingId;
      }

      id = R.id.nestedHeaderView;
      NestedHeaderView nestedHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (nestedHeaderView == null) {
        break missingId;
      }

      id = R.id.subscribing_tag_view;
      ProgressBar subscribingTagView = ViewBindings.findChildViewById(rootView, id);
      if (subscribingTagView == null) {
        break missingId;
      }

      // Requires the layout's root to be a ConstraintLayout; any other root type makes this cast
      // throw ClassCastException.
      return new FragmentTopicsByTagBinding((ConstraintLayout) rootView, composeView,
          filterImageview, nestedHeaderView, subscribingTagView);
    }
    // getResourceName turns the failing numeric ID into its resource name, so the message names
    // the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
