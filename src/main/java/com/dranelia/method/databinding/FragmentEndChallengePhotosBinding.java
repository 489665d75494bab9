/*
 * Binds the fragment_end_challenge_photos layout: a FrameLayout root with two Buttons and two
 * RecyclerViews kept as final fields. inflate creates the tree and passes it to bind. bind
 * resolves the four ids in order and builds the binding only if all of them are present; otherwise
 * it throws with the first missing id.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

public final class FragmentEndChallengePhotosBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button addPhotoButton;

  @NonNull
  public final RecyclerView afterImagesRecycler;

  @NonNull
  public final RecyclerView beforeImagesRecycler;

  @NonNull
  public final Button nextButton;

  private FragmentEndChallengePhotosBinding(@NonNull FrameLayout rootView,
      @NonNull Button addPhotoButton, @NonNull RecyclerView afterImagesRecycler,
      @NonNull RecyclerView beforeImagesRecycler, @NonNull Button nextButton) {
    this.rootView = rootView;
    this.addPhotoButton = addPhotoButton;
    this.afterImagesRecycler = afterImagesRecycler;
    this.beforeImagesRecycler = beforeImagesRecycler;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEndChallengePhotosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating unattached returns the layout root, which bind expects. attachToParent true then
   * adds it by hand and needs a non-null parent.
   */
  @NonNull
  public static FragmentEndChallengePhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_end_challenge_photos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEndChallengePhotosBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.add_photo_button;
      Button addPhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (addPhotoButton == null) {
        break missingId;
      }

      id = R.id.after_images_recycler;
      RecyclerView afterImagesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (afterImagesRecycler == null) {
        break missingId;
      }

      id = R.id.before_images_recycler;
      RecyclerView beforeImagesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (beforeImagesRecycler == null) {
        break missingId;
      }

      // next_button is also an id in the end-challenge form binding. Lookups search only under
      // this rootView, so each binding finds its own button.
      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // All four views were found; the cast throws ClassCastException unless rootView is a
      // FrameLayout.
      return new FragmentEndChallengePhotosBinding((FrameLayout) rootView, addPhotoButton,
          afterImagesRecycler, beforeImagesRecycler, nextButton);
    }
    // id holds the failed lookup; for example it is R.id.before_images_recycler when the first two
    // views are found and the third is not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
