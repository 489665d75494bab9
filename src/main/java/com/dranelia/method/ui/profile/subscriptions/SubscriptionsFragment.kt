/*
 * Shows subscriptions as three swipeable pages (forums, topics, hashtags) kept in step with a tab
 * strip. Once the view exists, a pager adapter is built that gives each page this fragment's view
 * model and a 1-based tab number. A TabLayoutMediator then names the tabs from tabTitle, and the
 * tab index saved in the view model is restored. A selection listener stores each newly chosen
 * index and loads that tab's list when it holds nothing yet. The fragment and every page it
 * creates share one view model.
 */
package com.dranelia.method.ui.profile.subscriptions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.getSafeActivityV2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class SubscriptionsFragment : Hilt_SubscriptionsFragment() {
    /**
     * Titles are looked up by pager position, and the mediator shows an empty title for any
     * position past the third.
     */
    private val tabTitle = arrayListOf("Forums", "Topics", "Hashtags")
    private var viewPagerAdapter: SubscriptionsPagerAdapter? = null
    /**
     * Every use of this property is null-safe, so while it is null, loading, tab restoring and
     * index saving are all skipped.
     */
    var subscriptionsViewModel: ProfileSubscriptionsViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Nothing happens here if no view model has been assigned by this point.
        subscriptionsViewModel?.loadData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_subscriptions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }

    private fun setupViews() {
        updateTabLayoutAdapter()
    }

    /**
     * The adapter is built only when both an activity and the pager view are present, and the tabs
     * are wired only after that.
     */
    private fun updateTabLayoutAdapter() {
        getSafeActivityV2()?.let { safeActivity ->
            view?.findViewById<ViewPager2>(R.id.subscriptions_view_pager)?.let {
                // The adapter reads viewLifecycleOwner in its constructor, which throws if there
                // is no view, so this must run from onViewCreated or later.
                viewPagerAdapter = SubscriptionsPagerAdapter(this@SubscriptionsFragment, subscriptionsViewModel)
                it.adapter = viewPagerAdapter
                // This must follow setting the adapter, because TabLayoutMediator.attach throws if
                // the pager has no adapter.
                setupTabLayoutAndViewPager()
            }
        }
    }

    private fun setupTabLayoutAndViewPager() {
        view?.findViewById<TabLayout>(R.id.subscriptions_tab_layout)?.let { tabLayout ->
            view?.findViewById<ViewPager2>(R.id.subscriptions_view_pager)?.let { viewPager ->
                val tabLayoutMediator = TabLayoutMediator(
                    tabLayout, viewPager
                ) { tab, position -> tab.text = tabTitle.getOrNull(position) ?: "" }

                // attach creates one tab per adapter item (three here) and keeps tab selection and
                // page scrolling in sync.
                tabLayoutMediator.attach()
                subscriptionsViewModel?.apply {
                    // The pager already shows index 0 after attach, so only a saved 1 or 2 needs
                    // restoring, and out-of-range values are ignored; for example, a saved 2 with
                    // tabCount 3 reopens Hashtags.
                    if (currentTabIndex > 0 && currentTabIndex < tabLayout.tabCount) {
                        tabLayout.selectTab(tabLayout.getTabAt(currentTabIndex))
                        // With false the pager jumps straight to the page without animating
                        // through the pages in between.
                        viewPager.setCurrentItem(currentTabIndex, false)
                    }

                    // Loads a tab's content lazily the first time it is shown empty
                    tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                        override fun onTabSelected(tab: TabLayout.Tab?) {
                            // A null tab is treated as position 0.
                            val tabPosition = tab?.position ?: 0
                            // The saved index is what the range check above restores when the view
                            // is created again.
                            subscriptionsViewModel?.currentTabIndex = tab?.position ?: 0
                            when (tabPosition) {
                                0 -> {
                                    val size = subscriptionsViewModel?.forumsUiState?.value?.forums?.size 
                                        ?: 0
                                    // A null state or null list counts as size 0 and triggers a
                                    // load, while a list with, say, 5 forums is not reloaded.
                                    if (!(size > 0))
                                    subscriptionsViewModel?.loadForums()
                                }

                                1 -> {
                                    val size =  subscriptionsViewModel?.listTopicsUiState?.value?.listOfUiItems?.size 
                                        ?: 0
                                    if (!(size > 0))
                                    subscriptionsViewModel?.loadTopics()
                                }

                                2 -> {
                                    val size = subscriptionsViewModel?.tagsUiState?.value?.tags?.size 
                                        ?: 0
                                    if (!(size > 0))
                                    subscriptionsViewModel?.loadTags()
                                }

                                else -> { }
                            }
                        }

                        // These are no-ops, so reselecting the current tab does not reload it.
                        override fun onTabUnselected(tab: TabLayout.Tab?) {
                        }

                        override fun onTabReselected(tab: TabLayout.Tab?) {
                        }
                    })
                }
            }
        }
    }

    override fun onDestroy() {
        // Only the fragment's own reference is dropped; the adapter and its pages keep theirs.
        subscriptionsViewModel = null
        super.onDestroy()
    }

    /**
     * Pages are children of this fragment through childFragmentManager, and they are tied to its
     * view lifecycle.
     */
    class SubscriptionsPagerAdapter(
        fragment: Fragment,
        private val viewModel: ProfileSubscriptionsViewModel? = null
    ) : FragmentStateAdapter(fragment.childFragmentManager, fragment.viewLifecycleOwner.lifecycle) {
        override fun getItemCount(): Int {
            // The count is fixed at three to match the three titles.
            return 3
        }

        override fun getItemId(position: Int): Long {
            // Each ID equals its position, so each of the three pages keeps a stable identity.
            return position.toLong()
        }

        override fun createFragment(position: Int): Fragment {
            val fragment = SubscriptionsTabFragment()
            // The tab number is 1-based: position 0 (Forums) sends 1, the same value as
            // PROFILE_SUBSCRIPTION_ID_FORUMS, and position 2 (Hashtags) sends 3.
            fragment.arguments = bundleOf(FRAGMENT_TAB_POSITION to position + 1)
            // The view model is set as a property rather than put in the arguments bundle, so it
            // is not part of the page's saved state.
            fragment.viewModel = viewModel
            return fragment
        }
    }
}
