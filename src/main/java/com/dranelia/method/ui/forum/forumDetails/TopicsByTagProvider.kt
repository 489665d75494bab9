/*
 * Wires the tag-topics screen's subscribe control to the backend. Construction creates the
 * presenter and sets the icon, the create-topic button and the title. A tap hides the icon behind
 * a progress bar and sends the toggled state through the API that ApiSwitcher picks, and the
 * callbacks restore the icon and report the result. The request and both callbacks first check
 * that the fragment is still added, so a late callback leaves a detached fragment alone.
 */
package com.dranelia.method.ui.forum.forumDetails

import android.view.View
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat

import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.api.DotNetApiClient
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.extensions.primitiveData.toBoolean
import com.dranelia.method.common.dataHelper.extensions.primitiveData.toInt
import com.dranelia.method.common.dataHelper.extensions.primitiveData.upperCaseFirstChar
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.utils.DataManager
import com.dranelia.method.utils.Extensions

internal class TopicsByTagProvider(
	var controller: ForumTopicsByTagFragment,
	var viewModel: TopicsByTagViewModel,
) {
	var presenter: TopicsByTagPresenter? = TopicsByTagPresenter(controller)

	init {
		initTarget()
	}

	private fun initTarget() {
		val tagId = viewModel.forumTagId
		// The tag name and the initial icon are only used when the view model has a tag id;
		// otherwise the title falls back to the forum title below.
		val tagName: String? = if (tagId != null && presenter != null) {
			val name = viewModel.tagName
			presenter?.let {
				it.filterImageview?.apply {
					if (viewModel.tagSubscribed.toBoolean()) setImageDrawable(
							resources.getDrawable(R.drawable.ic_noti_filled, context.theme)
					)
					else setImageDrawable(resources.getDrawable(R.drawable.ic_subscribe,
							context.theme))
				}
			}
			name
		} else null
		val mCurrentUser = DataManager.instance.currentUser
		// Only admin-only forums touch the create-topic button: admins see it, and everyone else
		// has it removed. Other forums keep the layout's visibility.
		if (viewModel.forumData?.adminOnly == true) {
			if (mCurrentUser?.isAdmin == true) {
				presenter?.createTopicButton?.visibility = View.VISIBLE
			} else if (viewModel.forumData?.adminOnly == true) {
				presenter?.createTopicButton?.visibility = View.GONE
			}
		}
		presenter?.filterImageview?.setOnClickListener {
			if (controller.isAdded) {
				val subscribingTagId = viewModel.forumTagId
				// A missing tag id shows a support dialog instead of calling the API. Otherwise
				// the request asks for the opposite of the stored state, e.g. a stored subscribed
				// state sends false.
				if (subscribingTagId == null) {
					viewModel.showDialog(messageResId =
							R.string.something_went_wrong_please_contact_support_for_help_2_lines)
				} else {
					subscribeApiCall(subscribingTagId, !viewModel.tagSubscribed.toBoolean())
				}
			}
		}
		// A null or blank tag name falls back to the forum title, or to an empty string when there
		// is no forum data.
		presenter?.setTitle(if (tagName.isNullOrBlank()) viewModel.forumData?.title ?: "" else tagName)
	}

	private fun subscribeApiCall(id: Int, tagSubscribed: Boolean) {
		if (!controller.isAdded) return
		presenter?.filterImageview?.apply {
			visibility = View.INVISIBLE
			isEnabled = false
		}
		presenter?.submittingView?.apply {
			visibility = View.VISIBLE
		}

		val callback = object : ApiClient.ApiRequestCallback {
			override fun onResponse(response: ApiResponse?) {
				onSubscribeSuccess(response, tagSubscribed)
			}

			override fun onFailure(
				code: Int?, errCode: Int?, message: String?, response: ApiResponse?,
			) {
				onSubscribeFailure(message)
			}
		}
		ApiSwitcher.selectApi({
			DotNetApiClient.subscribeTag(id.toString(), tagSubscribed.toInt(), callback)
		}, {
			ApiClient.tagSubscribe(id.toString(), tagSubscribed.toInt(), callback)
		})
	}

	private fun onSubscribeSuccess(response: ApiResponse?, tagSubscribed: Boolean) {
		if (!controller.isAdded) return
		presenter?.filterImageview?.apply {
			visibility = View.VISIBLE
			isEnabled = true
		}
		presenter?.submittingView?.apply {
			visibility = View.GONE
		}
		val context = controller.context
		try {
			// The icon is chosen by matching this exact server message. Any other message,
			// including none, shows ic_subscribe, while the requested state is stored in both
			// cases.
			if (response?.message == "Hashtag is added to subscrition list successfully.") {
				context?.let {
					presenter?.filterImageview?.setImageDrawable(ResourcesCompat.getDrawable(
							it.resources,
							R.drawable.ic_noti_filled, null))
				}
				viewModel.tagSubscribed = tagSubscribed.toInt()
			} else {
				context?.let {
					presenter?.filterImageview?.setImageDrawable(ResourcesCompat.getDrawable(
							it.resources,
							R.drawable.ic_subscribe, null))
				}
				viewModel.tagSubscribed = tagSubscribed.toInt()
			}
			if (context != null) {
				// The toast shows the server message with its first letter capitalized, or a
				// generic error when the message is null or blank.
				Toast.makeText(context,
						response?.message.ifNullOrBlank { context.getString(R.string.something_went_wrong) }
								.upperCaseFirstChar(),
						Toast.LENGTH_LONG).show()
			}
		} catch (e: Exception) {
			// An exception here is handed to the failure path with its message, or with a generic
			// error text when that message is blank.
			e.printDebugStackTrace()
			onSubscribeFailure(e.message.ifNullOrBlank {
				context?.getString(R.string.something_went_wrong) ?: "Something went wrong."
			})
		}
	}

	private fun onSubscribeFailure(message: String?) {
		if (!controller.isAdded) return
		presenter?.submittingView?.apply {
			visibility = View.GONE
		}
		presenter?.filterImageview?.apply {
			visibility = View.VISIBLE
			isEnabled = true
		}
		val activity = controller.getSafeActivityV2() as? MainActivity
		if (activity != null) {
			with(Extensions) { activity.showError(message) }
		}
	}
}
