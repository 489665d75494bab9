/*
 * Holds typed references to the twenty child views of an inflated cell_comment layout, so callers
 * look each view up by ID only once. Both inflate overloads inflate the layout without attaching
 * it, add it to the parent by hand if asked, and then pass the root to bind. bind resolves every
 * child in a fixed order and either builds the holder through the private constructor or throws,
 * naming the first ID it could not find. getRoot returns the same ConstraintLayout that bind
 * received, so a holder and its view tree stay paired for the holder's lifetime.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Every public field is final and assigned once in the constructor, so a holder never starts
 * pointing at a different view.
 */
public final class CellCommentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, so the ViewBinding contract returns the concrete
   * ConstraintLayout type rather than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The public fields are non-null because bind only reaches the constructor after every lookup
   * has succeeded.
   */
  @NonNull
  public final ConstraintLayout actReaction;

  @NonNull
  public final RecyclerView attachmentsRecycler;

  @NonNull
  public final MaterialCardView avatarCardView;

  @NonNull
  public final ImageView avatarImageView;

  @NonNull
  public final TextView contentTextView;

  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final ImageView ivPlayPause;

  @NonNull
  public final View lineView;

  @NonNull
  public final ImageButton optionButton;

  @NonNull
  public final TextView playerLabel;

  @NonNull
  public final ConstraintLayout playerView;

  @NonNull
  public final TextView quoteContentTextView;

  @NonNull
  public final ConstraintLayout quoteView;

  @NonNull
  public final SeekBar sbProgress;

  @NonNull
  public final TextView tvLike;

  @NonNull
  public final TextView tvReply;

  @NonNull
  public final TextView tvViewReply;

  @NonNull
  public final TextView txtCoach;

  @NonNull
  public final TextView usernameTextView;

  /**
   * Private so that bind is the only way to get a holder, which guarantees that every argument was
   * found under the same root.
   */
  private CellCommentBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout actReaction,
      @NonNull RecyclerView attachmentsRecycler, @NonNull MaterialCardView avatarCardView,
      @NonNull ImageView avatarImageView, @NonNull TextView contentTextView,
      @NonNull ConstraintLayout contentView, @NonNull TextView dateTextView,
      @NonNull ImageView ivPlayPause, @NonNull View lineView, @NonNull ImageButton optionButton,
      @NonNull TextView playerLabel, @NonNull ConstraintLayout playerView,
      @NonNull TextView quoteContentTextView, @NonNull ConstraintLayout quoteView,
      @NonNull SeekBar sbProgress, @NonNull TextView tvLike, @NonNull TextView tvReply,
      @NonNull TextView tvViewReply, @NonNull TextView txtCoach, @NonNull TextView usernameTextView) {
    this.rootView = rootView;
    this.actReaction = actReaction;
    this.attachmentsRecycler = attachmentsRecycler;
    this.avatarCardView = avatarCardView;
    this.avatarImageView = avatarImageView;
    this.contentTextView = contentTextView;
    this.contentView = contentView;
    this.dateTextView = dateTextView;
    this.ivPlayPause = ivPlayPause;
    this.lineView = lineView;
    this.optionButton = optionButton;
    this.playerLabel = playerLabel;
    this.playerView = playerView;
    this.quoteContentTextView = quoteContentTextView;
    this.quoteView = quoteView;
    this.sbProgress = sbProgress;
    this.tvLike = tvLike;
    this.tvReply = tvReply;
    this.tvViewReply = tvViewReply;
    this.txtCoach = txtCoach;
    this.usernameTextView = usernameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so layout_ attributes
    // on the root element are not applied; use the three-argument form when a parent is available.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can build layout params of the parent's type, but always with
    // attach set to false. With attach set to true, the inflater would return the parent instead
    // of the inflated root, and bind needs the root itself.
    View root = inflater.inflate(R.layout.cell_comment, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCommentBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // The lookups run in this fixed order, so when several views are missing the message names
      // only the earliest. For example, if both quote_view and tv_like are absent, only quote_view
      // is reported.
      id = R.id.act_reaction;
      // findChildViewById returns null when the ID is absent under rootView. The result is
      // assigned to the declared type, so a view of another class under that ID throws
      // ClassCastException rather than giving null.
      ConstraintLayout actReaction = ViewBindings.findChildViewById(rootView, id);
      if (actReaction == null) {
        break missingId;
      }

      id = R.id.attachments_recycler;
      RecyclerView attachmentsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsRecycler == null) {
        break missingId;
      }

      id = R.id.avatar_card_view;
      MaterialCardView avatarCardView = ViewBindings.findChildViewById(rootView, id);
      if (avatarCardView == null) {
        break missingId;
      }

      id = R.id.avatar_image_view;
      ImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.content_text_view;
      TextView contentTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.content_view;
      ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.date_text_view;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.ivPlayPause;
      ImageView ivPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayPause == null) {
        break missingId;
      }

      id = R.id.line_view;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.option_button;
      ImageButton optionButton = ViewBindings.findChildViewById(rootView, id);
      if (optionButton == null) {
        break missingId;
      }

      id = R.id.player_label;
      TextView playerLabel = ViewBindings.findChildViewById(rootView, id);
      if (playerLabel == null) {
        break missingId;
      }

      id = R.id.player_view;
      ConstraintLayout playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.quote_content_text_view;
      TextView quoteContentTextView = ViewBindings.findChildViewById(rootView, id);
      if (quoteContentTextView == null) {
        break missingId;
      }

      id = R.id.quote_view;
      ConstraintLayout quoteView = ViewBindings.findChildViewById(rootView, id);
      if (quoteView == null) {
        break missingId;
      }

      id = R.id.sbProgress;
      SeekBar sbProgress = ViewBindings.findChildViewById(rootView, id);
      if (sbProgress == null) {
        break missingId;
      }

      id = R.id.tv_like;
      TextView tvLike = ViewBindings.findChildViewById(rootView, id);
      if (tvLike == null) {
        break missingId;
      }

      id = R.id.tv_reply;
      TextView tvReply = ViewBindings.findChildViewById(rootView, id);
      if (tvReply == null) {
        break missingId;
      }

      id = R.id.tv_view_reply;
      TextView tvViewReply = ViewBindings.findChildViewById(rootView, id);
      if (tvViewReply == null) {
        break missingId;
      }

      id = R.id.txt_coach;
      TextView txtCoach = ViewBindings.findChildViewById(rootView, id);
      if (txtCoach == null) {
        break missingId;
      }

      id = R.id.username_text_view;
      TextView usernameTextView = ViewBindings.findChildViewById(rootView, id);
      if (usernameTextView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another type throws ClassCastException
      // even when every child was found.
      return new CellCommentBinding((ConstraintLayout) rootView, actReaction, attachmentsRecycler,
          avatarCardView, avatarImageView, contentTextView, contentView, dateTextView,
          ivPlayPause, lineView, optionButton, playerLabel, playerView, quoteContentTextView,
          quoteView, sbProgress, tvLike, tvReply, tvViewReply, txtCoach, usernameTextView);
    }
    // Reached only through a break, when id still holds the ID whose lookup returned null;
    // getResourceName turns that ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial holder is ever returned: one absent view fails the whole bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
