/*
 * Wraps the item_rv_completed_workout_progress_media layout, a FrameLayout root holding a play
 * icon, an image and a progress bar. The inflate methods inflate the layout and pass the root to
 * bind, which finds the three children by id. If one is missing, bind throws a
 * NullPointerException naming the first missing one. bind also works on a view inflated elsewhere
 * from this layout.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

public final class ItemRvCompletedWorkoutProgressMediaBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView icPlayVideo;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ProgressBar loading;

  private ItemRvCompletedWorkoutProgressMediaBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView icPlayVideo, @NonNull ImageView imageView, @NonNull ProgressBar loading) {
    this.rootView = rootView;
    this.icPlayVideo = icPlayVideo;
    this.imageView = imageView;
    this.loading = loading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRvCompletedWorkoutProgressMediaBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRvCompletedWorkoutProgressMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so parent only shapes layout params and the returned view
    // is the layout's root; the optional attach follows and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_rv_completed_workout_progress_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRvCompletedWorkoutProgressMediaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked in this order, so if both ic_play_video and loading are absent the error names
      // ic_play_video.
      id = R.id.ic_play_video;
      ImageView icPlayVideo = ViewBindings.findChildViewById(rootView, id);
      if (icPlayVideo == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if rootView is not a FrameLayout.
      return new ItemRvCompletedWorkoutProgressMediaBinding((FrameLayout) rootView, icPlayVideo,
          imageView, loading);
    }
    // id still holds the lookup that failed when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
