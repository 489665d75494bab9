/*
 * Looks up the header, subscribe icon, progress bar, and profile and help buttons in the
 * tag-topics fragment's view once, at construction, and sets the header title. The provider
 * toggles filterImageview and submittingView from here, so the fragment's view must exist before
 * this class is constructed.
 */
package com.dranelia.method.ui.forum.forumDetails

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.core.text.HtmlCompat

import com.dranelia.method.R
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.NestedHeaderView
import com.google.android.material.button.MaterialButton

internal class TopicsByTagPresenter(
	var controller: ForumTopicsByTagFragment,
) {
	private var nestedHeaderView: NestedHeaderView? = null

	var filterImageview: ImageView? = null

	var submittingView: ProgressBar? = null

	var createTopicButton: MaterialButton? = null


	private var profileButton: ImageButton? = null

	private var helpButton: ImageButton? = null

	init {
		initUI()
	}

	private fun initUI() {
		// If the fragment has no view yet, every lookup yields null and later calls quietly do
		// nothing.
		nestedHeaderView = controller.view?.findViewById(R.id.nestedHeaderView)
		filterImageview = controller.view?.findViewById(R.id.filter_imageview)
		submittingView = controller.view?.findViewById(R.id.subscribing_tag_view)
		profileButton = controller.view?.findViewById(R.id.profile_button)
		helpButton = controller.view?.findViewById<ImageButton?>(R.id.help_button)?.apply {
			visibility = View.GONE
		}

	}
	fun setTitle(screenTitle: String?) {
		if (screenTitle != null) {
			val sp = try {
				// HTML tags and entities in the title become plain text; if parsing throws, the
				// raw title is used.
				HtmlCompat.fromHtml(screenTitle, HtmlCompat.FROM_HTML_MODE_LEGACY)
			} catch (e: Exception) {
				e.printDebugStackTrace()
				screenTitle
			}
			nestedHeaderView?.setTitle(sp.toString())
		}
	}
}
