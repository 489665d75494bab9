/*
 * Shows comments in a RecyclerView, one item_comment row each. The adapter owns the mutable list,
 * and updateItems replaces its contents and redraws every row. The reply, edit and delete
 * callbacks share one interface, and each row's holder receives them on every bind. bind sets the
 * indent, the verified badge, the name, the avatar, the HTML text, a horizontal photo gallery and
 * an owner-only menu. The edit and delete actions in that menu reach their callbacks only for
 * comments whose author email matches the current user.
 */
package com.dranelia.method.views

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dranelia.method.DataManager
import com.dranelia.method.R
import com.dranelia.method.retrofit.ApiClient
import unnamed.Comment

class CommentsRecyclerAdapter(
    var items: ArrayList<Comment>,
    var context: Context,
    private var replyListener: OnReplyListener?,
    private var editListener: OnReplyListener?,
    private var deleteListener: OnReplyListener?,
    var parentFragment: Fragment? = null
) :
    RecyclerView.Adapter<CommentsRecyclerAdapter.CommentViewHolder>() {

    /**
     * Used for replying, editing and deleting alike; each gets the comment the row shows.
     */
    interface OnReplyListener {
        fun onItemReply(item : Comment)
    }

    /**
     * Clears and refills the existing list in place, then rebinds every row, because no change
     * positions are given.
     */
    fun updateItems(newList : List<Comment>){
        items.clear()
        items.addAll(newList)
        notifyDataSetChanged()
    }

    // ViewHolder class for recyclerview item
    class CommentViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private var avatarImageView: ImageView = view.findViewById(R.id.avatar_image_view)
        private val usernameTextView: TextView = view.findViewById(R.id.username_text_view)
        private val dateTextView: TextView = view.findViewById(R.id.date_text_view)
        private val commentTextView: TextView = view.findViewById(R.id.comment_text_view)
        private val replyButton: TextView = view.findViewById(R.id.reply_button)

        /**
         * Holders are reused, so each branch below sets visibility both ways, and stale state from
         * an earlier comment is not left behind.
         */
        fun bind(item: Comment, replyListener : OnReplyListener?, editListener : OnReplyListener?, deleteListener : OnReplyListener?, context : Context, parentFragment: Fragment? = null) {
            Glide.with(context).load(ApiClient.getUrlWithHeaders(item.avatar?.replace("http:","https:"))).centerCrop().apply(RequestOptions.circleCropTransform()).into(avatarImageView)
            // Only a childrenLevel of exactly 1 shows the reply indent; null or any other level
            // hides it.
            if (item.childrenLevel != null && item.childrenLevel == 1){
                itemView.findViewById<FrameLayout>(R.id.reply_offset).visibility = View.VISIBLE
            }else{
                itemView.findViewById<FrameLayout>(R.id.reply_offset).visibility = View.GONE
            }
            if(item.is_dojo != null && item.is_dojo == 1){
                itemView.findViewById<ImageView>(R.id.dojo_verified).visibility = View.VISIBLE
            }else{
                itemView.findViewById<ImageView>(R.id.dojo_verified).visibility = View.GONE
            }
            if (item.author_info!=null){
                usernameTextView.text = item.author_info!!.display_name
                Glide.with(context).load(ApiClient.getUrlWithHeaders(item.author_info!!.avatar?.replace("http:","https:"))).centerCrop().apply(RequestOptions.circleCropTransform()).into(avatarImageView)

            }else {
                usernameTextView.text = item.author
            }
            dateTextView.text = item.date
            commentTextView.text = Html.fromHtml(item.content)

            // With no reply callback, INVISIBLE hides the button but keeps its space, so the rows
            // stay aligned.
            if (replyListener != null) {
                replyButton.visibility = View.VISIBLE
                replyButton.setOnClickListener{
                    replyListener.onItemReply(item)
                }
            } else {
                replyButton.visibility = View.INVISIBLE
            }

            val attachments = item.attachments
            // A null or empty attachment list hides the gallery; otherwise a new read-only photo
            // adapter is built on every bind.
            if(attachments == null || attachments.isEmpty()){
                itemView.findViewById<RecyclerView>(R.id.gallery_view).visibility = View.GONE
            }else {
                itemView.findViewById<RecyclerView>(R.id.gallery_view).visibility = View.VISIBLE
                // The !! means parentFragment must be given whenever a comment has attachments, or
                // binding throws.
                val adapter = PhotoAttachmentsAdapter(
                    ArrayList(attachments.map { PhotoItem(it) }),
                    allowsRemoving = false,
                    allowInsertionChange = false,
                    selectedFromGallery = false,
                    deleteListener = null,
                    context = context,
                    parentFragment!!
                )
                itemView.findViewById<RecyclerView>(R.id.gallery_view).apply {
                    layoutManager =
                        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    this.adapter = adapter
                }
            }

            //Set Edit and Delete Buttons if user owns the comment
            if (item.author_info?.email.isNullOrEmpty()
                || (item.author_info?.email != DataManager.instance.getCurrentFreeUser(context)) && (item.author_info?.email != DataManager.instance.getCurrentUser(context)?.user_email)) {
                // The menu is hidden when the author email is null or empty, or when it matches
                // neither the current free user nor the current user's email. Example: an author
                // email that equals only the signed-in user's email shows the menu.
                itemView.findViewById<ImageButton>(R.id.more_button).visibility=View.GONE
            }else {
                itemView.findViewById<ImageButton>(R.id.more_button).visibility=View.VISIBLE
                itemView.findViewById<ImageButton>(R.id.more_button).setOnClickListener {
                    val popup = PopupMenu(
                        context,
                        itemView.findViewById<ImageButton>(R.id.more_button)
                    )
                    popup.inflate(R.menu.topic_menu)
                    popup.setOnMenuItemClickListener { m: MenuItem ->
                        when (m.itemId) {
                            R.id.edit -> {
                                if (editListener != null) {
                                    editListener.onItemReply(item)
                                }
                            }
                            R.id.delete -> {

                                if (deleteListener != null) {
                                    deleteListener.onItemReply(item)
                                }
                            }

                        }
                        // Returning true marks the click as handled for both items, and also for
                        // any other menu entry.
                        true
                    }
                    popup.show()
                }
            }

        }
    }

    // Inflate the layout for each item and return a new ViewHolder instance
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        // Passing false leaves attaching the row to the RecyclerView itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_comment, parent, false)
        return CommentViewHolder(view)
    }

    // Return the size of your dataset
    override fun getItemCount() = items.size

    // Bind data to the ViewHolder
    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item, replyListener, editListener, deleteListener, context, parentFragment)
    }
}
