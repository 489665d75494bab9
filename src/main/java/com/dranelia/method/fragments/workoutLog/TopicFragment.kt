/*
 * Shows one workout-log topic as a paged list of comments and lets the user reply to, edit, delete
 * and post comments with up to 5 photo attachments. onViewCreated wires pull-to-refresh, the page
 * picker, the adapter's reply/edit/delete callbacks, the reply bar and the attachment gallery,
 * then calls loadData. loadData fetches the current page through ApiClient and flattens each
 * top-level comment and its children into one list for the adapter. The fields page, replyComment
 * and editComment are shared state: the reply bar and postCommentPressed read them, and a
 * successful post clears both targets. Both post and delete broadcast reloadWorkoutTopics, and
 * currentTopic must be set before the view is created or loadData sends nothing.
 */
package com.dranelia.method.fragments.workoutLog

import android.app.AlertDialog
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dranelia.method.DataManager
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.model.WorkoutTopic
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.dranelia.method.retrofit.NotificationCenter
import com.dranelia.method.views.CircleLoadingDialog
import com.dranelia.method.views.CommentsRecyclerAdapter
import com.dranelia.method.views.PageRecyclerAdapter
import com.dranelia.method.views.PhotoAttachmentsAdapter
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.JsonArray
import kotlinx.android.synthetic.main.fragment_topic.view.*
import unnamed.Comment

/**
 * Fragment kept across configuration changes (retainInstance), so the fields below outlive the
 * view and are shown again by onViewCreated.
 */
class TopicFragment : Fragment() {

    /**
     * Page number of replies to show, starting at 1; set by the page picker and pull-to-refresh
     * and sent with each getTopicReplies request.
     */
    var page: Int = 1
    /**
     * Page count from the last response's pagination.total_page; starts at 1 so the picker shows a
     * single page before the first load.
     */
    private var totalPage: Int = 1
    /**
     * Root view inflated in onCreateView; every later method reaches child views through it, so
     * none of them may run before onCreateView.
     */
    lateinit var fragmentView: View
    private var commentsRecyclerAdapter: CommentsRecyclerAdapter? = null
    /**
     * Topic being shown, assigned from outside; its topic_id is required by both loadData and
     * postCommentPressed.
     */
    var currentTopic: WorkoutTopic? = null
    /**
     * Comment being answered; its id goes with the next post as replyComment?.id. Cleared by the
     * close button and after a successful post.
     */
    var replyComment: Comment? = null
    /**
     * Comment being edited; passed whole to createTopicReply. When set together with replyComment,
     * the reply bar shows the edit label.
     */
    var editComment: Comment? = null
    /**
     * Photos chosen for the next post; the add-attachment button caps them at 5.
     */
    var attachmentsAdapter: PhotoAttachmentsAdapter? = null

    // --------------------------------------
    // region FRAGMENT OVERRIDES
    // --------------------------------------

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the view
        fragmentView = inflater.inflate(R.layout.fragment_topic, container, false)

        // Set the header view back button visible
        fragmentView.header_view?.setBackButtonVisible(true)

