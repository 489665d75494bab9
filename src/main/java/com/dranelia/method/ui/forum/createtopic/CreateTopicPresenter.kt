/*
 * Finds the create-topic screen's widgets in the fragment's already-inflated view and connects
 * their listeners to the view model. The constructor looks up the views first and then attaches
 * listeners, so the fragment's view must exist before this presenter is built; otherwise every
 * view field stays null and the safe calls below do nothing. Attachment deletions and broadcast
 * checkbox changes go to the view model, the keyboard's Done action hides the keyboard, and the
 * search alert can send the user to forum search through the main activity.
 */
package com.dranelia.method.ui.forum.createtopic

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.MultiAutoCompleteTextView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.ui.NestedHeaderView
import com.dranelia.method.ui.forum.topic.AttachmentsAdapter
import com.dranelia.method.ui.workout.workoutLog.exercisePage.exerciseItems.HorizontalItemDecoration
import com.google.android.material.checkbox.MaterialCheckBox

class CreateTopicPresenter(var controller: CreateTopicFragment, private val viewModel: CreateTopicViewModel) {
    var headerView: NestedHeaderView? = null
    var forumTitle: TextView? = null
    var tagEdt: EditText? = null
    var tagLayout: LinearLayout? = null
    var topicTitle: EditText? = null
    var tagsAutoCompleteTV: MultiAutoCompleteTextView? = null
    var tagsLoadingView: ProgressBar? = null
    var forumSpinnerView: ConstraintLayout? = null
    var galleryRecycleView: RecyclerView? = null
    var attachmentsAdapter: AttachmentsAdapter? = null

    var addVideoPhotoLayout: View? = null
    var forumSpinner: Spinner? = null

    var submitButton: Button? = null
    var createTopicProgress: ProgressBar? = null
    var pushBroadcastNotiCheckBox: MaterialCheckBox? = null


    /**
     * Order matters: initTarget attaches listeners to fields that initUI fills, so running it
     * first would leave every listener unattached.
     */
    init {
        initUI()
        initTarget()
    }

    /****************************************************************************
     * Initialization functions.
     ****************************************************************************/

    private fun initUI() {
        // controller.view is null before the fragment's view is created or after it is destroyed,
        // and then each lookup here yields null.
        headerView = controller.view?.findViewById(R.id.header_view)
        forumTitle = controller.view?.findViewById(R.id.forum_title)
        tagEdt = controller.view?.findViewById(R.id.tag_edit)
        tagsAutoCompleteTV = controller.view?.findViewById(R.id.add_tags)
        tagsLoadingView = controller.view?.findViewById(R.id.loading_tags)
        tagLayout = controller.view?.findViewById(R.id.tag_layout)
        forumSpinnerView = controller.view?.findViewById(R.id.forum_spinner_view)
        galleryRecycleView = controller.view?.findViewById(R.id.gallery_view)
        addVideoPhotoLayout = controller.view?.findViewById(R.id.add_attachment_button)
        forumSpinner = controller.view?.findViewById(R.id.forum_spinner)
        submitButton = controller.view?.findViewById(R.id.create_topic_button)
        createTopicProgress = controller.view?.findViewById(R.id.save_progress_bar)
        pushBroadcastNotiCheckBox = controller.view?.findViewById(R.id.check_box_broadcast_notification)
    }

    private fun initTarget() {
        // The adapter is created even if the gallery view was not found, and it reports a deletion
        // to the view model by index.
        attachmentsAdapter = AttachmentsAdapter { index -> viewModel.deleteAttachment(index) }
        // Returning true for Done consumes the action so no default editor handling follows, and
        // any other action returns false to fall through.
        tagsAutoCompleteTV?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                tagsAutoCompleteTV?.clearFocus()
                // The safe cast yields null when the fragment has no context, and then hiding the
                // keyboard is skipped.
                val imm = controller.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.hideSoftInputFromWindow(tagsAutoCompleteTV?.windowToken, 0)
                true // Consume the event
            } else {
                false // Do not consume the event
            }
        }
        galleryRecycleView?.run {
            // Attachments are laid out in a single horizontal row in normal (not reversed) order.
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = attachmentsAdapter
            addItemDecoration(
                HorizontalItemDecoration(
                    resources.getDimensionPixelSize(R.dimen.padding_default),
                    resources.getDimensionPixelSize(R.dimen.margin_default)
                )
            )
        }
        // Each toggle forwards the checkbox's new state, so the view model always sees the latest
        // value.
        pushBroadcastNotiCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            viewModel.onPushBroadcastNotiChanged(isChecked)
        }
    }

    /****************************************************************************
     * Alert presentation functions.
     ****************************************************************************/

    fun searchPopUp(
        searchText: String,
        onDismiss: () -> Unit
    ): AlertDialog? {
        // Returns null without building a dialog when the fragment is detached or has no context,
        // so onDismiss is never called in that case and callers must handle null.
        if (!controller.isAdded) return null
        return AlertDialog.Builder(controller.context ?: return null)
            .apply {
                setTitle(R.string.alert_text)
                // The dialog cannot be cancelled, so the user must press one of the two buttons,
                // and both of them dismiss it.
                setCancelable(false)
                setPositiveButton(R.string.check_post) { dialog, _ ->
                    val nav = Bundle()
                    // Navigation runs only when the host activity is a MainActivity, and the
                    // dialog is dismissed either way.
                    nav.putString("SEARCH_TEXT", searchText)
                    nav.putBoolean("IS_SEARCH_TOPICS", false)
                    (controller.activity as? MainActivity)?.safeNavigateToId(
                        R.id.searchForumFragment, nav
                    )
                    dialog.dismiss()
                }
                setNegativeButton(R.string.continue_make_post) { dialog, _ -> dialog.dismiss() }
                // This fires after either button, so onDismiss also runs after navigating to
                // search.
                setOnDismissListener { onDismiss() }
            }.show()
    }




    /**
     * This does nothing when the adapter is null.
     */
    fun setEnabledForAllAttachmentItems(enabled: Boolean) {
        attachmentsAdapter?.setEnabledForAllItems(enabled)
    }


}
