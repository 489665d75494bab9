/*
 * Fills one forum row and toggles the subscription for that forum. bind looks up the forum at its
 * position in the shared list each time with getOrNull, so a missing entry shows an empty title
 * and "0" counts instead of failing. A tap on subscribe sends one request, through DotNetApiClient
 * or ApiClient as chosen by ApiSwitcher. The reply's message decides the new state, which is
 * passed to onUserChangeForumSubscribe and shown on the button. Errors and missing ids appear as
 * failure messages through the MainActivity reached from NPApiClient.context.
 */
package com.dranelia.method.ui.profile.subscriptions

import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valterel.nutrition_planner.utils.NPApiClient
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.getActivityOrNull
import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.api.DotNetApiClient
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.extensions.primitiveData.toSpannableString
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.Forum
import com.dranelia.method.utils.Extensions

class ForumSubscriptionViewHolder(
    itemView: View,
    private val onUserChangeForumSubscribe: (isSubscribed: Boolean, forumId: Int) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    private val textViewWorkout: TextView = itemView.findViewById(R.id.text_workouts)
    private val textViewTopicTotal: TextView = itemView.findViewById(R.id.textview_topic_total)
    private val textViewPostTotal: TextView = itemView.findViewById(R.id.textview_post_total)
    private val textViewDescription: TextView = itemView.findViewById(R.id.textview_description)
    private val linearLayout: LinearLayout = itemView.findViewById(R.id.linear_info_layout)

    /**
     * Public because the adapter attaches the view click listener in onBindViewHolder.
     */
    val viewButton: Button = itemView.findViewById(R.id.view_button)
    val subscribeButton: Button = itemView.findViewById(R.id.subscribe_button)

    fun bind(
        forumData: ArrayList<Forum>,
        position: Int,
    ) {
        // The title is rendered as compact HTML; a null title becomes empty text.
        this.textViewWorkout.text =
            (forumData.getOrNull(position)?.title ?: "").toSpannableString(Html.FROM_HTML_MODE_COMPACT)
        // A null count shows "0" rather than leaving the previous or empty text.
        forumData.getOrNull(position)?.totalPosts?.let {
            textViewPostTotal.text = it.toString()
        } ?: run {
            textViewPostTotal.text = "0"
        }

        forumData.getOrNull(position)?.totalTopics?.let {
            textViewTopicTotal.text = it.toString()
        } ?: run {
            textViewTopicTotal.text = "0"
        }

        // Null and empty descriptions both hide the whole info layout. Visibility is set in both
        // branches, so a rebound row does not keep the previous state.
        if (forumData.getOrNull(position)?.description.isNullOrEmpty()) {
            linearLayout.visibility = View.GONE
        } else {
            linearLayout.visibility = View.VISIBLE
            textViewDescription.text =
                Html.fromHtml(forumData.getOrNull(position)?.description ?: "", Html.FROM_HTML_MODE_COMPACT)
        }

        // The id is read when the button is tapped, from the list as it is then. A null id sends
        // no request and shows a generic error instead.
        subscribeButton.setOnClickListener {
            val forumId = forumData.getOrNull(position)?.id
            if (forumId != null) {
                subscribeApiCall(forumId)
            } else {
                val act = NPApiClient.context?.getActivityOrNull() as? MainActivity
                if (act != null) {
                    with(Extensions) {
                        act.showFailureMessage(act.getString(R.string.something_went_wrong_try_again))
                    }
                }
            }
        }
        // The button offers the opposite of the current state. The literal texts are used only
        // when no context is available.
        if (forumData.getOrNull(position)?.subscribed == true) {
            subscribeButton.text = NPApiClient.context?.getString(R.string.unsubscribe) ?: "Unsubscribe"
        } else {
            subscribeButton.text = NPApiClient.context?.getString(R.string.subscribe) ?: "Subscribe"
        }
    }

    /**
     * Both backends share one callback, so success and failure are handled the same way whichever
     * client ApiSwitcher picks.
     */
    private fun subscribeApiCall(forumId: Int) {
        val callback = object : ApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                onSubscribeSuccess(response, forumId)
            }

            override fun onFailure(
                code: Int?,
                errCode: Int?,
                message: String?,
                response: ApiResponse?
            ) {
                // A null or blank message is replaced by the generic error. With no context this
                // becomes "", and onSubscribeFailure then shows nothing.
                onSubscribeFailure(message.ifNullOrBlank {
                    NPApiClient.context?.getString(R.string.something_went_wrong_try_again) ?: ""
                })
            }
        }
        ApiSwitcher.selectApi(
            {
                DotNetApiClient.subscribeForumAndTopic(forumId.toString(), callback)
            },
            {
                ApiClient.checkSubscribe(forumId.toString(), callback)
            },
        )
    }

    private fun onSubscribeSuccess(
        response: ApiResponse?,
        forumId: Int
    ) {
        try {
            // Only the exact message "subscribed" means subscribed. Any other text, or a null
            // response, counts as unsubscribed; for example, "unsubscribed" gives false.
            val isSubscribed = (response?.message == "subscribed")
            // The listener runs before the button text changes. If it throws, the catch below
            // shows the error and the text stays unchanged.
            onUserChangeForumSubscribe.invoke(isSubscribed, forumId)
            if (isSubscribed) {
                subscribeButton.text = NPApiClient.context?.getString(R.string.unsubscribe) ?: ""
            } else {
                subscribeButton.text = NPApiClient.context?.getString(R.string.subscribe) ?: ""
            }
        } catch (e: Exception) {
            // Any exception here is turned into a failure message.
            e.printDebugStackTrace()
            onSubscribeFailure(e.message ?: "")
        }
    }

    private fun onSubscribeFailure(message: String) {
        // Blank messages are dropped, and nothing is shown when no MainActivity is found.
        if (message.isNotBlank()) {
            val act = NPApiClient.context?.getActivityOrNull() as? MainActivity
            if (act != null) {
                with(Extensions) {
                    act.showFailureMessage(message)
                }
            }
        }
    }
}
