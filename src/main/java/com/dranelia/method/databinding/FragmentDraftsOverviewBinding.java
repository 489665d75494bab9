/*
 * Binds the drafts-overview layout to its RelativeLayout root and 11 child views. These include a
 * back and an add button, a title and a description text, two header rows, an image inside a card,
 * an editor button, a list and a scroll view. inflate creates the tree and passes it to bind. bind
 * resolves each child by id in a fixed sequence. The first absent id stops the sequence and
 * becomes a NullPointerException carrying its resource name. Otherwise the private constructor
 * stores every view in a final field.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentDraftsOverviewBinding implements ViewBinding {
  /**
   * Root of the tree; it is private, typed as RelativeLayout, and reachable only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton addOwnButton;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView draftTitle;

  /**
   * headLayout and headLayoutMenu are separate views with separate ids, each checked on its own in
   * bind.
   */
  @NonNull
  public final LinearLayout headLayout;

  @NonNull
  public final LinearLayout headLayoutMenu;

  /**
   * imageCardView and imageView are bound independently; bind requires both, whatever their
   * nesting in the layout.
   */
  @NonNull
  public final CardView imageCardView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final MaterialButton openEditorBtn;

  /**
   * The binding only exposes this list; adapters and layout managers are not set here.
   */
  @NonNull
  public final RecyclerView rvOverviewWorkouts;

  @NonNull
  public final ScrollView scroll;

  /**
   * Private and called only from bind after all 11 lookups succeed, so no field is ever null.
   */
  private FragmentDraftsOverviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton addOwnButton, @NonNull ImageButton backButton,
      @NonNull TextView descriptionTextView, @NonNull TextView draftTitle,
      @NonNull LinearLayout headLayout, @NonNull LinearLayout headLayoutMenu,
      @NonNull CardView imageCardView, @NonNull ImageView imageView,
      @NonNull MaterialButton openEditorBtn, @NonNull RecyclerView rvOverviewWorkouts,
      @NonNull ScrollView scroll) {
    this.rootView = rootView;
    this.addOwnButton = addOwnButton;
    this.backButton = backButton;
    this.descriptionTextView = descriptionTextView;
    this.draftTitle = draftTitle;
    this.headLayout = headLayout;
    this.headLayoutMenu = headLayoutMenu;
    this.imageCardView = imageCardView;
    this.imageView = imageView;
    this.openEditorBtn = openEditorBtn;
    this.rvOverviewWorkouts = rvOverviewWorkouts;
    this.scroll = scroll;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, sparing callers a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent the root gets no LayoutParams until it is added to a container.
   */
  @NonNull
  public static FragmentDraftsOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDraftsOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the layout root rather than the parent, keeping
    // bind's lookups on this layout's own tree.
    View root = inflater.inflate(R.layout.fragment_drafts_overview, parent, false);
    // A true flag with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDraftsOverviewBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, after a break, it identifies the view that was not
    // found.
    int id;
    missingId: {
      // Sequence matters for the report: if add_own_button and scroll were both missing, only
      // add_own_button would appear in the message.
      id = R.id.add_own_button;
      // Returns null when no descendant has the id, and throws ClassCastException if the view
      // found is not an ImageButton.
      ImageButton addOwnButton = ViewBindings.findChildViewById(rootView, id);
      if (addOwnButton == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.draft_title;
      TextView draftTitle = ViewBindings.findChildViewById(rootView, id);
      if (draftTitle == null) {
        break missingId;
      }

      id = R.id.head_layout;
      LinearLayout headLayout = ViewBindings.findChildViewById(rootView, id);
      if (headLayout == null) {
        break missingId;
      }

      id = R.id.head_layout_menu;
      LinearLayout headLayoutMenu = ViewBindings.findChildViewById(rootView, id);
      if (headLayoutMenu == null) {
        break missingId;
      }

      id = R.id.image_card_view;
      CardView imageCardView = ViewBindings.findChildViewById(rootView, id);
      if (imageCardView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.open_editor_btn;
      MaterialButton openEditorBtn = ViewBindings.findChildViewById(rootView, id);
      if (openEditorBtn == null) {
        break missingId;
      }

      id = R.id.rv_overview_workouts;
      RecyclerView rvOverviewWorkouts = ViewBindings.findChildViewById(rootView, id);
      if (rvOverviewWorkouts == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      // Requires the layout root to be a RelativeLayout; another root type throws
      // ClassCastException only after every child lookup has passed.
      return new FragmentDraftsOverviewBinding((RelativeLayout) rootView, addOwnButton, backButton,
          descriptionTextView, draftTitle, headLayout, headLayoutMenu, imageCardView, imageView,
          openEditorBtn, rvOverviewWorkouts, scroll);
    }
    // getResourceName turns the int id into "package:type/name", for example
    // com.dranelia.method:id/scroll, so the message names the view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
