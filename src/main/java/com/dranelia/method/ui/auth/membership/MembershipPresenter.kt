/*
 * Finds the membership screen's views on its fragment and changes their text, visibility and
 * enabled state. Construction runs initUI once, which looks up each view from controller.view and
 * keeps the reference. The private layout methods then rewrite the titles and prices and choose
 * which of the three plan options are shown. MembershipProvider reads the public buttons to attach
 * click handlers and calls moveToLogin, while showLoading swaps the action buttons for a progress
 * bar.
 */
package com.dranelia.method.ui.auth.membership

import android.graphics.Paint
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import com.dranelia.method.R
import com.google.android.material.button.MaterialButton

/**
 * The controller must already have its view created when this is constructed, because init reads
 * controller.view; otherwise every reference stays null and each later ?. call does nothing.
 */
public class MembershipPresenter(
    private val controller: MembershipFragment
) {
    /**
     * initUI fills each of these references once, so they point at the views of the layout that
     * existed at construction.
     */
    private var scrollView: ScrollView? = null
    private var titleTextView: TextView? = null
    private var subtitleTextView: TextView? = null
    private var trialTermsTextView: TextView? = null
    /**
     * Public so MembershipProvider can attach click listeners; unlimited, allPlans and singlePlan
     * are the three plan options that the layout methods below show or hide.
     */
    public var unlimitedButton: View? = null
    private var unlimitedSubtitleTextView: TextView? = null
    private var unlimitedOldPriceTextView: TextView? = null
    private var unlimitedPriceTextView: TextView? = null
    public var allPlansButton: View? = null
    private var allPlansSubtitleTextView: TextView? = null
    private var allPlansOldPriceTextView: TextView? = null
    private var allPlansPriceTextView: TextView? = null
    private var allPlansTermsTextView: TextView? = null
    public var singlePlanButton: View? = null
    private var singlePlansPriceTextView: TextView? = null
    private var singlePlanSubtitleTextView: TextView? = null
    /**
     * showLoading disables restoreButton and nextButton together; it leaves loginButton untouched.
     */
    public var restoreButton: MaterialButton? = null
    public var nextButton: MaterialButton? = null
    public var progressBar: ProgressBar? = null
    public var loginButton: MaterialButton? = null

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block must
     * stay below the null-initialized fields, or they would overwrite the views it finds.
     */
    init {
        initUI()
    }

    private fun initUI() {
        scrollView = controller.view?.findViewById(R.id.scroll_view)
        titleTextView = controller.view?.findViewById(R.id.title_text_view)
        subtitleTextView = controller.view?.findViewById(R.id.subtitle_text_view)
        trialTermsTextView = controller.view?.findViewById(R.id.free_trial_terms_text_view)
        unlimitedButton = controller.view?.findViewById(R.id.unlimited_view)
        unlimitedSubtitleTextView = controller.view?.findViewById(R.id.unlimited_subtitle)
        unlimitedOldPriceTextView = controller.view?.findViewById(R.id.unlimited_old_price_text_view)
        unlimitedPriceTextView = controller.view?.findViewById(R.id.unlimited_price_text_view)
        allPlansButton = controller.view?.findViewById(R.id.all_programs_view)
        allPlansSubtitleTextView = controller.view?.findViewById(R.id.all_programs_subtitle)
        allPlansOldPriceTextView = controller.view?.findViewById(R.id.all_programs_old_price_text_view)
        allPlansPriceTextView = controller.view?.findViewById(R.id.all_programs_price_text_view)
        allPlansTermsTextView = controller.view?.findViewById(R.id.all_programs_terms_text_view)
        singlePlanButton = controller.view?.findViewById(R.id.single_plan_view)
        singlePlansPriceTextView = controller.view?.findViewById(R.id.single_plan_price_text_view)
        singlePlanSubtitleTextView = controller.view?.findViewById(R.id.single_plan_subtitle)
        restoreButton = controller.view?.findViewById(R.id.restore_button)
        nextButton = controller.view?.findViewById(R.id.next_button)
        progressBar = controller.view?.findViewById(R.id.progress_view)
        loginButton = controller.view?.findViewById(R.id.login_button)

        // The terms view is configured but not stored: LinkMovementMethod lets the link spans in
        // its text receive taps.
        controller.view?.findViewById<TextView>(R.id.terms_text_view)?.movementMethod = LinkMovementMethod.getInstance()

        initUpgradeUI()
    }

    public fun reloadSelection() {
    }

    /**
     * Shows only the unlimited option, with a struck-through old price beside the new one, e.g.
     * $499.99 against $99.99 under "Save $400!", and hides the trial terms.
     */
    private fun setUpgradeAnnualToLifetimeUI() {
        titleTextView?.text = "Upgrade Offer"
        subtitleTextView?.visibility = View.GONE
        unlimitedButton?.visibility = View.VISIBLE
        allPlansButton?.visibility = View.GONE
        singlePlanButton?.visibility = View.GONE
        // A dollar sign followed by a digit is not a Kotlin string template, so these price
        // strings display exactly as written.
        unlimitedSubtitleTextView?.text = "Save $400!"
        // Assigning paintFlags replaces the view's existing flags with strike-through alone rather
        // than adding to them.
        unlimitedOldPriceTextView?.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        unlimitedOldPriceTextView?.text = "$499.99"
        unlimitedOldPriceTextView?.visibility = View.VISIBLE
        unlimitedPriceTextView?.text = " $99.99/"
        trialTermsTextView?.visibility = View.GONE
    }

    /**
     * Uses the same layout as the annual-to-lifetime offer; only the label and new price differ,
     * $499.99 struck through against $299.99 for "Save $200!".
     */
    private fun setUpgradeMonthlyToLifetimeUI() {
        titleTextView?.text = "Upgrade Offer"
        subtitleTextView?.visibility = View.GONE
        unlimitedButton?.visibility = View.VISIBLE
        allPlansButton?.visibility = View.GONE
        singlePlanButton?.visibility = View.GONE
        unlimitedSubtitleTextView?.text = "Save $200!"
        unlimitedOldPriceTextView?.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        unlimitedOldPriceTextView?.text = "$499.99"
        unlimitedOldPriceTextView?.visibility = View.VISIBLE
        unlimitedPriceTextView?.text = " $299.99/"
        trialTermsTextView?.visibility = View.GONE
    }

    /**
     * Switches to the all-plans option instead of unlimited, hides its subtitle, and keeps the
     * trial terms visible, unlike the two lifetime offers.
     */
    private fun setUpgradeMonthlyToAnnualUI() {
        titleTextView?.text = "Upgrade Offer"
        subtitleTextView?.visibility = View.GONE
        unlimitedButton?.visibility = View.GONE
        allPlansButton?.visibility = View.VISIBLE
        singlePlanButton?.visibility = View.GONE
        allPlansSubtitleTextView?.visibility = View.GONE
        allPlansOldPriceTextView?.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        allPlansOldPriceTextView?.text = "$239.99"
        allPlansOldPriceTextView?.visibility = View.VISIBLE
        allPlansPriceTextView?.text = " $169.99/"
        allPlansTermsTextView?.text = "$14.25 per month billed annually"
        trialTermsTextView?.visibility = View.VISIBLE
    }

    private fun initUpgradeUI() {
    }

    /**
     * Shows all three plan options under one title, then lets lifeTime and yearly fill the
     * unlimited and all-plans prices; both hide the trial terms, so their call order does not
     * change the result.
     */
    private fun forSaleUI() {
        titleTextView?.text = "BLACK FRIDAY"
        subtitleTextView?.visibility = View.GONE
        unlimitedButton?.visibility = View.VISIBLE
        allPlansButton?.visibility = View.VISIBLE
        singlePlanButton?.visibility = View.VISIBLE
        singlePlanSubtitleTextView?.visibility = View.GONE
        lifeTime()
        yearly()
    }

    /**
     * The old price of $499.99 against $249.99 matches the SAVE 50% label.
     */
    private fun lifeTime() {
        unlimitedSubtitleTextView?.text = "SAVE 50%"
        unlimitedOldPriceTextView?.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        unlimitedOldPriceTextView?.text = "$499.99"
        unlimitedOldPriceTextView?.visibility = View.VISIBLE
        unlimitedPriceTextView?.text = " $249.99/"
        trialTermsTextView?.visibility = View.GONE
    }

    /**
     * Fills the all-plans option the same way lifeTime fills unlimited, and adds a per-month terms
     * line.
     */
    private fun yearly() {
        allPlansSubtitleTextView?.text = "SAVE 50%"
        allPlansOldPriceTextView?.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        allPlansOldPriceTextView?.text = "$239.99"
        allPlansOldPriceTextView?.visibility = View.VISIBLE
        allPlansPriceTextView?.text = " $96.99/"
        trialTermsTextView?.visibility = View.GONE
        allPlansTermsTextView?.text = "$8 per month billed annually"
    }

    /**
     * Leaves this screen through the activity's back handling rather than a navigation action;
     * when the fragment is detached, activity is null and nothing happens.
     */
    public fun moveToLogin() {
        controller.activity?.onBackPressed()
    }

    /**
     * For show = true, next and restore become disabled and the bar VISIBLE; false reverses both,
     * and GONE also frees the bar's layout space.
     */
    fun showLoading(show: Boolean) {
        nextButton?.isEnabled = !show
        restoreButton?.isEnabled = !show

        progressBar?.visibility = when (show) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }
}
