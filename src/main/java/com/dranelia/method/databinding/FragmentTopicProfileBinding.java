/*
 * Gives typed access to the views of the fragment_topic_profile layout. inflate builds the view
 * tree from the layout resource and then calls bind. bind looks up ten required child views by ID
 * in a fixed order, and the private constructor stores them with the root in final fields. Callers
 * can also call bind directly on a tree that was inflated elsewhere. The first lookup that finds
 * nothing ends binding with a NullPointerException naming that view's resource, so a returned
 * binding never holds a missing view.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.dranelia.method.ui.NestedHeaderView;

@SuppressWarnings("usage")
public final class FragmentTopicProfileBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it already typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout linearHeader;

  @NonNull
  public final TextView memberSinceTextView;

  @NonNull
  public final NestedHeaderView nestedHeaderView;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final CardView profileCardView;

  @NonNull
  public final ConstraintLayout topicContentView;

  @NonNull
  public final RecyclerView userDetailsRecyclerView;

  @NonNull
  public final TextView userNameTextView;

  @NonNull
  public final ImageView userProfile;

  @NonNull
  public final TextView usernameTextView;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each field holds a view
   * found under the same root.
   */
  private FragmentTopicProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout linearHeader, @NonNull TextView memberSinceTextView,
      @NonNull NestedHeaderView nestedHeaderView, @NonNull NestedScrollView nestedScroll,
      @NonNull CardView profileCardView, @NonNull ConstraintLayout topicContentView,
      @NonNull RecyclerView userDetailsRecyclerView, @NonNull TextView userNameTextView,
      @NonNull ImageView userProfile, @NonNull TextView usernameTextView) {
    this.rootView = rootView;
    this.linearHeader = linearHeader;
    this.memberSinceTextView = memberSinceTextView;
    this.nestedHeaderView = nestedHeaderView;
    this.nestedScroll = nestedScroll;
    this.profileCardView = profileCardView;
    this.topicContentView = topicContentView;
    this.userDetailsRecyclerView = userDetailsRecyclerView;
    this.userNameTextView = userNameTextView;
    this.userProfile = userProfile;
    this.usernameTextView = usernameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTopicProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attachment, so the new tree stands alone until the caller adds
    // it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTopicProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because the inflater would otherwise
    // return parent instead of the layout's own root. Attaching is done by the explicit addView
    // below.
    View root = inflater.inflate(R.layout.fragment_topic_profile, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing child throws only after the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentTopicProfileBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. If a lookup fails, control leaves the block with id
    // still set to that ID, and the error message below reports it.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the constructor call. Only a
    // run in which all ten views are found reaches the return inside.
    missingId: {
      id = R.id.linear_header;
      // findChildViewById searches below rootView and returns null when no child has the ID. A
      // view with the right ID but another type fails with ClassCastException at this assignment.
      LinearLayout linearHeader = ViewBindings.findChildViewById(rootView, id);
      if (linearHeader == null) {
        break missingId;
      }

      id = R.id.member_since_text_view;
      TextView memberSinceTextView = ViewBindings.findChildViewById(rootView, id);
      if (memberSinceTextView == null) {
        break missingId;
      }

      id = R.id.nestedHeaderView;
      NestedHeaderView nestedHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (nestedHeaderView == null) {
        break missingId;
      }

      id = R.id.nested_scroll;
      NestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.profile_card_view;
      CardView profileCardView = ViewBindings.findChildViewById(rootView, id);
      if (profileCardView == null) {
        break missingId;
      }

      id = R.id.topic_content_view;
      ConstraintLayout topicContentView = ViewBindings.findChildViewById(rootView, id);
      if (topicContentView == null) {
        break missingId;
      }

      id = R.id.user_details_recycler_view;
      RecyclerView userDetailsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (userDetailsRecyclerView == null) {
        break missingId;
      }

      id = R.id.user_name_text_view;
      TextView userNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (userNameTextView == null) {
        break missingId;
      }

      id = R.id.user_profile;
      ImageView userProfile = ViewBindings.findChildViewById(rootView, id);
      if (userProfile == null) {
        break missingId;
      }

      id = R.id.username_text_view;
      TextView usernameTextView = ViewBindings.findChildViewById(rootView, id);
      if (usernameTextView == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, otherwise this cast throws ClassCastException
      // even though every child was found.
      return new FragmentTopicProfileBinding((ConstraintLayout) rootView, linearHeader,
          memberSinceTextView, nestedHeaderView, nestedScroll, profileCardView, topicContentView,
          userDetailsRecyclerView, userNameTextView, userProfile, usernameTextView);
    }
    // Turns the numeric ID into its full resource name. For example, if only user_profile is
    // missing, id still holds R.id.user_profile here and the name is the package followed by
    // ":id/user_profile".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
