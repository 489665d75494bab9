/*
 * Sets up the profile screen from its constructor: it builds a presenter that finds the views,
 * then attaches the logout and help handlers, then fills the pager with six settings pages tied to
 * the tab strip. The selected tab is stored in ProfileViewModel.currentTabPos, so a rebuilt screen
 * reopens it. A reward flag in DataManager makes it move once to the Subscriptions page. Because
 * everything runs in init, the fragment's view must already be inflated.
 */
package com.dranelia.method.ui.profile

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dranelia.method.ui.profile.accountSetting.AccountSettingsFragment
import com.dranelia.method.ui.profile.cancelaccount.CancelAccountFragment
import com.dranelia.method.ui.profile.notificationsetting.NotificationSettingFragment
import com.dranelia.method.ui.profile.preferences.PreferencesFragment
import com.dranelia.method.ui.profile.subscriptions.ProfileSubscriptionsViewModel
import com.dranelia.method.ui.profile.subscriptions.SubscriptionsFragment
import com.dranelia.method.ui.profile.watchLater.WatchLaterListFragment
import com.dranelia.method.utils.BaseProvider
import com.dranelia.method.utils.DataManager
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import java.util.ArrayList

class ProfileProvider(
    var controller: ProfileFragment,
    var viewModel: ProfileViewModel,
    private val subscriptionsViewModel: ProfileSubscriptionsViewModel
) : BaseProvider() {

    /**
     * Assigned before initTargets runs, because initTargets reads the presenter's view fields.
     */
    private var presenter: ProfilePresenter? = null

    init {
        presenter = ProfilePresenter(controller, viewModel)
        initTargets()
    }

    private fun initTargets() {
        presenter?.logoutButton?.setOnClickListener {
            presenter?.askLogout()
        }
        presenter?.helpButton?.setOnClickListener {
            presenter?.contactSupport()
        }
        setupViewPager()
    }


    private fun setupViewPager() {
        // The pager does not save its own state, so the starting page comes only from
        // currentTabPos below.
        presenter?.viewPager?.isSaveEnabled = false

        // Uses the child fragment manager and the fragment's lifecycle, so the pages belong to
        // this fragment.
        val adapter = MyViewPagerAdapter(controller.childFragmentManager, controller.lifecycle)
        adapter.addFragment({ AccountSettingsFragment() }, "Account Settings")
        adapter.addFragment({ WatchLaterListFragment() }, "Watch Later")
        // The view model is set inside the maker, so every newly created Subscriptions page
        // receives it, not only the first one.
        adapter.addFragment({
            val subscriptionsFragment = SubscriptionsFragment()
            subscriptionsFragment.subscriptionsViewModel = subscriptionsViewModel
            subscriptionsFragment
        }, "Subscriptions")
        adapter.addFragment({ PreferencesFragment() }, "Preferences")
        adapter.addFragment({ NotificationSettingFragment() }, "Notification Settings")
        adapter.addFragment({ CancelAccountFragment() }, "Cancel and Delete Account")
        // The order of the addFragment calls fixes the positions 0 to 5. The reward jump to index
        // 2 depends on Subscriptions being third.
        adapter.notifyDataSetChanged()
        presenter?.viewPager?.adapter = adapter
        presenter?.tabLayout?.let { tabLayout ->
            presenter?.viewPager?.let { viewPager ->
                TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                    tab.text = adapter.getPageTitle(position)
                    viewPager.setCurrentItem(tab.position, true)
                }.attach()

                // Position 0 is skipped because the pager already starts there, and out-of-range
                // values are ignored. For example, currentTabPos 3 with 6 pages opens Preferences
                // without animation.
                if (viewModel.currentTabPos > 0 && viewModel.currentTabPos < adapter.itemCount) {
                    tabLayout.selectTab(tabLayout.getTabAt(viewModel.currentTabPos))
                    viewPager.setCurrentItem(viewModel.currentTabPos, false)
                }
                // Registered after the restore. From then on, every selection is recorded, and a
                // null tab records 0.
                tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        viewModel.currentTabPos = tab?.position ?: 0
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                    }

                    override fun onTabReselected(tab: TabLayout.Tab?) {
                    }
                })
            }
        }
        // After a reward, jump to the Subscriptions tab
        if (DataManager.reward) {
            // The flag is cleared first, so the jump happens only once per reward.
            DataManager.reward = false
            // Posted with a 100 ms delay, so the move runs after this setup has finished rather
            // than during it.
            presenter?.viewPager?.postDelayed({
                presenter?.viewPager?.setCurrentItem(2, true)
            }, 100)
        }
    }

    /**
     * Holds a maker for each page; createFragment makes a new fragment for the position each time
     * the pager asks, so a page the pager removed comes back new, its view model set again.
     */
    class MyViewPagerAdapter(
        manager: FragmentManager, lifecycle: Lifecycle
    ) : FragmentStateAdapter(manager, lifecycle) {

        /**
         * addFragment grows both lists together, so one index gives a page maker and its title.
         */
        private val fragmentList: MutableList<() -> Fragment> = ArrayList()
        private val titleList: MutableList<String> = ArrayList()

        override fun createFragment(position: Int): Fragment {
            // Calls the maker each time, giving a new fragment. A position at or past itemCount
            // throws.
            return fragmentList[position]()
        }

        override fun getItemCount(): Int {
            return fragmentList.size
        }

        fun addFragment(fragment: () -> Fragment, title: String) {
            fragmentList.add(fragment)
            titleList.add(title)
        }

        /**
         * Uses the same index as createFragment, so a tab's title matches its page.
         */
        fun getPageTitle(position: Int): CharSequence {
            return titleList[position]
        }
    }

}
