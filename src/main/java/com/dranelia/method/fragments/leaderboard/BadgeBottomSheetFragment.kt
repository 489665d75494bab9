/*
 * Shows a bottom sheet dialog announcing one earned badge, or a fixed achievements introduction
 * when no badge is set. The companion show creates the fragment, hands it the activity and badge
 * through private fields and shows it. onViewCreated forces the sheet open once laid out, restores
 * the badge from saved state if present, fills the views and wires the button to open the
 * leaderboard. onSaveInstanceState writes the badge under "badge" so a recreated sheet can read it
 * back.
 */
package com.dranelia.method.fragments.leaderboard

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.model.Badge
import com.dranelia.method.retrofit.ApiClient
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class BadgeBottomSheetFragment : BottomSheetDialogFragment() {
    companion object {
        /**
         * Does nothing when activity is null; otherwise the fragment is created and shown inside a
         * MainScope coroutine on the main thread, and any exception from creating or showing it is
         * printed rather than propagated.
         */
        fun show(badge: Badge?, activity: MainActivity?) {
            activity?.let {currentActivity ->
                    val mainScope = MainScope()
                    mainScope.launch {
                        try {
                            val badgeBottomSheetFragment = BadgeBottomSheetFragment()
                            badgeBottomSheetFragment.activity = currentActivity
                            badgeBottomSheetFragment.badge = badge
                            badgeBottomSheetFragment.show(currentActivity.supportFragmentManager, "BadgeBottomSheetFragment")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
            }
        }
    }

    /**
     * Root view kept so the layout listener can reach its ViewTreeObserver.
     */
    private var dialogView:View? = null
    /**
     * Null selects the introduction content; otherwise this badge is shown. Set by show before the
     * sheet is attached, or read back from saved state.
     */
    private var badge: Badge? = null
    /**
     * Host used to open the leaderboard; assigned only by show.
     */
    private var activity: MainActivity? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.badge_dialog_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialogView = view
        // Registered before the content is filled in; the listener runs after the first layout
        // pass.
        setExpandedView()
        // When a bundle exists, the badge it holds replaces the field, including with null if none
        // was saved.
        savedInstanceState?.let {
            badge = it.getSerializable("badge") as? Badge
        }
        if (badge == null) {
            setTutorialData()
        } else {
            setData()
        }
        view.findViewById<Button>(R.id.view_progress_button).setOnClickListener { openLeaderboards() }
    }

    /**
     * Fixed introduction title, text, image and button label for the case with no badge; the "you
     * achieved" line is hidden.
     */
    private fun setTutorialData() {
        view?.findViewById<TextView>(R.id.top_title_text)?.text = "Achievements"
        view?.findViewById<TextView>(R.id.you_achieved_text)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.description_text_view)?.text = "Level up and earn new achievements to unlock bonus content in the app!"
        view?.findViewById<ImageView>(R.id.badge_image_view)?.setImageResource(R.drawable.achievements_image)
        view?.findViewById<Button>(R.id.view_progress_button)?.text = "VIEW ACHIEVEMENTS"
    }

    private fun setData() {
        view?.findViewById<TextView>(R.id.you_achieved_text)?.let {
            // Html.fromHtml renders the badge name in bold; a null name leaves the bold part
            // empty.
            it.text = Html.fromHtml("You achieved <b>" + badge?.name.orEmpty() + "</b>")
        }
        // The description row is hidden only when both message and description are null or empty;
        // otherwise message is preferred, e.g. message null and description "ten workouts" shows
        // "for ten workouts".
        if (badge?.message.isNullOrEmpty() && badge?.description.isNullOrEmpty()) {
            view?.findViewById<TextView>(R.id.description_text_view)?.visibility = View.GONE
        } else {
            view?.findViewById<TextView>(R.id.description_text_view)?.let {
                it.text = "for ${badge?.message ?: badge?.description.orEmpty()}"
            }
            view?.findViewById<TextView>(R.id.description_text_view)?.visibility = View.VISIBLE
        }
        // The image loads only while the fragment has a context and the image view exists.
        context?.let {context -> view?.findViewById<ImageView>(R.id.badge_image_view)?.let { Glide.with(context).load(ApiClient.getUrlWithHeaders(badge?.image)).into(it) } }
    }

    private fun setExpandedView() {
        // Waits for a global layout so the dialog's design_bottom_sheet frame exists, removes
        // itself so it runs once, then sets the sheet's behavior to expanded so it opens at full
        // height.
        dialogView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                dialogView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                val bottomSheetDialog = dialog as BottomSheetDialog
                val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                val behavior = BottomSheetBehavior.from<FrameLayout>(bottomSheet!!)
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
        })
    }

    /**
     * Navigates through the host activity first, then dismisses this sheet.
     */
    private fun openLeaderboards() {
        activity?.goLeaderboard()
        dismiss()
    }

    override fun getTheme(): Int {
        return R.style.LoadingTheme
    }

    override fun onDestroyView() {
        dialogView?.viewTreeObserver?.removeOnGlobalLayoutListener(null)
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored only when a badge is set, so an introduction sheet is restored as an introduction
        // sheet.
        badge?.let { outState.putSerializable("badge", it) }
        super.onSaveInstanceState(outState)
    }
}
