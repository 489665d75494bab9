/*
 * Inflates the item_photo layout and keeps typed references to a delete image, the main image
 * view, a progress bar and a video play button under a ConstraintLayout root. bind builds the
 * instance after finding all four children by id below the root. It stops at the first absent
 * child and throws a NullPointerException that names it. getRoot returns the ConstraintLayout,
 * unlike the other item bindings here, whose roots are LinearLayouts.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valterel.nutrition_planner.R;

public final class ItemPhotoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView deleteButton;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ImageButton videoPlayButton;

    private ItemPhotoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView deleteButton,
            @NonNull ImageView imageView, @NonNull ProgressBar progressBar,
            @NonNull ImageButton videoPlayButton) {
        this.rootView = rootView;
        this.deleteButton = deleteButton;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.videoPlayButton = videoPlayButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPhotoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is passed for layout params only; attaching afterwards keeps the inflated root as
        // the value handed to bind.
        View root = inflater.inflate(R.layout.item_photo, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPhotoBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so that a missing view can be reported by name.
        int id;
        missingId: {
            // deleteButton is declared as an ImageView while the play control is an ImageButton,
            // so delete_button may be any ImageView, but video_play_button must be an ImageButton
            // or a subclass of it.
            id = R.id.delete_button;
            ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            id = R.id.image_view;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.video_play_button;
            ImageButton videoPlayButton = ViewBindings.findChildViewById(rootView, id);
            if (videoPlayButton == null) {
                break missingId;
            }

            // The cast needs the layout's top view to be a ConstraintLayout; a LinearLayout root
            // would fail here.
            return new ItemPhotoBinding((ConstraintLayout) rootView, deleteButton, imageView,
                    progressBar, videoPlayButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
