/*
 * Lists forum posts in a RecyclerView, one item_forum row each, and opens a post in a PostFragment
 * when its row is tapped. Each bind loads the avatar through Glide as a circle, fills author, date
 * and title, and shows the HTML content as plain text. updateItems refills the same list in place
 * and redraws all rows. The click path requires the adapter's Context to be a MainActivity.
 */
package com.dranelia.method.views

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.fragments.PostFragment
import com.dranelia.method.retrofit.ApiClient

import unnamed.Post

class ForumsRecyclerAdapter(
    private val items: ArrayList<Post>,
    var context: Context
): RecyclerView.Adapter<ForumsRecyclerAdapter.ForumViewHolder>() {

    fun updateItems(newList: List<Post>) {
        this.items.clear()
        this.items.addAll(newList)
        notifyDataSetChanged()
    }

    class ForumViewHolder(
        view: View
    ): RecyclerView.ViewHolder(view) {
        fun bind(item: Post, context: Context) {
            // Before the URL reaches ApiClient.getUrlWithHeaders, every "http:" is rewritten to
            // "https:", and a null avatar passes through the safe call as null.
            Glide.with(context)
                .load(ApiClient.getUrlWithHeaders(item.avatar?.replace("http:", "https:")))
                .centerCrop()
                .apply(RequestOptions.circleCropTransform())
                .into(itemView.findViewById<View>(R.id.avatar_image_view) as ImageView)

            itemView.findViewById<TextView>(R.id.username_text_view)?.text = item.author
            itemView.findViewById<TextView>(R.id.date_text_view )?.text = item.date
            itemView.findViewById<TextView>(R.id.title_text_view)?.text = item.title

            // Null content counts as having no images, so the attachment icon is set to GONE
            // rather than left in whatever state a recycled row had.
            val hasImages = item.content?.contains("<img") ?: false
            if (hasImages) {
                itemView.findViewById<ImageView>(R.id.attachment_image).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.attachment_image).visibility = View.GONE
            }

            // Null content becomes an empty string, and toString keeps only the text, dropping any
            // formatting spans.
            itemView.findViewById<TextView>(R.id.content_text_view).text =
                Html.fromHtml(item.content ?: "").toString()

            itemView.setOnClickListener {
                // The flag is set on the list's own Post object, not a copy, so it stays true for
                // later binds of that item.
                item.forum = true
                (context as MainActivity).pushFragment(
                    PostFragment.newInstance(item), "PostFragment"
                )
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ForumViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_forum, parent , false)
        return ForumViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(
        holder: ForumViewHolder,
        position: Int
    ) {
        holder.bind(items[position], context)
    }
}
