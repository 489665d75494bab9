/*
 * Hosts a four-page ViewPager filled by AccountPagerAdapter, under a header that shows its back
 * and logout buttons. Selecting one of pages 0 to 2 reports a screen name to Firebase Analytics
 * under the Account class, and page 3 reports nothing. Two NotificationCenter handlers let other
 * code switch this pager to a page by notification name. Each onViewCreated registers both
 * handlers again, and their closures capture that view's ViewPager.
 */
package com.dranelia.method.fragments.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.dranelia.method.R
import com.dranelia.method.retrofit.NotificationCenter
import com.dranelia.method.views.HeaderView
import com.google.firebase.analytics.FirebaseAnalytics

class AccountFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val fragmentView = inflater.inflate(R.layout.fragment_account, container, false)
        // Keeps this fragment instance across configuration changes, although the view is still
        // inflated again.
        this.retainInstance = true
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val topView = view.findViewById<HeaderView>(R.id.top_view)
        topView.setBackButtonVisible(true)
        topView.logoutButton.visibility = View.VISIBLE

        val viewPager = view.findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = AccountPagerAdapter(childFragmentManager)
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {}

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {}

            // Positions follow the adapter's page order, so 2 is reported as Watch list and 3 is
            // left out.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        activity?.let {
                            FirebaseAnalytics.getInstance(it.applicationContext)
                                    .setCurrentScreen(it, "Profile", "Account")
                        }
                    }
                    1 -> {
                        activity?.let {
                            FirebaseAnalytics.getInstance(it.applicationContext)
                                    .setCurrentScreen(it, "Points", "Account")
                        }
                    }
                    2 -> {
                        activity?.let {
                            FirebaseAnalytics.getInstance(it.applicationContext)
                                    .setCurrentScreen(it, "Watch list", "Account")
                        }
                    }
                }
            }
        })

        // Index 3 is the adapter's last page, AskQuestionFragment, and it is reached with a smooth
        // scroll.
        NotificationCenter.defaultCenter()?.addFunctionForNotification("openAskQuestion") {
            viewPager.setCurrentItem(3, true)
        }

        // Index 2 is the DashboardFinishFragment page titled WATCH LIST.
        NotificationCenter.defaultCenter()?.addFunctionForNotification("openDashboardFinish") {
            viewPager.setCurrentItem(2, true)
        }
    }

}
