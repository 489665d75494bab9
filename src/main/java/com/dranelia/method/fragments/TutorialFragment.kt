/*
 * Runs a tabbed tutorial ViewPager whose button and secondary link route the user through the
 * hosting LoginActivity. Arguments set by newInstance choose the mode. Sign-up mode opens
 * SignUpFragment or LoginFragment. Activation mode uses the stored email and password to purchase
 * or restore a subscription. The pager's final page is the decision point: the button jumps there,
 * the adapter callback repeats the final action, and a "promptSignUp" notification, registered
 * here and removed in onDestroyView, also moves the pager there.
 */
package com.dranelia.method.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.dranelia.method.LoginActivity
import com.dranelia.method.R
import com.dranelia.method.retrofit.NotificationCenter
import com.google.android.material.tabs.TabLayout

class TutorialFragment : Fragment() {
    /**
     * Keeps the exact Runnable registered with NotificationCenter so the same instance can be
     * removed later.
     */
    private var promptSignUp: Runnable? = null

    companion object {
        /**
         * Bundle keys; reads in onCreateView must use these same constants.
         */
        private const val TO_LAST_PAGE = "to_las_page"
        private const val ACTIVATE = "activate_user"
        private const val ACTIVATE_EMAIL = "activate_email"
        private const val ACTIVATE_PASSWORD = "activate_password"

        /**
         * Defaults of empty strings mean the email and password keys are always present when built
         * here. A null activate_user is stored as null, and getBoolean then returns false.
         */
        fun newInstance(to_last: Boolean, activate_user: Boolean? = false, activate_email: String = "", activate_password: String = "") =
            TutorialFragment().apply {
                arguments = bundleOf(
                    TO_LAST_PAGE to to_last,
                    ACTIVATE to activate_user,
                    ACTIVATE_EMAIL to activate_email,
                    ACTIVATE_PASSWORD to activate_password
                )
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_tutorial, container, false)
        val viewPager = view.findViewById<ViewPager>(R.id.view_pager)

        var isActivate = false
        var toLastPage = false

        // With no arguments both flags stay false, which means sign-up mode starting on the first
        // page.
        arguments?.let {
            toLastPage = it.getBoolean(TO_LAST_PAGE)
            isActivate = it.getBoolean(ACTIVATE)
        }
        // The trailing lambda is the adapter's action and matches the button's last-page branch.
        // The email!! and password!! calls throw if those keys are absent, and the cast throws if
        // the host is not LoginActivity.
        viewPager.adapter = TutorialPagerAdapter(
            childFragmentManager, isActivate
        ) {
            if (isActivate) {
                arguments?.let {
                    val email = it.getString(ACTIVATE_EMAIL)
                    val password = it.getString(ACTIVATE_PASSWORD)

                    (activity as LoginActivity).purchaseSubscription(
                        false,
                        TutorialPageFragment.membership,
                        email!!,
                        password!!
                    )
                }

            } else
                (activity as LoginActivity).replaceFragment(
                    SignUpFragment.newInstance(TutorialPageFragment.membership),
                    "SignUpFragment"
                )
        }


        view.findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(viewPager)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) {

            }

            // count - 1 is the last index; with 4 pages the button is hidden at index 3 and shown
            // at 0 to 2.
            override fun onPageSelected(position: Int) {

                if (viewPager.currentItem == (viewPager.adapter as TutorialPagerAdapter).count - 1) {
                    view.findViewById<Button>(R.id.button)?.visibility = View.GONE
                } else {
                    view.findViewById<Button>(R.id.button)?.visibility = View.VISIBLE
                }
            }
        })

        if (isActivate) {
            view.findViewById<Button>(R.id.button).text = getString(R.string.subscribe)
        }

        // Before the last page a tap smooth-scrolls to the last page. On the last page it performs
        // the purchase or sign-up step.
        view.findViewById<Button>(R.id.button).setOnClickListener {
            if (viewPager.currentItem == (viewPager.adapter as TutorialPagerAdapter).count - 1) {
                if (isActivate) {
                    arguments?.let {
                        val email = it.getString(ACTIVATE_EMAIL)
                        val password = it.getString(ACTIVATE_PASSWORD)

                        (activity as LoginActivity).purchaseSubscription(
                            false,
                            TutorialPageFragment.membership,
                            email!!,
                            password!!
                        )
                    }

                } else {
                    (activity as LoginActivity).replaceFragment(
                        SignUpFragment.newInstance(TutorialPageFragment.membership),
                        "SignUpFragment"
                    )
                }
            } else {
                viewPager.setCurrentItem(
                    (viewPager.adapter as TutorialPagerAdapter).count - 1,
                    true
                )
            }
        }

        // In activation mode the link restores an existing subscription with the stored
        // credentials; otherwise it opens LoginFragment.
        if (isActivate) {
            view.findViewById<Button>(R.id.alreadyHaveAnAccount).text =
                getString(R.string.restore)
            view.findViewById<Button>(R.id.alreadyHaveAnAccount)
                .setOnClickListener {
                    arguments?.let {
                        val email = it.getString(ACTIVATE_EMAIL)
                        val password = it.getString(ACTIVATE_PASSWORD)

                        (activity as LoginActivity).restoreSubscription(
                            email!!,
                            password!!
                        )
                    }
                }
        } else
            view.findViewById<Button>(R.id.alreadyHaveAnAccount).setOnClickListener {
                (activity as LoginActivity).replaceFragment(LoginFragment(), "LoginFragment")
            }

        // Jumps without animation; the page listener is already attached, so it reacts to this
        // selection.
        if (toLastPage) {
            viewPager.setCurrentItem(
                (viewPager.adapter as TutorialPagerAdapter).count - 1,
                false
            )
        }


        // Registered on every view creation; the Runnable captures this view's pager, so it must
        // be removed when the view goes.
        NotificationCenter.defaultCenter()?.addFunctionForNotification(
            "promptSignUp",
            Runnable {
                viewPager.setCurrentItem(
                    (viewPager.adapter as TutorialPagerAdapter).count - 1,
                    false
                )
            }.also { promptSignUp = it })


        return view
    }

    /**
     * Unregisters before super so the notification cannot move a pager whose view is gone.
     */
    override fun onDestroyView() {
        promptSignUp?.let { NotificationCenter.defaultCenter()?.removeFunctionForNotification("promptSignUp", it) }
        super.onDestroyView()
    }

}
