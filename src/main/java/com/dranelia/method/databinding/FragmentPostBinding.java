/*
 * Binds the fragment_post layout to typed fields: a ConstraintLayout root plus views for video
 * playback, post text, comments, replies and related items. inflate builds the hierarchy and
 * passes it to bind, which looks up each id in a fixed order. Only coverImageView, playButton and
 * videoView are required; if one is missing bind throws a NullPointerException naming its id.
 * Every other field is null when its id is absent from the bound layout, so callers must check
 * those before use.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.dranelia.method.ui.NestedHeaderView;
import com.dranelia.method.utils.CircleImageView;
import com.dranelia.method.utils.player.PlayerSurface;

public final class FragmentPostBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like the other Nullable fields, this holds null when the bound layout has no view with the
   * matching id, and must be null-checked before use.
   */
  @Nullable
  public final CircleImageView avatarImageView;

  @Nullable
  public final FrameLayout avatarView;

  @Nullable
  public final CardView cardView2;

  @Nullable
  public final ImageButton closeButton;

  @Nullable
  public final EditText commentEditText;

  @Nullable
  public final ConstraintLayout commentViewContainer;

  @Nullable
  public final RecyclerView commentsRecyclerView;

  /**
   * One of three NonNull fields: bind either sets it or throws, so callers need no check.
   */
  @NonNull
  public final ImageView coverImageView;

  @Nullable
  public final LinearLayout loadMoreLinear;

  @Nullable
  public final TextView loadMoreTextView;

  @Nullable
  public final Button logWorkoutButton;

  @Nullable
  public final NestedHeaderView nestedHeaderView;

  @Nullable
  public final NestedScrollView nestedScrollView;

  /**
   * Required like coverImageView; bind throws when play_button is not found.
   */
  @NonNull
  public final ImageView playButton;

  @Nullable
  public final TextView postContentTextView;

  @Nullable
  public final ProgressBar progressView;

  @Nullable
  public final RecyclerView relatedRecycler;

  @Nullable
  public final TextView relatedTitle;

  @Nullable
  public final TextView replyCommentTextView;

  @Nullable
  public final TextView replyUsernameTextView;

  @Nullable
  public final ConstraintLayout replyView;

  @Nullable
  public final FrameLayout replyViewSeparatorView;

  @Nullable
  public final ImageView sendButton;

  @Nullable
  public final View separator;

  @Nullable
  public final TextView totalCommentsTextView;

  /**
   * The last required view, of the app's PlayerSurface type; bind looks it up after all the
   * optional views, so a missing video_view is reported only once those lookups have run.
   */
  @NonNull
  public final PlayerSurface videoView;

  /**
   * Takes the root and 26 children in field order; the call in bind must keep this exact order,
   * since many parameters share a type and a swapped pair would still compile.
   */
  private FragmentPostBinding(@NonNull ConstraintLayout rootView,
      @Nullable CircleImageView avatarImageView, @Nullable FrameLayout avatarView,
      @Nullable CardView cardView2, @Nullable ImageButton closeButton,
      @Nullable EditText commentEditText, @Nullable ConstraintLayout commentViewContainer,
      @Nullable RecyclerView commentsRecyclerView, @NonNull ImageView coverImageView,
      @Nullable LinearLayout loadMoreLinear, @Nullable TextView loadMoreTextView,
      @Nullable Button logWorkoutButton, @Nullable NestedHeaderView nestedHeaderView,
      @Nullable NestedScrollView nestedScrollView, @NonNull ImageView playButton,
      @Nullable TextView postContentTextView, @Nullable ProgressBar progressView,
      @Nullable RecyclerView relatedRecycler, @Nullable TextView relatedTitle,
      @Nullable TextView replyCommentTextView, @Nullable TextView replyUsernameTextView,
      @Nullable ConstraintLayout replyView, @Nullable FrameLayout replyViewSeparatorView,
      @Nullable ImageView sendButton, @Nullable View separator,
      @Nullable TextView totalCommentsTextView, @NonNull PlayerSurface videoView) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.avatarView = avatarView;
    this.cardView2 = cardView2;
    this.closeButton = closeButton;
    this.commentEditText = commentEditText;
    this.commentViewContainer = commentViewContainer;
    this.commentsRecyclerView = commentsRecyclerView;
    this.coverImageView = coverImageView;
    this.loadMoreLinear = loadMoreLinear;
    this.loadMoreTextView = loadMoreTextView;
    this.logWorkoutButton = logWorkoutButton;
    this.nestedHeaderView = nestedHeaderView;
    this.nestedScrollView = nestedScrollView;
    this.playButton = playButton;
    this.postContentTextView = postContentTextView;
    this.progressView = progressView;
    this.relatedRecycler = relatedRecycler;
    this.relatedTitle = relatedTitle;
    this.replyCommentTextView = replyCommentTextView;
    this.replyUsernameTextView = replyUsernameTextView;
    this.replyView = replyView;
    this.replyViewSeparatorView = replyViewSeparatorView;
    this.sendButton = sendButton;
    this.separator = separator;
    this.totalCommentsTextView = totalCommentsTextView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done separately below, so attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostBinding bind(@NonNull View rootView) {
    // Only the cover, play button and video views are required; the others may be absent.
    int id;
    // id is updated before each lookup, even for optional views; it only matters at the three
    // required checks, where a break leaves it naming the view that was not found.
    missingId: {
      id = R.id.avatar_image_view;
      // Optional lookups keep whatever findChildViewById returns, null included, and never break
      // out of the block.
      CircleImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.avatar_view;
      FrameLayout avatarView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.cardView2;
      CardView cardView2 = ViewBindings.findChildViewById(rootView, id);

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);

      id = R.id.comment_edit_text;
      EditText commentEditText = ViewBindings.findChildViewById(rootView, id);

      id = R.id.comment_view_container;
      ConstraintLayout commentViewContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.comments_recycler_view;
      RecyclerView commentsRecyclerView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.cover_image_view;
      ImageView coverImageView = ViewBindings.findChildViewById(rootView, id);
      // First required check: without cover_image_view the block exits here and the message names
      // that id, before play_button or video_view are examined.
      if (coverImageView == null) {
        break missingId;
      }

      id = R.id.load_more_linear;
      LinearLayout loadMoreLinear = ViewBindings.findChildViewById(rootView, id);

      id = R.id.loadMore_text_view;
      TextView loadMoreTextView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.log_workout_button;
      Button logWorkoutButton = ViewBindings.findChildViewById(rootView, id);

      id = R.id.nestedHeaderView;
      NestedHeaderView nestedHeaderView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.play_button;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      // Reported only if cover_image_view was found; a layout missing both reports
      // cover_image_view alone.
      if (playButton == null) {
        break missingId;
      }

      id = R.id.post_content_text_view;
      TextView postContentTextView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.progress_view;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.related_recycler;
      RecyclerView relatedRecycler = ViewBindings.findChildViewById(rootView, id);

      id = R.id.related_title;
      TextView relatedTitle = ViewBindings.findChildViewById(rootView, id);

      id = R.id.reply_comment_text_view;
      TextView replyCommentTextView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.reply_username_text_view;
      TextView replyUsernameTextView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.reply_view;
      ConstraintLayout replyView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.reply_view_separator_view;
      FrameLayout replyViewSeparatorView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.send_button;
      ImageView sendButton = ViewBindings.findChildViewById(rootView, id);

      id = R.id.separator;
      // Typed as plain View, so any widget carrying this id is accepted.
      View separator = ViewBindings.findChildViewById(rootView, id);

      id = R.id.total_comments_text_view;
      TextView totalCommentsTextView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.video_view;
      PlayerSurface videoView = ViewBindings.findChildViewById(rootView, id);
      // Reached only after cover_image_view and play_button were both found, so a break here
      // always reports video_view.
      if (videoView == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a ConstraintLayout; otherwise this
      // throws ClassCastException and no binding is returned.
      return new FragmentPostBinding((ConstraintLayout) rootView, avatarImageView, avatarView,
          cardView2, closeButton, commentEditText, commentViewContainer, commentsRecyclerView,
          coverImageView, loadMoreLinear, loadMoreTextView, logWorkoutButton, nestedHeaderView,
          nestedScrollView, playButton, postContentTextView, progressView, relatedRecycler,
          relatedTitle, replyCommentTextView, replyUsernameTextView, replyView,
          replyViewSeparatorView, sendButton, separator, totalCommentsTextView, videoView);
    }
    // Converts the failing numeric id into its resource name so the exception says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
