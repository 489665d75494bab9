/*
 * Shows forum rows in a RecyclerView and sends subscribe taps to a listener. Each bind gives the
 * holder its forum and whichever listener is held at that moment. After the caller acts on a tap,
 * it calls updateSubscribeState, which flips that forum's flag and redraws only its row.
 */
package com.dranelia.method.ui.forum.firstSubscribe

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.R
import com.dranelia.method.data.remote.model.forum.ForumSubscriptionResponse

class ForumSubscribeAdapter(
    private var forums: ArrayList<ForumSubscriptionResponse> = arrayListOf(),
    private var _toggleSubscriptionStateListener: OnToggleSubscribeStateListener?
) : RecyclerView.Adapter<ForumSubscribeViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ForumSubscribeViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_forum_subscribe, parent, false)

        return ForumSubscribeViewHolder(view)
    }

    override fun onBindViewHolder(holder: ForumSubscribeViewHolder, position: Int) {
        forums.getOrNull(position)?.let { forumData ->
            holder.bind(forumData, _toggleSubscriptionStateListener)
        }
    }

    override fun getItemCount(): Int = forums.count()

    /**
     * Only later binds pass null; click handlers set by earlier binds keep the listener they were
     * given.
     */
    fun unregisterListener() {
        _toggleSubscriptionStateListener = null
    }

    /**
     * A null or unknown id changes nothing. Otherwise subscribed becomes true unless it was
     * already true, so null or false gives true, and true gives false.
     */
    fun updateSubscribeState(forumId: Int?) {
        forumId?.let {
            forums.toMutableList().also { forumList ->
                val forumIndex = forumList.indexOfFirst { it.id == forumId }

                if (forumIndex != -1) {
                    val forumRespObj = forumList[forumIndex]

                    forumList[forumIndex] = forumRespObj.copy(
                        subscribed = forumRespObj.subscribed != true
                    )
                }

                // Refills the list from the constructor in place, so whoever passed that list sees
                // the flip too.
                forums.also { old ->
                    old.clear()
                    old.addAll(forumList)
                }

                if (forumIndex != -1) {
                    notifyItemChanged(forumIndex)
                }
            }
        }
    }

    /**
     * Each position is its own view type, so a holder is reused only for that same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    interface OnToggleSubscribeStateListener {
        fun onToggleSubscribedState(forum: ForumSubscriptionResponse)
    }
}
