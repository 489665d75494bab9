/*
 * Builds one page of a four-page tutorial from a page index and an activation flag, both read from
 * the fragment arguments. Each view starts from a common reset state in which page-specific views
 * are hidden; the branch for the index then reveals its own images and text. Pages 0 to 2 show an
 * image with a title and body text. Page 3 replaces the text block with three subscription
 * options. Tapping an option records the chosen SKU in the shared companion field and then
 * forwards the tap to the injected click listener, which reads that field.
 */
package com.dranelia.method.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.dranelia.method.DataManager
import com.dranelia.method.R

class TutorialPageFragment: Fragment() {
    /**
     * Must be assigned before a subscription option on page 3 is tapped, or the access throws
     * UninitializedPropertyAccessException; the pager adapter assigns it.
     */
    lateinit var clickListener: View.OnClickListener

    companion object {
        private const val PAGE_INDEX = "page_index"
        private const val ACTIVATE = "activate_user"
        /**
         * Lives in the companion object, so all instances share it and it persists after pages are
         * destroyed. It holds the SKU of the most recently tapped option and stays empty until the
         * first tap.
         */
        var membership: String = ""

        /**
         * Arguments go into a Bundle, so the fragment manager can re-create the page with the same
         * index and flag.
         */
        fun newInstance(page: Int, activate: Boolean): TutorialPageFragment = TutorialPageFragment().apply {
            arguments = bundleOf(PAGE_INDEX to page,
                                 ACTIVATE to activate)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_tutorial_page, container, false)

        // With no arguments, the inflated layout is returned as it is.
        arguments?.let { bundle ->
            val pageIndex = bundle.getInt(PAGE_INDEX)
            val shouldActivateUser = bundle.getBoolean(ACTIVATE)
            val titleTextView = rootView.findViewById<TextView>(R.id.title_text_view)
            val contentTextView = rootView.findViewById<TextView>(R.id.content_text_view)
            val photoContent = rootView.findViewById<ImageView>(R.id.photo_content)

            // Reset state: every page-specific view is hidden and the text block is shown, so each
            // branch only turns on what it needs.
            photoContent.visibility = View.VISIBLE
            rootView.findViewById<ImageView>(R.id.photo_1).visibility = View.GONE
            rootView.findViewById<ImageView>(R.id.photo_2).visibility = View.GONE
            rootView.findViewById<ImageView>(R.id.photo_3).visibility = View.GONE
            rootView.findViewById<TextView>(R.id.content_astrix_text_view).visibility = View.GONE
            rootView.findViewById<ImageView>(R.id.subscription_photo_content).visibility = View.GONE
            rootView.findViewById<LinearLayout>(R.id.alert_view).visibility = View.GONE
            rootView.findViewById<LinearLayout>(R.id.subscription_title_view).visibility = View.GONE
            rootView.findViewById<ImageView>(R.id.shadow_image_view).visibility = View.GONE
            rootView.findViewById<LinearLayout>(R.id.text_layout).visibility = View.VISIBLE

            // An index outside 0 to 3 matches no branch and keeps the reset state, showing the
            // layout's default photo and text.
            when(pageIndex) {
                0 -> {
                    photoContent.setImageResource(R.drawable.photo_learn_with)
                    titleTextView.setText(R.string.page_1_title)
                    contentTextView.setText(R.string.page_1_text)
                    rootView.findViewById<ImageView>(R.id.photo_1).visibility = View.VISIBLE
                    rootView.findViewById<LinearLayout>(R.id.text_layout).gravity = Gravity.START
                    titleTextView.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                    contentTextView.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                }
                // Only page 1 also shows the asterisk note.
                1 -> {
                    rootView.findViewById<ImageView>(R.id.photo_2).visibility = View.VISIBLE
                    photoContent.setImageResource(R.drawable.photo_train_with)
                    titleTextView.setText(R.string.page_2_title)
                    contentTextView.setText(R.string.page_2_text)
                    rootView.findViewById<LinearLayout>(R.id.text_layout).gravity = Gravity.START
                    titleTextView.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                    contentTextView.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                    rootView.findViewById<TextView>(R.id.content_astrix_text_view).visibility = View.VISIBLE
                }
                2 -> {
                    photoContent.setImageResource(R.drawable.phot_content)
                    titleTextView.setText(R.string.page_3_title)
                    contentTextView.setText(R.string.page_3_text)
                    rootView.findViewById<ImageView>(R.id.photo_3).visibility = View.VISIBLE
                    rootView.findViewById<LinearLayout>(R.id.text_layout).gravity = Gravity.START
                    titleTextView.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                    contentTextView.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                }
                // The subscription page hides the text block entirely and shows the plan views and
                // alert instead.
                3 -> {
                    rootView.findViewById<ImageView>(R.id.subscription_photo_content).visibility = View.VISIBLE
                    rootView.findViewById<LinearLayout>(R.id.subscription_title_view).visibility = View.VISIBLE
                    rootView.findViewById<ImageView>(R.id.shadow_image_view).visibility = View.VISIBLE
                    rootView.findViewById<LinearLayout>(R.id.alert_view).visibility = View.VISIBLE
                    rootView.findViewById<LinearLayout>(R.id.text_layout).visibility = View.GONE

                    // In every option handler, membership is assigned before
                    // clickListener.onClick, so the listener sees the SKU for this tap.
                    rootView.findViewById<ConstraintLayout>(R.id.monthly_view).setOnClickListener {
                        membership = "com.dranelia.method.subscription.single.plan"
                        clickListener.onClick(it)
                    }
                    rootView.findViewById<ConstraintLayout>(R.id.yearly_view).setOnClickListener {
                        // The yearly option and the full-access option both take their SKUs from
                        // the DataManager singleton at tap time, not at build time.
                        membership = DataManager.getInstance().getAllProgramsSku()
                        clickListener.onClick(it)
                    }
                    rootView.findViewById<ConstraintLayout>(R.id.full_access_view).setOnClickListener {
                        membership = DataManager.getInstance().getUnlimitedSku()
                        clickListener.onClick(it)
                    }

                    // When the page is built for activating a user, the upgrade subtitle is
                    // swapped for the login title.
                    if (shouldActivateUser) {
                        rootView.findViewById<TextView>(R.id.upgrade_subtitle).setText(R.string.page_5_login_title)
                    }

                    // The sale flag chooses between two fixed price sets and shows or hides the
                    // struck-through old prices to match. For the yearly plan, 119.99 / 12 ≈ 10,
                    // giving "$10/month", and 149.99 / 12 ≈ 12.50 otherwise.
                    if (DataManager.getInstance().isSaleNow()) {
                        rootView.findViewById<ConstraintLayout>(R.id.full_access_old_price).visibility = View.VISIBLE
                        rootView.findViewById<ConstraintLayout>(R.id.yearly_access_old_price).visibility = View.VISIBLE

                        rootView.findViewById<TextView>(R.id.full_access_price_text).setText("$199.99")
                        rootView.findViewById<TextView>(R.id.yearly_price_text).setText("$119.99")

                        rootView.findViewById<TextView>(R.id.full_access_save_text).setText("ON SALE")
                        rootView.findViewById<TextView>(R.id.all_programs_trial_text).setText("ON SALE")
                        rootView.findViewById<TextView>(R.id.yearly_access_term).setText("$10/month\nbilled annually")
                    } else {
                        // The old-price views are hidden explicitly here and not left to the
                        // layout default.
                        rootView.findViewById<ConstraintLayout>(R.id.full_access_old_price).visibility = View.GONE
                        rootView.findViewById<ConstraintLayout>(R.id.yearly_access_old_price).visibility = View.GONE

                        rootView.findViewById<TextView>(R.id.full_access_price_text).setText("$249.99")
                        rootView.findViewById<TextView>(R.id.yearly_price_text).setText("$149.99")

                        rootView.findViewById<TextView>(R.id.full_access_save_text).setText("SAVE")
                        rootView.findViewById<TextView>(R.id.all_programs_trial_text).setText("FREE TRIAL")
                        rootView.findViewById<TextView>(R.id.yearly_access_term).setText("$12.50/month\nbilled annually")
                    }
                }
            }
        }

        return rootView
    }
}
