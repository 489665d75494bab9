/*
 * Wraps the row inflated from R.layout.item_post and exposes a CardView, cover and favourite
 * images, a favourite FrameLayout, a play button, the post text, a ProgressBar referenced as
 * submittingFavouriteVideo, and a watched label. inflate builds the tree and passes it to bind,
 * which resolves each child by id in a fixed order and constructs the holder. bind can also take a
 * tree inflated elsewhere. viewSubcategory is not a child but the root itself, so the holder
 * exposes the root under two names.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

public final class ItemPostBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView coverImageView;

  @NonNull
  public final ImageView favouriteImageview;

  @NonNull
  public final FrameLayout frameFavourite;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final TextView postTextView;

  @NonNull
  public final ProgressBar submittingFavouriteVideo;

  /**
   * This is the same ConstraintLayout object as rootView. bind assigns it from a cast of the root,
   * not from an id lookup.
   */
  @NonNull
  public final ConstraintLayout viewSubcategory;

  @NonNull
  public final TextView watchedLabel;

  private ItemPostBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull ImageView coverImageView, @NonNull ImageView favouriteImageview,
      @NonNull FrameLayout frameFavourite, @NonNull ImageView playButton,
      @NonNull TextView postTextView, @NonNull ProgressBar submittingFavouriteVideo,
      @NonNull ConstraintLayout viewSubcategory, @NonNull TextView watchedLabel) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.coverImageView = coverImageView;
    this.favouriteImageview = favouriteImageview;
    this.frameFavourite = frameFavourite;
    this.playButton = playButton;
    this.postTextView = postTextView;
    this.submittingFavouriteVideo = submittingFavouriteVideo;
    this.viewSubcategory = viewSubcategory;
    this.watchedLabel = watchedLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent only contributes layout params. The explicit addView
    // attaches the view and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPostBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order from cardView to watched_label. If several views are missing, the
    // exception names only the first absent one.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.cover_image_view;
      ImageView coverImageView = ViewBindings.findChildViewById(rootView, id);
      if (coverImageView == null) {
        break missingId;
      }

      id = R.id.favourite_imageview;
      ImageView favouriteImageview = ViewBindings.findChildViewById(rootView, id);
      if (favouriteImageview == null) {
        break missingId;
      }

      id = R.id.frame_favourite;
      FrameLayout frameFavourite = ViewBindings.findChildViewById(rootView, id);
      if (frameFavourite == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.post_textView;
      TextView postTextView = ViewBindings.findChildViewById(rootView, id);
      if (postTextView == null) {
        break missingId;
      }

      id = R.id.submitting_favourite_video;
      ProgressBar submittingFavouriteVideo = ViewBindings.findChildViewById(rootView, id);
      if (submittingFavouriteVideo == null) {
        break missingId;
      }

      // This step does no lookup and leaves id unchanged. It runs after seven successful lookups,
      // so a root that is not a ConstraintLayout throws ClassCastException here before
      // watched_label is checked.
      ConstraintLayout viewSubcategory = (ConstraintLayout) rootView;

      id = R.id.watched_label;
      TextView watchedLabel = ViewBindings.findChildViewById(rootView, id);
      if (watchedLabel == null) {
        break missingId;
      }

      // The root is cast again for rootView, so this field and viewSubcategory refer to one
      // object.
      return new ItemPostBinding((ConstraintLayout) rootView, cardView, coverImageView,
          favouriteImageview, frameFavourite, playButton, postTextView, submittingFavouriteVideo,
          viewSubcategory, watchedLabel);
    }
    // Converts the id left by the failing step into its resource name. For example, a missing play
    // button gives a message ending in the entry name play_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
