/*
 * Fills one forum row with a title, an HTML description, a header shown or hidden by forum id, and
 * a subscribe button whose icon follows the subscribed flag. Views are looked up once when the
 * holder is created. Bind runs on every rebind and resets each of these, including the click
 * handler, so a recycled row does not keep the previous forum's state.
 */
package com.dranelia.method.ui.forum.firstSubscribe

import android.text.Html
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.dranelia.method.R
import com.dranelia.method.data.remote.model.forum.ForumSubscriptionResponse
import com.dranelia.method.log.printDebugStackTrace

class ForumSubscribeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val forumName = itemView.findViewById<TextView>(R.id.forum_name)
    private val forumDescription = itemView.findViewById<TextView>(R.id.forum_description)
    /**
     * Looked up as nullable, so every use is safe-called, and a layout without this button simply
     * gets no tap handler or icon.
     */
    private val subscribeButton = itemView.findViewById<ImageButton?>(R.id.subscription_button)
    private val headerLinearLayout = itemView.findViewById<LinearLayoutCompat>(R.id.header_linear)

    fun bind(
        forumData: ForumSubscriptionResponse,
        listener: ForumSubscribeAdapter.OnToggleSubscribeStateListener?
    ) {
        // Only ids 1 and 2 hide the header. Other ids show it.
        when (forumData.id) {
            1 -> headerLinearLayout.visibility = View.GONE
            2 -> headerLinearLayout.visibility = View.GONE
            else -> headerLinearLayout.visibility = View.VISIBLE
        }

        forumName.text = forumData.title

        // Compact mode separates block elements with single line breaks. If parsing throws, the
        // error is logged, a toast is shown, and the raw description text is used unchanged.
        val spannableDescription = try {
            Html.fromHtml(
                forumData.description,
                Html.FROM_HTML_MODE_COMPACT
            )
        } catch (e: Exception) {
            printDebugStackTrace(e)
            Toast.makeText(itemView.context, R.string.something_went_wrong, Toast.LENGTH_LONG).show()
            forumData.description
        }

        forumDescription.text = spannableDescription

        // setOnClickListener replaces the handler from any previous bind, and a null listener
        // makes the tap do nothing.
        subscribeButton?.setOnClickListener {
            listener?.onToggleSubscribedState(forumData)
        }

        setupDrawableSubscribeBtn(forumData.subscribed)
    }

    private fun setupDrawableSubscribeBtn(
        isForumSubscribed: Boolean?
    ) {
        val context = itemView.context

        // Only true shows the filled icon; false and null both show the plain subscribe icon.
        if (isForumSubscribed == true) {
            subscribeButton?.setImageDrawable(
                ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.ic_noti_filled,
                    context.theme
                )
            )
        } else {
            subscribeButton?.setImageDrawable(
                ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.ic_subscribe,
                    context.theme
                )
            )
        }
    }
}