        // Keeps this instance when the activity is recreated, so page, currentTopic and the
        // reply/edit targets survive and are restored in onViewCreated.
        retainInstance = true
        return fragmentView
    }

    /**
     * Every listener and adapter is set up before the final loadData call, so the first response
     * finds the adapter and page picker ready.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // let runs even when currentTopic is null; isNullOrEmpty then skips tracking, so only a
        // titled topic is logged as "Topic: <title>".
        this.currentTopic?.topic_title.let {
            if (it.isNullOrEmpty() == false) {
                // Track Open Workout Topic Screen
                activity?.let { activity ->
                    FirebaseAnalytics.getInstance(activity.applicationContext)
                        .setCurrentScreen(activity, "Topic: ${it ?: ""}", "Workout Log")
                }
            }
        }

        // Pull to refresh reloads the first page
        this.fragmentView.refresh_layout.setOnRefreshListener {
            // page is assigned before loadData because the request reads it; the picker is moved
            // right away instead of waiting for the response.
            page = 1
            loadData()
            this.fragmentView.page_view.setCurrentPage(page)
        }

        this.fragmentView.page_view.setListener(object : PageRecyclerAdapter.OnPageClickListener {
            override fun onPageClick(item: Int, lastPage: Boolean?) {
                // item is the chosen page number and must be stored before loadData reads it.
                page = item
                loadData()
            }
        })
        // Shows the count kept from the last load (1 on a first view) until the next response
        // replaces it.
        this.fragmentView.page_view.setTotalPages(totalPage)

        // Set the title
        this.fragmentView.post_title.text = currentTopic?.topic_title

        // Set the avatar
        context?.let {
            if (this.fragmentView.avatar_image_view != null) {
                // Any failure while loading the avatar is caught, so the screen still opens
                // without it.
                try {
                    val currentUser = DataManager.getInstance().getCurrentUser(requireContext())
                    // Falls back to a fixed default image when the user has no avatar.
                    val avatar = currentUser?.avatar ?: "https://secure.gravatar.com/avatar/00000000000000000000000000000000?s=300&d=mm&r=g?appview"
                    val avatarUrl = avatar.replace("http:", "https:")
                    Glide.with(requireContext())
                        .load(ApiClient.getUrlWithHeaders(avatarUrl))
                        .centerCrop()
                        .apply(RequestOptions.circleCropTransform())
                        .into(this.fragmentView.avatar_image_view)
                } catch (ex: Exception) {}
            }
        }

        // Reply opens the reply bar with the author's display_name, or the raw author when that is
        // null, plus the comment text, and remembers the comment as replyComment; editComment is
        // left unchanged.
        val onReplyListener = object : CommentsRecyclerAdapter.OnReplyListener {
            override fun onItemReply(item: Comment) {
                fragmentView?.findViewById<ConstraintLayout>(R.id.reply_view)?.let {
                    it.visibility = View.VISIBLE
                }

                fragmentView?.findViewById<TextView>(R.id.reply_username_text_view)?.let {
                    it.text =  item.author_info?.display_name ?: item.author
                }

                fragmentView?.findViewById<TextView>(R.id.reply_comment_text_view)?.let {
                    it.text = Html.fromHtml(item.content)
                }
                replyComment = item
            }
        }

        // Edit reuses the reply-listener interface: the bar reads "Edit", the comment text is
        // copied into the input box for changing, and the comment becomes editComment.
        val onEditListener = object : CommentsRecyclerAdapter.OnReplyListener {
            override fun onItemReply(item: Comment) {
                fragmentView?.findViewById<ConstraintLayout>(R.id.reply_view)?.let {
                    it.visibility = View.VISIBLE
                }

                fragmentView?.findViewById<TextView>(R.id.reply_username_text_view)?.let {
                    it.text =  "Edit"
                }

                fragmentView?.findViewById<TextView>(R.id.reply_comment_text_view)?.let {
                    it.text = Html.fromHtml(item.content)
                }

                fragmentView?.findViewById<EditText>(R.id.comment_edit_text)?.let {
                    it.setText(Html.fromHtml(item.content))
                }
                editComment = item
            }
        }

        // Asks for confirmation first; the title says Topic when post_type is "topic" and Comment
        // otherwise.
        val onDeleteListener = object : CommentsRecyclerAdapter.OnReplyListener {
            override fun onItemReply(item: Comment) {
                var messageTitle = "Comment"
                if (item.post_type == "topic") {
                    messageTitle = "Topic"
                }

                activity?.runOnUiThread {
                    val builder: AlertDialog.Builder = AlertDialog.Builder(activity!!)
                    builder.setTitle("Delete this $messageTitle?")
                    builder.setMessage("Are you sure? This action cannot be undone.")
                    builder.setCancelable(true)
                    // Only the Delete button calls deleteComment; Cancel or tapping outside the
                    // dialog (setCancelable) leaves the item in place.
                    builder.setNegativeButton("Delete") {_,_ ->
                        deleteComment(item)
                    }
                    builder.setNeutralButton("Cancel") {dialog,_ ->
                        dialog.dismiss()
                    }
                    val dialog: AlertDialog = builder.create()
                    dialog?.show()
                }
            }
        }

        // Initialize the recyclerView with empty list
        context?.let {
            // The adapter starts empty and is filled by loadData; it receives the three callbacks
            // and this fragment.
            commentsRecyclerAdapter = CommentsRecyclerAdapter(
                // Initialize the recyclerView with empty list
                ArrayList(),
                it,
                onReplyListener,
                onEditListener,
                onDeleteListener,
                this)

            this.fragmentView.comments_recycler_view?.let {
                it.layoutManager = LinearLayoutManager(context)
                it.adapter = commentsRecyclerAdapter
            }
        }

        // Closing the bar drops both targets, so the next send carries neither a parent id nor an
        // edit target.
        fragmentView?.findViewById<ImageButton>(R.id.close_button)?.let {
            it.setOnClickListener {
                fragmentView?.findViewById<ConstraintLayout>(R.id.reply_view)?.let {
                    it.visibility = View.GONE
                }
                replyComment = null
                editComment = null
            }
        }

        // A reply or edit target kept from the previous view is shown again in the reply bar.
        (editComment ?: replyComment)?.let { target ->
            fragmentView.findViewById<ConstraintLayout>(R.id.reply_view)?.visibility = View.VISIBLE
            // Edit wins over reply when both are set, e.g. tapping reply then edit leaves the bar
            // reading "Edit".
            fragmentView.findViewById<TextView>(R.id.reply_username_text_view)?.text =
                if (editComment != null) "Edit" else target.author_info?.display_name ?: target.author
            fragmentView.findViewById<TextView>(R.id.reply_comment_text_view)?.text = Html.fromHtml(target.content)
        }

        fragmentView?.findViewById<ImageButton>(R.id.send_button)?.let {
            it.setOnClickListener {
                postCommentPressed()
            }
        }

        // Initialize gallery view
        context?.let {
            // The gallery is shown empty at start; its adapter's items are what postCommentPressed
            // uploads.
            fragmentView.gallery_view.visibility = View.VISIBLE
            this.attachmentsAdapter = PhotoAttachmentsAdapter(
                ArrayList(),
                false,
                true,
                false,
                null,
                it,
                this
            )

            fragmentView.gallery_view.let {
                it.layoutManager =
                    androidx.recyclerview.widget.LinearLayoutManager(
                        context,
                        androidx.recyclerview.widget.RecyclerView.HORIZONTAL,
                        false
                    )
                it.adapter = attachmentsAdapter
            }
        }

        // Init add attachment button
        fragmentView.add_attachment_button.setOnClickListener {
            // With 4 photos, 4 < 5 opens the picker; with 5 a toast is shown instead. A null items
            // list counts as 0.
            attachmentsAdapter?.let { adapter ->
                if ((adapter.items?.size ?: 0) < 5) {
                    adapter.pickImage()
                } else {
                    // Can only select maximum of 5 photos
                    Toast.makeText(context, "You can add up to 5 photos", Toast.LENGTH_SHORT).show()
                }
            }
        }

        // First load runs only after all listeners and adapters are in place.
        loadData()
    }

    // --------------------------------------
    // endregion
    // --------------------------------------

    // --------------------------------------
    // region FUNCTIONS
    // --------------------------------------

    fun deleteComment(item: Comment) {
        // Without an id, a post_type or an attached context nothing is sent and the spinner is
        // left alone.
        if (item.id == null || item.post_type == null || context == null) {
            return
        }

        // The refresh spinner doubles as the progress indicator for the delete.
        fragmentView.refresh_layout.isRefreshing = true
        ApiClient.deleteTopicReply(
            item.id!!,
            item.post_type ?: "",
            requireContext(),
            object : ApiClient.ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                    fragmentView.refresh_layout?.isRefreshing = false
                    // A null response only stops the spinner; nothing is reloaded or broadcast.
                    response?.let {
                        // Other screens observing reloadWorkoutTopics are told to refresh.
                        NotificationCenter.defaultCenter()?.postNotification("reloadWorkoutTopics")
                        // Deleting the topic itself leaves this screen; deleting a reply just
                        // reloads the current page.
                        if (item.post_type == "topic") {
                            activity?.onBackPressed()
                        } else {
                            loadData()
                        }
                    }
                }

                override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                    fragmentView.refresh_layout.isRefreshing = false
                    activity?.let {
                        // Shows the server's message when there is one, else a generic text.
                        Extension.showFailureMessage(
                            it,
                            message
                                ?: "Something went wrong. Please contact support for help"
                        )
                    }
                }
            }
        )
    }

    /**
     * Fetches the replies on page `page` for currentTopic and replaces the adapter's items; calls
     * are independent, so whichever response arrives last is what the list shows.
     */
    fun loadData() {
        // Also stops a spinner started by pull-to-refresh when there is no topic id or the
        // fragment is detached.
        if (currentTopic?.topic_id == null || context == null) {
            fragmentView.refresh_layout.isRefreshing = false
            return
        }

        this.fragmentView.refresh_layout.isRefreshing = true
        ApiClient.getTopicReplies(
            currentTopic?.topic_id!!,
            page,
            requireContext(),
            object : ApiClient.ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                    fragmentView?.let {
                        fragmentView.refresh_layout?.isRefreshing = false
                    }
                    response?.let {
                        // Expects data to be an object holding a post array and a pagination
                        // object.
                        val rt = response.data.asJsonObject

                        // Copy the comments list
                        val commentsList = ArrayList<Comment>()
                        val json = Gson().fromJson(rt.getAsJsonArray("post"), Array<Comment>::class.java)
                        val comments = ArrayList(json.asList())
                        comments.let {
                            // First put all the primary comments & all their children
                            for (comment in comments) {
                                // Top-level comments get level 0 and their children level 1; only
                                // one level of children is read, so deeper replies are not added.
                                comment.childrenLevel = 0

                                // Get rid of <p> and <p/> in comment
                                comment.content = comment.content?.replace("<p>", "")
                                // Strips the <p> and <p/> tags, e.g. "<p>Nice set<p/>" becomes
                                // "Nice set".
                                comment.content = comment.content?.replace("<p/>", "")

                                // Each parent is added before its children, e.g. A with replies A1
                                // and A2, then B, gives A, A1, A2, B.
                                commentsList.add(comment)

                                // Now add all the children with level 1
                                if (comment.children is JsonArray) {
                                    // Children are decoded only when children is a JSON array; any
                                    // other value adds none.
                                    val childrenJson = Gson().fromJson(
                                        comment.children,
                                        Array<Comment>::class.java)
                                    val children = ArrayList(childrenJson.asList())
                                    children.forEach {
                                        it.childrenLevel = 1
                                    }
                                    commentsList.addAll(children)
                                }
                            }
                        }

                        // Replaces the whole list with this page; earlier pages are not kept.
                        commentsRecyclerAdapter?.updateItems(commentsList)

                        // Update page view
                        totalPage = rt.getAsJsonObject("pagination").get("total_page").asInt
                        // The picker is updated only while the view still holds it, e.g.
                        // total_page 3 with page 2 shows three pages with 2 selected.
                        if (this@TopicFragment.fragmentView.page_view != null) {
                            this@TopicFragment.fragmentView.page_view.setTotalPages(totalPage)
                            this@TopicFragment.fragmentView.page_view.setCurrentPage(page)
                        }

                        // First page, set the topic title using the first title
                        if (page <= 1 && currentTopic?.topic_title.isNullOrEmpty() == true) {
                            this@TopicFragment.fragmentView.post_title.text = comments.firstOrNull()?.title
                        }
                    }
                }

                // A failure leaves the current list and page count as they were.
                override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                    fragmentView.refresh_layout.isRefreshing = false
                    activity?.let {
                        Extension.showFailureMessage(
                            it,
                            message ?: "Something went wrong. Please contact support for help"
                        )
                    }
                }
            })
    }

    /**
     * Sends the input text, the attachments, replyComment's id and editComment in one
     * createTopicReply call; an empty box only sets an error on the field.
     */
    private fun postCommentPressed() {
        if (currentTopic?.topic_id == null) {
            return
        }

        this.fragmentView.comment_edit_text?.let {
            if (it.text.isNullOrEmpty()) {
                it.error = context?.getText(R.string.leave_a_comment)
            }
            else {
                // Start animation
                val loadingDialog = context?.let { CircleLoadingDialog(it) }
                // The dialog is closed in both callbacks through the static
                // CircleLoadingDialog.hide, not through this instance.
                loadingDialog?.show()
                // The keyboard is hidden only when the host context is MainActivity.
                if (context is MainActivity) {
                    (activity as MainActivity).hideKeyboard()
                }

                context?.let {
                    // The text is read again from the field here; replyComment?.id is null when
                    // not replying, and editComment is null when not editing.
                    ApiClient.createTopicReply(
                        currentTopic?.topic_id!!,
                        fragmentView.comment_edit_text?.text.toString(),
                        attachmentsAdapter?.items,
                        replyComment?.id,
                        editComment,
                        it,
                        object : ApiClient.ApiRequestCallback {
                            override fun onFailure(
                                code: Int?,
                                message: String?,
                                response: ApiResponse?
                            ) {
                                // Stop animation
                                CircleLoadingDialog.hide()

                                // A failure without a message closes the dialog and shows nothing.
                                message?.let { message ->
                                    if (context is MainActivity) {
                                        (activity as MainActivity).showMessage(null, message)
                                    }
                                }
                            }

                            override fun onResponse(response: ApiResponse?) {
                                CircleLoadingDialog.hide()

                                // On success the input, reply bar, attachments and both targets
                                // are reset, so the next send starts fresh.
                                fragmentView.comment_edit_text?.let {
                                    // Clear the text
                                    it.setText("")
                                }
                                fragmentView?.findViewById<ConstraintLayout>(R.id.reply_view)?.let {
                                    it.visibility = View.GONE
                                }
                                attachmentsAdapter?.updateItems(ArrayList())

                                replyComment = null
                                editComment = null

                                // Post notifications to reload topic view
                                NotificationCenter.defaultCenter()
                                    ?.postNotification("reloadWorkoutTopics")

                                // Reload data
                                loadData()
                            }
                        })
                }
            }
        }
    }

    // --------------------------------------
    // endregion
    // --------------------------------------

}
