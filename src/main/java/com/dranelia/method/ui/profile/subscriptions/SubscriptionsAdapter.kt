/*
 * Shows one kind of subscription per list (forums, topics or hashtags), each row with a name and a
 * bell button that toggles the subscription on the server. A click sends the request through
 * ApiSwitcher with one shared callback, and a loading dialog stays up until that callback hides
 * it. A success response sets the icon, the subscribed flag in the adapter's own lists and a toast
 * from what the server replied. The holder changes the model objects passed in, so those lists are
 * state shared with whoever built the adapter.
 */
package com.dranelia.method.ui.profile.subscriptions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.valterel.nutrition_planner.utils.CircleLoadingDialog
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.getActivityOrNull
import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.api.DotNetApiClient
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.extensions.primitiveData.toBoolean
import com.dranelia.method.common.dataHelper.extensions.primitiveData.toInt
import com.dranelia.method.common.dataHelper.extensions.primitiveData.upperCaseFirstChar
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.Forum
import com.dranelia.method.model.Tags
import com.dranelia.method.model.Topic
import com.dranelia.method.utils.Extensions.showFailureMessage

/**
 * Only the list chosen by type is read when binding; the fragment controller supplies the context
 * and the isAdded checks that guard UI updates after a response.
 */
class SubscriptionsAdapter(
    private val forums: List<Forum> = emptyList(),
    private val topics: List<Topic> = emptyList(),
    val tags: List<Tags> = emptyList(),
    val controller: SubscriptionsTabFragment,
    private val type: Int,
) :
    RecyclerView.Adapter<SubscriptionsAdapter.ViewHolderPost>() {

    /**
     * TAG is 3, not 2; getItemCount counts tags for any type other than FORUM or TOPIC, while
     * onBindViewHolder binds tags only when type equals 3.
     */
    companion object {
        private const val FORUM = 0
        private const val TOPIC = 1
        private const val TAG = 3
    }

    /**
     * Every row inflates the same item_subscribe layout whatever viewType is passed.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderPost {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_subscribe, parent, false)
        return ViewHolderPost(view)
    }

    /**
     * getOrNull leaves the holder unbound for a position past the end of the selected list.
     */
    override fun onBindViewHolder(holder: ViewHolderPost, position: Int) {
        when (type) {
            FORUM -> forums.getOrNull(position)?.let { holder.bind(it,null,null) }
            TOPIC -> topics.getOrNull(position)?.let { holder.bind(null,it,null) }
            TAG -> tags.getOrNull(position)?.let { holder.bind(null,null,it) }
        }
    }

    override fun getItemCount(): Int {
        return when (type) {
            FORUM -> forums.size
            TOPIC -> topics.size
            else -> tags.size
        }
    }

    /**
     * Each position reports its own view type, so RecyclerView reuses a holder only for a row at
     * the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Inner so the click handlers can reach controller and the adapter's lists.
     */
    inner class ViewHolderPost(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val forumName=itemView.findViewById<TextView>(R.id.forum_name)
        private val tagName=itemView.findViewById<TextView>(R.id.tag_name)
        internal val subscriptionButton=itemView.findViewById<ImageButton>(R.id.subscription_button)

        /**
         * The caller passes exactly one non-null argument; a forum is checked first, then a topic,
         * and anything else is treated as a tag, even when tags is null.
         */
        fun bind(forums: Forum?,topics: Topic?,tags: Tags?) {
            when{
                forums!=null->{
                    forumName.visibility = View.VISIBLE
                    forumName.text = forums.title
                    // A null subscribed value counts as not subscribed and gets the plain
                    // subscribe icon.
                    if (forums.subscribed==true) {
                        subscriptionButton.setImageDrawable(
                            controller.context?.resources?.getDrawable(
                                R.drawable.ic_noti_filled
                            )
                        )
                    } else {
                        subscriptionButton.setImageDrawable(
                            controller.context?.resources?.getDrawable(
                                R.drawable.ic_subscribe
                            )
                        )
                    }
                    subscriptionButton.setOnClickListener {
                        // A forum without an id cannot be sent, so the click shows the generic
                        // error instead.
                        forums.id?.let { id ->
                            subscribeApiCallForum(id, forums.title ?: "")
                        }?:run{
                            controller.context?.getActivityOrNull()?.let { activity -> activity.showFailureMessage(activity.getString(R.string.something_went_wrong_try_again)) }
                        }
                    }
                }
                topics!=null->{
                    forumName.visibility = View.VISIBLE
                    forumName.text = topics.title
                    if (topics.subscribed==true) {
                        subscriptionButton.setImageDrawable(
                            controller.context?.resources?.getDrawable(
                                R.drawable.ic_noti_filled
                            )
                        )
                    } else {
                        subscriptionButton.setImageDrawable(
                            controller.context?.resources?.getDrawable(
                                R.drawable.ic_subscribe
                            )
                        )
                    }
                    // Topics use the same request method as forums, so the server call is the same
                    // for both.
                    subscriptionButton.setOnClickListener {
                        topics.id?.let { id ->
                            subscribeApiCallForum(id, topics.title ?: "")
                        }?:run{
                            controller.context?.getActivityOrNull()?.let { activity -> activity.showFailureMessage(activity.getString(R.string.something_went_wrong_try_again)) }
                        }
                    }
                }
                else->{
                    tagName.visibility = View.VISIBLE
                    // A tag named kotlin shows as #kotlin; a null name shows just #.
                    tagName.text ="#"+(tags?.name ?: "")
                    // The tag flag is numeric and is turned into a Boolean here; the response
                    // handler later writes 1 or 0 back to it.
                    if (tags?.subscribed.toBoolean()) {
                        subscriptionButton.setImageDrawable(
                            controller.context?.resources?.getDrawable(
                                R.drawable.ic_noti_filled
                            )
                        )
                    } else {
                        subscriptionButton.setImageDrawable(
                            controller.context?.resources?.getDrawable(
                                R.drawable.ic_subscribe
                            )
                        )
                    }
                    subscriptionButton.setOnClickListener {
                        // Passes the opposite of the current flag, so the request asks for the
                        // state the user is switching to.
                        tags?.tagId?.let { id ->
                            subscribeApiCallTags(id,!tags.subscribed.toBoolean())
                        }?:run{
                            controller.context?.getActivityOrNull()?.let { activity -> activity.showFailureMessage(activity.getString(R.string.something_went_wrong_try_again)) }
                        }
                    }
                }
            }
        }
        /**
         * The dialog is shown before the request and hidden by onSubscribeSuccess or
         * onSubscribeFailure, whichever the callback reaches.
         */
        private fun subscribeApiCallForum(id: Int, title: String) {
            CircleLoadingDialog.show(controller.context)
            val callback=object :ApiClient.ApiRequestCallback{
                override fun onResponse(response: ApiResponse?) {
                    onSubscribeSuccess(response, title)
                }

                override fun onFailure(code: Int?, errCode: Int?, message: String?, response: ApiResponse?) {
                    onSubscribeFailure(message)
                }
            }
            // Both request variants get the same id as a string and the same callback; ApiSwitcher
            // decides which client sends it.
            ApiSwitcher.selectApi(
                {
                    DotNetApiClient.subscribeForumAndTopic(id.toString(),callback)
                },
                {
                    ApiClient.checkSubscribe(id.toString(),callback)
                }
            )
        }

        /**
         * The new state comes from the server reply, not the old flag: only the message subscribed
         * counts as subscribed, and any other message is treated as an unsubscribe.
         */
        fun onSubscribeSuccess(response: ApiResponse?, title: String) {
            CircleLoadingDialog.hide()
            // The dialog is already hidden here, so a detached fragment or missing context skips
            // only the icon, flag and toast updates.
            controller.context?.let { context ->
                if (controller.isAdded) {
                    try {
                        // A missing response or message throws and is reported as a failure
                        if (response?.message?.equals("subscribed")!!) {
                            subscriptionButton.setImageDrawable(
                                ResourcesCompat.getDrawable(controller.resources, R.drawable.ic_noti_filled, null)
                            )
                            // Both lists are written at the same index; when the other type's list
                            // is empty getOrNull makes that write do nothing. If the row is gone,
                            // bindingAdapterPosition is -1 and no model is changed.
                            forums.getOrNull(bindingAdapterPosition)?.subscribed = true
                            topics.getOrNull(bindingAdapterPosition)?.subscribed = true
                            Toast.makeText(context,"You are now subscribed to $title",Toast.LENGTH_LONG).show()

                        } else {
                            subscriptionButton.setImageDrawable(
                                ResourcesCompat.getDrawable(controller.resources, R.drawable.ic_subscribe, null)
                            )
                            forums.getOrNull(bindingAdapterPosition)?.subscribed = false
                            topics.getOrNull(bindingAdapterPosition)?.subscribed = false
                            Toast.makeText(context,"You are now unsubscribed from $title",Toast.LENGTH_LONG).show()

                        }

                    } catch (e: Exception) {
                        e.printDebugStackTrace()
                        // Sends the exception message to the failure path, which hides the dialog
                        // a second time and shows the error.
                        onSubscribeFailure(e.message)
                    }
                }
            }
        }
        /**
         * A null or blank error becomes the generic retry message. With no context that fallback
         * is empty and nothing is shown, and the message appears only when the host activity is a
         * MainActivity.
         */
        fun onSubscribeFailure(error: String?) {
            CircleLoadingDialog.hide()
            if (controller.isAdded) {
                val context = controller.context
                error.ifNullOrBlank {
                    context?.getString(R.string.something_went_wrong_try_again) ?: ""
                }.let {
                    if (it.isNotBlank()) {
                        (controller.context?.getActivityOrNull() as? MainActivity)?.showFailureMessage(it)
                    }
                }
            }
        }
        private fun subscribeApiCallTags(id: Int,tagSubscribed: Boolean) {
            // requireContext throws if the fragment is detached, while the forum path passes a
            // nullable context.
            CircleLoadingDialog.show(controller.requireContext())
            val callback=object : ApiClient.ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                    CircleLoadingDialog.hide()
                    try {
                        // A missing response or message throws and is reported as a failure
                        if (response?.message?.equals(
                                "Hashtag is added to subscrition list successfully."
                            )!!
                        ) {
                            // Only this exact success text marks the tag as subscribed; any other
                            // non-null message is treated as an unsubscribe.
                            subscriptionButton.setImageDrawable(
                                controller.context?.resources?.getDrawable(
                                    R.drawable.ic_noti_filled
                                )
                            )

                            // Writes 1 or 0 so the next bind, reading the flag through toBoolean,
                            // shows the matching icon and sends the opposite request.
                            tags.getOrNull(bindingAdapterPosition)?.subscribed = 1

                        } else {
                            subscriptionButton.setImageDrawable(
                                controller.context?.resources?.getDrawable(
                                    R.drawable.ic_subscribe
                                )
                            )

                            tags.getOrNull(bindingAdapterPosition)?.subscribed = 0
                        }
                        // The toast repeats the server message with its first letter in upper
                        // case, whichever branch ran.
                        Toast.makeText(
                            controller.context,
                            response!!.message!!.upperCaseFirstChar(),
                            Toast.LENGTH_LONG
                        ).show()

                    } catch (e: Exception) {
                        e.printDebugStackTrace()
                        // A null or blank exception message shows nothing; no generic fallback is
                        // used here.
                        e.message?.let {
                            if (it.isNotBlank()) {
                                (controller.context?.getActivityOrNull() as? MainActivity)?.showFailureMessage(it)
                            }
                        }
                    }
                }

                override fun onFailure(
                    code: Int?,
                    errCode: Int?,
                    message: String?,
                    response: ApiResponse?
                ) {
                    // Unlike onSubscribeFailure, a blank or null failure message shows nothing, so
                    // the user sees only the dialog close.
                    CircleLoadingDialog.hide()
                    message?.let {
                        if (it.isNotBlank()) {
                            (controller.context?.getActivityOrNull() as? MainActivity)?.showFailureMessage(it)
                        }
                    }
                }
            }
            // Both variants receive the requested state converted with toInt, along with the tag
            // id as a string and the shared callback.
            ApiSwitcher.selectApi(
                {
                    DotNetApiClient.subscribeTag(
                        id.toString(),
                        tagSubscribed.toInt(),callback
                    )
                },
                {
                    ApiClient.tagSubscribe(
                        id.toString(),
                        tagSubscribed.toInt(),callback
                    )
                }
            )
        }
    }
}
