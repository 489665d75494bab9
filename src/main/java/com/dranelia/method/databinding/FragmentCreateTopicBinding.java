/*
 * Binds the create-topic screen's layout to 22 typed, final view references, so callers never look
 * views up themselves. Both inflate overloads build the view tree and pass it to bind. bind looks
 * up each required child by id in a fixed order, stops at the first one that is absent and throws,
 * and otherwise calls the private constructor once with every view. The root must be a
 * ConstraintLayout. getRoot returns that root for the caller to install, and every field keeps
 * pointing into the tree the binding was built from.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.dranelia.method.ui.NestedHeaderView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class FragmentCreateTopicBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is kept private and exposed only through getRoot, which returns
   * it as ConstraintLayout rather than as a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addAttachmentButton;

  @NonNull
  public final MultiAutoCompleteTextView addTags;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final MaterialButton btnReloadForums;

  @NonNull
  public final MaterialCheckBox checkBoxBroadcastNotification;

  /**
   * Holds a Compose host inside this classic view tree; the binding only keeps the reference and
   * sets no content on it.
   */
  @NonNull
  public final ComposeView composeInputContent;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final MaterialButton createTopicButton;

  @NonNull
  public final Spinner forumSpinner;

  @NonNull
  public final ConstraintLayout forumSpinnerView;

  @NonNull
  public final TextView forumTitle;

  @NonNull
  public final RecyclerView galleryView;

  @NonNull
  public final NestedHeaderView headerView;

  @NonNull
  public final LinearLayout layoutFailedToLoadForums;

  @NonNull
  public final TextView loadingMessage;

  @NonNull
  public final ProgressBar loadingTags;

  @NonNull
  public final ProgressBar saveProgressBar;

  /**
   * A ConstraintLayout found below the root, not the root itself; getRoot and screenContent are
   * different views.
   */
  @NonNull
  public final ConstraintLayout screenContent;

  @NonNull
  public final ProgressBar screenLoading;

  @NonNull
  public final NestedScrollView scrollableContent;

  @NonNull
  public final EditText tagEdit;

  @NonNull
  public final LinearLayout tagLayout;

  /**
   * Private, so instances come only from bind, which passes in a non-null view from the same tree
   * for every argument.
   */
  private FragmentCreateTopicBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addAttachmentButton, @NonNull MultiAutoCompleteTextView addTags,
      @NonNull ImageView arrowIcon, @NonNull MaterialButton btnReloadForums,
      @NonNull MaterialCheckBox checkBoxBroadcastNotification,
      @NonNull ComposeView composeInputContent, @NonNull LinearLayout content,
      @NonNull MaterialButton createTopicButton, @NonNull Spinner forumSpinner,
      @NonNull ConstraintLayout forumSpinnerView, @NonNull TextView forumTitle,
      @NonNull RecyclerView galleryView, @NonNull NestedHeaderView headerView,
      @NonNull LinearLayout layoutFailedToLoadForums, @NonNull TextView loadingMessage,
      @NonNull ProgressBar loadingTags, @NonNull ProgressBar saveProgressBar,
      @NonNull ConstraintLayout screenContent, @NonNull ProgressBar screenLoading,
      @NonNull NestedScrollView scrollableContent, @NonNull EditText tagEdit,
      @NonNull LinearLayout tagLayout) {
    this.rootView = rootView;
    this.addAttachmentButton = addAttachmentButton;
    this.addTags = addTags;
    this.arrowIcon = arrowIcon;
    this.btnReloadForums = btnReloadForums;
    this.checkBoxBroadcastNotification = checkBoxBroadcastNotification;
    this.composeInputContent = composeInputContent;
    this.content = content;
    this.createTopicButton = createTopicButton;
    this.forumSpinner = forumSpinner;
    this.forumSpinnerView = forumSpinnerView;
    this.forumTitle = forumTitle;
    this.galleryView = galleryView;
    this.headerView = headerView;
    this.layoutFailedToLoadForums = layoutFailedToLoadForums;
    this.loadingMessage = loadingMessage;
    this.loadingTags = loadingTags;
    this.saveProgressBar = saveProgressBar;
    this.screenContent = screenContent;
    this.screenLoading = screenLoading;
    this.scrollableContent = scrollableContent;
    this.tagEdit = tagEdit;
    this.tagLayout = tagLayout;
  }

  /**
   * Narrows the ViewBinding return type, so callers get a ConstraintLayout without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater cannot build LayoutParams for the root, so root layout attributes
   * that depend on a parent take effect only once the view is added to a container.
   */
  @NonNull
  public static FragmentCreateTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching LayoutParams. Attachment is
    // always false and done by hand below, so bind receives the layout's own root; attaching
    // inside inflate would return the parent instead, and the lookups would run against the wrong
    // view.
    View root = inflater.inflate(R.layout.fragment_create_topic, parent, false);
    // attachToParent true needs a non-null parent; with a null parent, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateTopicBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so after a break it holds the id of exactly the view that was
    // missing.
    int id;
    // Labeled block used as the single exit for failed lookups: each break jumps to the error path
    // after the block, and only a complete set of views reaches the return.
    missingId: {
      // Lookups run in this fixed order, so if several views are absent, for example add_tags and
      // tag_layout, only add_tags is reported.
      id = R.id.add_attachment_button;
      // findChildViewById searches the root's descendants and returns null when no view has the
      // id. The result is cast to the local's type, so a view of another class under this id fails
      // with ClassCastException rather than the missing-view error.
      TextView addAttachmentButton = ViewBindings.findChildViewById(rootView, id);
      if (addAttachmentButton == null) {
        break missingId;
      }

      id = R.id.add_tags;
      MultiAutoCompleteTextView addTags = ViewBindings.findChildViewById(rootView, id);
      if (addTags == null) {
        break missingId;
      }

      id = R.id.arrow_icon;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.btn_reload_forums;
      MaterialButton btnReloadForums = ViewBindings.findChildViewById(rootView, id);
      if (btnReloadForums == null) {
        break missingId;
      }

      id = R.id.check_box_broadcast_notification;
      MaterialCheckBox checkBoxBroadcastNotification = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxBroadcastNotification == null) {
        break missingId;
      }

      id = R.id.compose_input_content;
      ComposeView composeInputContent = ViewBindings.findChildViewById(rootView, id);
      if (composeInputContent == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.create_topic_button;
      MaterialButton createTopicButton = ViewBindings.findChildViewById(rootView, id);
      if (createTopicButton == null) {
        break missingId;
      }

      id = R.id.forum_spinner;
      Spinner forumSpinner = ViewBindings.findChildViewById(rootView, id);
      if (forumSpinner == null) {
        break missingId;
      }

      id = R.id.forum_spinner_view;
      ConstraintLayout forumSpinnerView = ViewBindings.findChildViewById(rootView, id);
      if (forumSpinnerView == null) {
        break missingId;
      }

      id = R.id.forum_title;
      TextView forumTitle = ViewBindings.findChildViewById(rootView, id);
      if (forumTitle == null) {
        break missingId;
      }

      id = R.id.gallery_view;
      RecyclerView galleryView = ViewBindings.findChildViewById(rootView, id);
      if (galleryView == null) {
        break missingId;
      }

      id = R.id.header_view;
      NestedHeaderView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.layout_failed_to_load_forums;
      LinearLayout layoutFailedToLoadForums = ViewBindings.findChildViewById(rootView, id);
      if (layoutFailedToLoadForums == null) {
        break missingId;
      }

      id = R.id.loading_message;
      TextView loadingMessage = ViewBindings.findChildViewById(rootView, id);
      if (loadingMessage == null) {
        break missingId;
      }

      id = R.id.loading_tags;
      ProgressBar loadingTags = ViewBindings.findChildViewById(rootView, id);
      if (loadingTags == null) {
        break missingId;
      }

      id = R.id.save_progress_bar;
      ProgressBar saveProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (saveProgressBar == null) {
        break missingId;
      }

      id = R.id.screen_content;
      ConstraintLayout screenContent = ViewBindings.findChildViewById(rootView, id);
      if (screenContent == null) {
        break missingId;
      }

      id = R.id.screen_loading;
      ProgressBar screenLoading = ViewBindings.findChildViewById(rootView, id);
      if (screenLoading == null) {
        break missingId;
      }

      id = R.id.scrollable_content;
      NestedScrollView scrollableContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollableContent == null) {
        break missingId;
      }

      id = R.id.tag_edit;
      EditText tagEdit = ViewBindings.findChildViewById(rootView, id);
      if (tagEdit == null) {
        break missingId;
      }

      id = R.id.tag_layout;
      LinearLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after every lookup has already succeeded.
      return new FragmentCreateTopicBinding((ConstraintLayout) rootView, addAttachmentButton,
          addTags, arrowIcon, btnReloadForums, checkBoxBroadcastNotification, composeInputContent,
          content, createTopicButton, forumSpinner, forumSpinnerView, forumTitle, galleryView,
          headerView, layoutFailedToLoadForums, loadingMessage, loadingTags, saveProgressBar,
          screenContent, screenLoading, scrollableContent, tagEdit, tagLayout);
    }
    // Turns the numeric id into its "package:type/name" form, for example
    // com.dranelia.method:id/tag_layout, so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view fails at bind time with the resolved name in the
    // message, instead of leaving a null field to fail later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
