/*
 * Lists posts in a RecyclerView, dropping category entries and letting each Post fill its own row
 * through setPost. Constructor flags decide what setPost receives for every row: alternating
 * shading, half or fixed width, and whether a remove button is used.
 */
package com.dranelia.method.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dranelia.method.R

import unnamed.Post

class PostsRecyclerAdapter(private var items: ArrayList<Post>, private var colored: Boolean ?= false, private var halfWidth: Boolean ?= false, private var fixedWidth: Int ?= 0, private var removeButton: Boolean ?= false, var context: Context ) : RecyclerView.Adapter<PostsRecyclerAdapter.PostViewHolder>() {

    fun updateItems(newList: List<Post>) {
        items.clear()
        newList.forEach { post ->
            if (post.is_category == null || post.is_category != 1) {
                items.add(post)
            }
        }
        notifyDataSetChanged()
    }

    class PostViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: Post, context: Context, dark: Boolean?, halfWidth: Boolean, fixedWidth: Int, removeButton: Boolean?) {

            try {
                item.setPost(itemView, context, dark, halfWidth, fixedWidth, removeButton)
            } catch (e: Exception) {}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_post, parent, false)
        return PostViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }


    override fun onBindViewHolder(holder: PostViewHolder, position: Int) {
        // With colored true, odd positions get dark true and even ones false, so rows 0, 1, 2 get
        // false, true, false; with colored false or null every row gets null, and a null halfWidth
        // becomes false.
        holder.bind(items[position], context, if (colored == true) (position % 2 == 1) else null, halfWidth ?: false, fixedWidth!!, removeButton)
    }
}
