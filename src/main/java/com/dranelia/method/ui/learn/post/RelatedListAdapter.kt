/*
 * Shows related posts as a row of cover images and opens the tapped post in the post screen.
 * PostPresenter feeds it through updateItems, which appends to the backing list and redraws every
 * row. Each holder loads its cover with Glide and, when tapped, navigates to the Post_Fragment
 * destination with the post's id and title in a bundle.
 */
package com.dranelia.method.ui.learn.post

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.api.ApiClient
import com.dranelia.method.model.Post

class RelatedListAdapter( val controller: PostFragment,
                          private var relatedPost: ArrayList<Post> =  ArrayList()):RecyclerView.Adapter<RelatedListAdapter.ViewHolderPost>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : ViewHolderPost {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.related_post_item, parent, false)
        return ViewHolderPost(view)
    }

    /**
     * Repeated calls grow the list, because earlier items are kept.
     */
    fun updateItems(relatedPost: ArrayList<Post>) {
        this.relatedPost.addAll(relatedPost)
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: ViewHolderPost, position: Int) {
        val comment = relatedPost[position]
        holder.bind(comment)
    }

    override fun getItemCount(): Int {
        return relatedPost.size
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView never reuses a
     * holder at a different position. onCreateViewHolder ignores the type.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class ViewHolderPost(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val coverImageView: ImageView = itemView.findViewById(R.id.search_image_view)
        private val viewRelatedItem: ConstraintLayout = itemView.findViewById(R.id.view_relatedItem)
        fun bind(relatedItem: Post) {
            Glide.with(coverImageView.context)
                .load(ApiClient.getUrlWithHeaders(relatedItem.getCover()))
                .into(coverImageView)

            // Navigation happens only when the hosting activity is a MainActivity; otherwise the
            // tap does nothing.
            viewRelatedItem.setOnClickListener {
                val bundle = Bundle().apply {
                    // postId is stored as a String, or as null when the post has none.
                    putString("postId", relatedItem.postId?.toString())
                    putString("postTitle", relatedItem.postTitle)
                }

                (controller.activity as? MainActivity)?.safeNavigateToId(R.id.Post_Fragment, bundle)
            }
        }
    }
    }
