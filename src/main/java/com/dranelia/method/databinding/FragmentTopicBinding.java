/*
 * Binds the topic screen's layout: a ConstraintLayout root holding two ComposeViews and a
 * TabLayout. inflate builds the tree from R.layout.fragment_topic and bind resolves the three
 * children by ID in a fixed order, throwing on the first missing one. The two ComposeViews are
 * separate hosts, each looked up by its own ID, so either can get its own Compose content.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentTopicBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  /**
   * Distinct from composeViewListReplies; each ComposeView is found by its own ID.
   */
  @NonNull public final ComposeView composeBottomSheetView;

  @NonNull public final ComposeView composeViewListReplies;

  @NonNull public final TabLayout pagesTabLayout;

  private FragmentTopicBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView composeBottomSheetView, @NonNull ComposeView composeViewListReplies,
      @NonNull TabLayout pagesTabLayout) {
    this.rootView = rootView;
    this.composeBottomSheetView = composeBottomSheetView;
    this.composeViewListReplies = composeViewListReplies;
    this.pagesTabLayout = pagesTabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root itself comes back; the addView below attaches it
    // when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTopicBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, report its ID.
    int id;
    // A break exits with id holding the failing lookup's ID; e.g. if both ComposeViews exist but
    // pages_tab_layout does not, id equals R.id.pages_tab_layout.
    missingId: {
      id = R.id.compose_bottom_sheet_view;
      ComposeView composeBottomSheetView = ViewBindings.findChildViewById(rootView, id);
      if (composeBottomSheetView == null) {
        break missingId;
      }

      id = R.id.compose_view_list_replies;
      ComposeView composeViewListReplies = ViewBindings.findChildViewById(rootView, id);
      if (composeViewListReplies == null) {
        break missingId;
      }

      id = R.id.pages_tab_layout;
      TabLayout pagesTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (pagesTabLayout == null) {
        break missingId;
      }

      // Reached only when all three views were found; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentTopicBinding((ConstraintLayout) rootView, composeBottomSheetView,
          composeViewListReplies, pagesTabLayout);
    }
    // Turns the numeric ID into its resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
