/*
 * Binds the forum subscription layout, whose root is a RelativeLayout, to typed fields for its
 * buttons, texts, header row, progress indicator and list. The inflate overloads delegate to bind,
 * which looks up eight required children in a fixed order. It builds the instance only if every
 * one is found; otherwise it throws an exception naming the first missing ID. The fields are final
 * and point at views inside the root, so callers reuse them instead of searching the hierarchy
 * again.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentForumSubscribeBinding implements ViewBinding {
@NonNull
private final RelativeLayout rootView;

@NonNull
public final ImageButton backButton;

@NonNull
public final TextView deffText;

@NonNull
public final LinearLayout head;

@NonNull
public final CircularProgressIndicator loadingView;

@NonNull
public final ImageButton menuButton;

@NonNull
public final RecyclerView rvForumSub;

@NonNull
public final MaterialButton saveForumSubscribe;

@NonNull
public final TextView topTitleText;

/**
 * Private, so instances come only from bind, which has already checked that every argument was
 * found under the root.
 */
private FragmentForumSubscribeBinding(@NonNull RelativeLayout rootView,
    @NonNull ImageButton backButton, @NonNull TextView deffText, @NonNull LinearLayout head,
    @NonNull CircularProgressIndicator loadingView, @NonNull ImageButton menuButton,
    @NonNull RecyclerView rvForumSub, @NonNull MaterialButton saveForumSubscribe,
    @NonNull TextView topTitleText) {
  this.rootView = rootView;
  this.backButton = backButton;
  this.deffText = deffText;
  this.head = head;
  this.loadingView = loadingView;
  this.menuButton = menuButton;
  this.rvForumSub = rvForumSub;
  this.saveForumSubscribe = saveForumSubscribe;
  this.topTitleText = topTitleText;
}

@Override
@NonNull
public RelativeLayout getRoot() {
  return rootView;
}

@NonNull
public static FragmentForumSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static FragmentForumSubscribeBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // Here the parent is used only to compute layout params. The view is added to the parent below
  // when attachToParent is true, so a non-null parent is required in that case.
  View root = inflater.inflate(R.layout.fragment_forum_subscribe, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static FragmentForumSubscribeBinding bind(@NonNull View rootView) {
  // Each lookup records its ID so a missing view can be reported by name.
  int id;
  missingId: {
    // The id variable is overwritten before each search. When a search returns null, the break
    // leaves the block with id still holding that view's ID. For example, it holds
    // R.id.loading_view if the progress indicator is the first view that is absent.
    id = R.id.back_button;
    ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
    if (backButton == null) {
      break missingId;
    }

    id = R.id.deff_text;
    TextView deffText = ViewBindings.findChildViewById(rootView, id);
    if (deffText == null) {
      break missingId;
    }

    id = R.id.head;
    LinearLayout head = ViewBindings.findChildViewById(rootView, id);
    if (head == null) {
      break missingId;
    }

    id = R.id.loading_view;
    CircularProgressIndicator loadingView = ViewBindings.findChildViewById(rootView, id);
    if (loadingView == null) {
      break missingId;
    }

    id = R.id.menu_button;
    ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
    if (menuButton == null) {
      break missingId;
    }

    id = R.id.rv_forum_sub;
    RecyclerView rvForumSub = ViewBindings.findChildViewById(rootView, id);
    if (rvForumSub == null) {
      break missingId;
    }

    id = R.id.save_forum_subscribe;
    MaterialButton saveForumSubscribe = ViewBindings.findChildViewById(rootView, id);
    if (saveForumSubscribe == null) {
      break missingId;
    }

    id = R.id.top_title_text;
    TextView topTitleText = ViewBindings.findChildViewById(rootView, id);
    if (topTitleText == null) {
      break missingId;
    }

    // Reached only after all eight lookups succeed. The root cast throws ClassCastException if the
    // supplied view is not a RelativeLayout.
    return new FragmentForumSubscribeBinding((RelativeLayout) rootView, backButton, deffText, head,
        loadingView, menuButton, rvForumSub, saveForumSubscribe, topTitleText);
  }
  // Turns the numeric ID into its resource name so the message identifies the missing view in
  // readable form.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
