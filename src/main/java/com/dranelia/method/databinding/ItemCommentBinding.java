/*
 * Holds direct references to the nine child views of R.layout.item_comment so that callers use
 * fields instead of repeated lookups. Both inflate overloads build the view tree and pass its root
 * to bind, and bind can also wrap a tree that was inflated elsewhere. bind resolves each child by
 * id in a fixed order and constructs the binding only when every lookup succeeds. Otherwise it
 * throws, naming the first absent id.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.dranelia.method.utils.CircleImageView;

public final class ItemCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView avatarImageView;

  @NonNull
  public final ImageView buttonMore;

  @NonNull
  public final TextView commentTextView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final ImageView dojoVerified;

  @NonNull
  public final TextView replyButton;

  @NonNull
  public final FrameLayout replyOffset;

  @NonNull
  public final View separatorView;

  @NonNull
  public final TextView usernameTextView;

  private ItemCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView avatarImageView, @NonNull ImageView buttonMore,
      @NonNull TextView commentTextView, @NonNull TextView dateTextView,
      @NonNull ImageView dojoVerified, @NonNull TextView replyButton,
      @NonNull FrameLayout replyOffset, @NonNull View separatorView,
      @NonNull TextView usernameTextView) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.buttonMore = buttonMore;
    this.commentTextView = commentTextView;
    this.dateTextView = dateTextView;
    this.dojoVerified = dojoVerified;
    this.replyButton = replyButton;
    this.replyOffset = replyOffset;
    this.separatorView = separatorView;
    this.usernameTextView = usernameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for its layout params. Because attachToRoot is false, inflate
    // returns the layout's own root rather than the parent, and any attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.item_comment, parent, false);
    // If attachToParent is true while parent is null, addView throws NullPointerException before
    // bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labeled block, and success leaves only through the
    // return inside it. So the code after the block runs only when a view was missing.
    missingId: {
      id = R.id.avatar_image_view;
      // findChildViewById returns null when no view under rootView has this id. The result is cast
      // to the variable's declared type, so a view of another class throws ClassCastException here
      // instead of yielding null.
      CircleImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.button_more;
      ImageView buttonMore = ViewBindings.findChildViewById(rootView, id);
      if (buttonMore == null) {
        break missingId;
      }

      id = R.id.comment_text_view;
      TextView commentTextView = ViewBindings.findChildViewById(rootView, id);
      if (commentTextView == null) {
        break missingId;
      }

      id = R.id.date_text_view;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.dojo_verified;
      ImageView dojoVerified = ViewBindings.findChildViewById(rootView, id);
      if (dojoVerified == null) {
        break missingId;
      }

      id = R.id.reply_button;
      TextView replyButton = ViewBindings.findChildViewById(rootView, id);
      if (replyButton == null) {
        break missingId;
      }

      id = R.id.reply_offset;
      FrameLayout replyOffset = ViewBindings.findChildViewById(rootView, id);
      if (replyOffset == null) {
        break missingId;
      }

      id = R.id.separator_view;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.username_text_view;
      TextView usernameTextView = ViewBindings.findChildViewById(rootView, id);
      if (usernameTextView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, even when all nine
      // children were found.
      return new ItemCommentBinding((ConstraintLayout) rootView, avatarImageView, buttonMore,
          commentTextView, dateTextView, dojoVerified, replyButton, replyOffset, separatorView,
          usernameTextView);
    }
    // Only the first missing view is named. If both button_more and reply_button are absent, the
    // lookup order stops at button_more and the message reports that one. getResourceName throws
    // Resources.NotFoundException for an id the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
