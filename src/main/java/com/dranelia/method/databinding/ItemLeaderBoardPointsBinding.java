/*
 * Binds a leader-board points item whose root must be a ConstraintLayout and exposes its six child
 * views as final fields. The inflate overloads inflate the layout detached, attach it only on
 * request, and delegate to bind. bind looks up each child by ID and throws a NullPointerException
 * naming the first absent one, so no field is ever null.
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

public final class ItemLeaderBoardPointsBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. Unlike the child fields, it is cast from the view given to bind
   * rather than looked up.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatarImageView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView numberText;

  @NonNull
  public final TextView pointsTextView;

  @NonNull
  public final ImageView rankImageView;

  @NonNull
  public final FrameLayout separatorView;

  private ItemLeaderBoardPointsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatarImageView, @NonNull TextView nameText, @NonNull TextView numberText,
      @NonNull TextView pointsTextView, @NonNull ImageView rankImageView,
      @NonNull FrameLayout separatorView) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.nameText = nameText;
    this.numberText = numberText;
    this.pointsTextView = pointsTextView;
    this.rankImageView = rankImageView;
    this.separatorView = separatorView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLeaderBoardPointsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params from LayoutInflater and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLeaderBoardPointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the item root rather than parent, as bind requires.
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.item_leader_board_points, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLeaderBoardPointsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by ID.
    int id;
    missingId: {
      // Lookup order decides the reported ID. If name_text and rank_image_view are both absent,
      // the name_text lookup breaks first and only it is named.
      id = R.id.avatar_image_view;
      ImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.number_text;
      TextView numberText = ViewBindings.findChildViewById(rootView, id);
      if (numberText == null) {
        break missingId;
      }

      id = R.id.points_text_view;
      TextView pointsTextView = ViewBindings.findChildViewById(rootView, id);
      if (pointsTextView == null) {
        break missingId;
      }

      id = R.id.rank_image_view;
      ImageView rankImageView = ViewBindings.findChildViewById(rootView, id);
      if (rankImageView == null) {
        break missingId;
      }

      id = R.id.separator_view;
      // This field is typed FrameLayout, so a plain View under separator_view throws
      // ClassCastException here rather than reaching the null check.
      FrameLayout separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      // The root is cast only after all six children are found, so a missing child is reported
      // before a wrong root type.
      return new ItemLeaderBoardPointsBinding((ConstraintLayout) rootView, avatarImageView,
          nameText, numberText, pointsTextView, rankImageView, separatorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
