/*
 * Binds the item_unlock layout, whose ConstraintLayout root holds a cover card and image, a
 * recycler of covers, a lock overlay, points and title text, and a progress bar with its value
 * label. inflate creates the view tree and hands it to bind. bind looks up all ten children by id
 * in a fixed order and builds the binding only when every one is found, throwing otherwise.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

/**
 * Each public field is set once in the constructor and stays non-null, because bind refuses to
 * construct an instance while any child is missing.
 */
public final class ItemUnlockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView coverImageCardView;

  @NonNull
  public final ImageView coverImageView;

  @NonNull
  public final RecyclerView coversRecycler;

  @NonNull
  public final ConstraintLayout coversView;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final ConstraintLayout lockView;

  @NonNull
  public final TextView pointsTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressValueText;

  @NonNull
  public final TextView titleTextView;

  /**
   * The constructor is private, so instances come only from bind, which has already found every
   * argument under rootView.
   */
  private ItemUnlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView coverImageCardView, @NonNull ImageView coverImageView,
      @NonNull RecyclerView coversRecycler, @NonNull ConstraintLayout coversView,
      @NonNull ImageView lockIcon, @NonNull ConstraintLayout lockView,
      @NonNull TextView pointsTextView, @NonNull ProgressBar progressBar,
      @NonNull TextView progressValueText, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.coverImageCardView = coverImageCardView;
    this.coverImageView = coverImageView;
    this.coversRecycler = coversRecycler;
    this.coversView = coversView;
    this.lockIcon = lockIcon;
    this.lockView = lockView;
    this.pointsTextView = pointsTextView;
    this.progressBar = progressBar;
    this.progressValueText = progressValueText;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the returned root gets no layout parameters from a
    // parent and must be added to a container by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build matching layout parameters. The false flag
    // keeps it from attaching; the addView below attaches when asked, and that needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUnlockBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    // Lookups run in the order written, so when several views are missing the error names the
    // first one in this list. For example, with both lock_icon and progress_bar gone, id stops at
    // R.id.lock_icon.
    missingId: {
      id = R.id.cover_image_card_view;
      CardView coverImageCardView = ViewBindings.findChildViewById(rootView, id);
      if (coverImageCardView == null) {
        break missingId;
      }

      id = R.id.cover_image_view;
      ImageView coverImageView = ViewBindings.findChildViewById(rootView, id);
      if (coverImageView == null) {
        break missingId;
      }

      id = R.id.covers_recycler;
      RecyclerView coversRecycler = ViewBindings.findChildViewById(rootView, id);
      if (coversRecycler == null) {
        break missingId;
      }

      id = R.id.covers_view;
      ConstraintLayout coversView = ViewBindings.findChildViewById(rootView, id);
      if (coversView == null) {
        break missingId;
      }

      id = R.id.lock_icon;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.lock_view;
      ConstraintLayout lockView = ViewBindings.findChildViewById(rootView, id);
      if (lockView == null) {
        break missingId;
      }

      id = R.id.points_text_view;
      TextView pointsTextView = ViewBindings.findChildViewById(rootView, id);
      if (pointsTextView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_value_text;
      TextView progressValueText = ViewBindings.findChildViewById(rootView, id);
      if (progressValueText == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; the ten found children are passed in
      // the same order as the constructor parameters.
      return new ItemUnlockBinding((ConstraintLayout) rootView, coverImageCardView, coverImageView,
          coversRecycler, coversView, lockIcon, lockView, pointsTextView, progressBar,
          progressValueText, titleTextView);
    }
    // getResourceName turns the int id into its full resource name for the message; this runs only
    // after a lookup has returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
