/*
 * Binds the item_forum_subscribe layout: a LinearLayoutCompat root, which doubles as headerLinear,
 * with a forum name, a description and an ImageButton for subscribing. inflate builds the tree and
 * bind resolves the three child ids in order, throwing a NullPointerException naming the first
 * missing one. Because headerLinear is the root itself, getRoot and headerLinear return the same
 * object.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

public final class ItemForumSubscribeBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView forumDescription;

  @NonNull
  public final TextView forumName;

  @NonNull
  public final LinearLayoutCompat headerLinear;

  @NonNull
  public final ImageButton subscriptionButton;

  private ItemForumSubscribeBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView forumDescription, @NonNull TextView forumName,
      @NonNull LinearLayoutCompat headerLinear, @NonNull ImageButton subscriptionButton) {
    this.rootView = rootView;
    this.forumDescription = forumDescription;
    this.forumName = forumName;
    this.headerLinear = headerLinear;
    this.subscriptionButton = subscriptionButton;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemForumSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemForumSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachToParent true needs a non-null parent for
    // the addView below.
    View root = inflater.inflate(R.layout.item_forum_subscribe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemForumSubscribeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.forum_description;
      TextView forumDescription = ViewBindings.findChildViewById(rootView, id);
      if (forumDescription == null) {
        break missingId;
      }

      id = R.id.forum_name;
      TextView forumName = ViewBindings.findChildViewById(rootView, id);
      if (forumName == null) {
        break missingId;
      }

      // No lookup for headerLinear: it is taken from the root, so id is left unchanged and the
      // next step still reports its own id if missing. The cast throws ClassCastException if the
      // root is not a LinearLayoutCompat.
      LinearLayoutCompat headerLinear = (LinearLayoutCompat) rootView;

      id = R.id.subscription_button;
      ImageButton subscriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionButton == null) {
        break missingId;
      }

      return new ItemForumSubscribeBinding((LinearLayoutCompat) rootView, forumDescription,
          forumName, headerLinear, subscriptionButton);
    }
    // id holds whichever of forum_description, forum_name or subscription_button was last tried,
    // so the message names exactly the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
