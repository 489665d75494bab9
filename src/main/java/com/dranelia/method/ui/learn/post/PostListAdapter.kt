/*
 * Renders a flat list of Comment rows in a RecyclerView, each showing author, date, the plain text
 * of the HTML content, avatar, a verified badge and a reply indent. updateItems swaps in the whole
 * list and redraws every row. Each row's overflow button opens a popup menu whose actions go back
 * through the owning PostFragment's provider: reply for any comment, and delete only for the
 * current user's own comments, while other users' comments go to contactSupport.
 */
package com.dranelia.method.ui.learn.post

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dranelia.method.R
import com.dranelia.method.api.ApiClient
import com.dranelia.method.model.Comment
import com.dranelia.method.utils.CircleImageView
import com.dranelia.method.utils.DataManager
import unnamed.contactSupport

/**
 * The fragment whose provider carries out reply and delete; while its view is destroyed the
 * provider is null and those taps do nothing.
 */
class PostListAdapter(val controller: PostFragment) :
    RecyclerView.Adapter<PostListAdapter.ViewHolder>() {

    private var comments: ArrayList<Comment> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_comment, parent, false)
        return ViewHolder(view)
    }

    fun updateItems(commentsData: ArrayList<Comment>?) {
        comments.clear()
        // A null input leaves the list empty.
        comments.addAll(commentsData ?: arrayListOf())
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val comment = comments[position]
        holder.bind(comment)
    }

    override fun getItemCount(): Int {
        return comments.size
    }

    /**
     * Each position becomes its own view type, so holders are never reused across positions; 50
     * comments give 50 types.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val userNameTextView: TextView = itemView.findViewById(R.id.username_text_view)
        private val dateTextView: TextView = itemView.findViewById(R.id.date_text_view)
        private val commentTextView: TextView = itemView.findViewById(R.id.comment_text_view)
        private val profileImageView: CircleImageView =
            itemView.findViewById(R.id.avatar_image_view)
        private val dojoImageView: ImageView = itemView.findViewById(R.id.dojo_verified)
        private val moreImageView: ImageView = itemView.findViewById(R.id.button_more)
        private val replyOffset: FrameLayout = itemView.findViewById(R.id.reply_offset)
        fun bind(commentsItem: Comment) {
            // Spaces are stripped only for this check, so an author of "  " becomes "" and shows
            // "Deleted user", while a non-blank author is shown unchanged.
            val cleanReference = commentsItem.author?.replace(" ", "")
            if (cleanReference.isNullOrEmpty()) {
                userNameTextView.text = "Deleted user"
            } else {
                userNameTextView.text = commentsItem.author
            }

            dateTextView.text = commentsItem.date
            // The HTML is parsed and only its text kept, dropping tags and styling.
            commentTextView.text =
                HtmlCompat.fromHtml(commentsItem.content.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY)
                    .toString()

            Glide.with(profileImageView.context)
                .load(ApiClient.getUrlWithHeaders(commentsItem.avatar))
                .into(profileImageView)

            // Only the exact value 1 shows the badge; 0 or any other value hides it.
            if (commentsItem.isDojo == 1)
                dojoImageView.visibility = View.VISIBLE
            else {
                dojoImageView.visibility = View.GONE
            }
            // A parent of "0", null or blank marks a top-level comment; any other value indents
            // the row as a reply.
            if (commentsItem.parent != "0" && !commentsItem.parent.isNullOrBlank()) {
                replyOffset.visibility = View.VISIBLE
            } else {
                replyOffset.visibility = View.GONE
            }
            moreImageView.setOnClickListener {
                val menu =
                    PopupMenu(moreImageView.context, itemView.findViewById(R.id.button_more))
                menu.inflate(R.menu.comments_menu)
                // A missing id or one that is not numeric parses to null; the result is compared
                // with authorId to pick the label of the delete item.
                val userId = DataManager.getInstance().currentUser?.id?.toIntOrNull()

                if (userId == commentsItem.authorId) {
                    menu.menu.findItem(R.id.delete).title = "Delete"
                } else {
                    menu.menu.findItem(R.id.delete).title = "Report Content"
                }
                menu.setOnMenuItemClickListener {
                    when (it?.itemId) {
                        R.id.reply -> {
                            controller.provider?.replyToComment(commentsItem)
                        }
                        R.id.delete -> {
                            // The user is read again at click time, so the action follows the user
                            // at that moment rather than when the menu opened.
                            val userId = DataManager.getInstance().currentUser?.id?.toIntOrNull()
                            if (userId == commentsItem.authorId) {
                                controller.provider?.deleteComments(commentsItem)
                            } else {
                                contactSupport()
                            }
                        }
                    }
                    // Returning true marks every click as handled, including items with no branch.
                    true
                }
                menu.show()
            }
        }
    }
}
