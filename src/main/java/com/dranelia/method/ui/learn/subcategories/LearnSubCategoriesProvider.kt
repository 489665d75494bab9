/*
 * Loads paged posts for one subcategory from one of two backends picked by ApiSwitcher and stores
 * them in the view model's posts LiveData, which the presenter renders through an observer.
 * Construction builds the presenter with a load-more callback, wires the sort popup, and fetches
 * page 1 only when the view model holds no posts yet. Responses update currentPage and nextPage.
 * Later pages are appended to the list, while a re-sort resets to page 1 and replaces it.
 */
package com.dranelia.method.ui.learn.subcategories

import android.view.View
import android.widget.PopupMenu
import com.dranelia.method.R
import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.api.DotNetApiClient
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.Post
import com.dranelia.method.model.SearchData
import com.dranelia.method.utils.Extensions.showError
import com.google.gson.Gson

@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
class LearnSubCategoriesProvider(val controller: ExploreSubCategoriesFragment,
                                 var viewModel: LearnSubcategoryViewModel) {

    companion object {
        /**
         * Assigned in init, so it holds the most recently constructed provider.
         */
        var instance: LearnSubCategoriesProvider? = null
    }

    /**
     * -1 means no further page is known, which blocks the load-more callback.
     */
    private var nextPage = -1
    private var currentPage = 0

    /**
     * Set before each request and cleared in both callbacks, so load-more cannot start a second
     * request while one is pending.
     */
    private var isLoadingPage = false

    var presenter: LearnSubCategoriesPresenter? = null

    var sortBy = "latest"

    init {
        instance = this

        presenter = LearnSubCategoriesPresenter(controller) {
            // Example: currentPage 2 and nextPage 3 passes, since 2 is in 0..<3. A nextPage of -1
            // fails, so nothing loads.
            if (!isLoadingPage && currentPage in 0..<nextPage) {
                loadSubCategoriesData(page = nextPage)
            }
        }

        presenter?.setCategoryName(viewModel.categoryName)

        initTargets()

        presenter?.filterImageview?.setOnClickListener { popUpMenu(it) }

        // Skipping the fetch when posts already exist reuses the list the view model kept across
        // fragment recreation.
        val isSubCategoriesDataEmpty = viewModel.posts.value.isNullOrEmpty()

        if (isSubCategoriesDataEmpty) {
            currentPage = 1
            nextPage = -1
            loadSubCategoriesData()
        }
    }

    private fun popUpMenu(view: View) {
        if (!controller.isAdded) {
            return
        }
        val context = controller.context
        if (context == null || !view.isAttachedToWindow) {
            return
        }
        val popupMenu = PopupMenu(context, view).apply {
            menu.add(0, 1, 1, "Latest")
            menu.add(0, 2, 2, "Alphabetical")
        }

        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                1 -> {
                    sortBy = "latest"
                    // Page 1 with no known next page makes the load replace the list rather than
                    // append to it.
                    currentPage = 1
                    nextPage = -1
                    loadSubCategoriesData()
                }

                2 -> {
                    sortBy = "title"
                    currentPage = 1
                    nextPage = -1
                    loadSubCategoriesData()
                }
            }
            return@setOnMenuItemClickListener true
        }

        popupMenu.show()
    }

    private fun initTargets() {
        viewModel.posts.observe(controller.viewLifecycleOwner) {
            presenter?.setSubcategoryData(it, currentPage, nextPage)
        }
    }

    fun setPostWatched(postId: Int) {
        // Items are changed in place, which does not notify LiveData, so the same list is pushed
        // to the presenter again.
        viewModel.posts.value?.filter {
            it.postId == postId
        }?.forEach { it.videoInfo?.isWatched = 1 }

        presenter?.setSubcategoryData(viewModel.posts.value, currentPage, nextPage)
    }

    fun loadSubCategoriesData(page: Int = 1) {
        presenter?.loadingView?.visibility = View.VISIBLE
        isLoadingPage = true

        val callback = object : ApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                isLoadingPage = false
                onLoadSubCategoriesSuccess(response, page)
            }

            override fun onFailure(responseCode: Int?, errCode: Int?, failedMessage: String?, response: ApiResponse?) {
                isLoadingPage = false
                onLoadSubCategoriesFailure(failedMessage)
            }
        }

        ApiSwitcher.selectApi(
            {
                DotNetApiClient.getVideoPostsByCategory(viewModel.subcategoryId.toString(), sortBy, page, callback)
            },
            {
                ApiClient.learnSubCategoriesData(viewModel.subcategoryId.toString(), sortBy, page, callback)
            },
        )
    }

    private fun onLoadSubCategoriesSuccess(
        response: ApiResponse?,
        page: Int
    ) {

        // A response can arrive after the fragment is detached, and then the view and view model
        // are left untouched.
        if (!controller.isAdded) {
            return
        }

        presenter?.loadingView?.visibility = View.GONE

        try {

            // Gson returns null for a null body, so the pagination access below throws and the
            // catch turns it into a failure.
            val searchData = Gson().fromJson(response?.data, SearchData::class.java)

            // A missing page keeps the old currentPage, but a missing nextPage ends paging.
            currentPage = searchData.pagination?.page ?: currentPage
            nextPage = searchData.pagination?.nextPage ?: -1

            val posts = arrayListOf<Post>()

            // Example: page 2 with 10 posts is added after the 20 already held, giving 30. Page 1
            // starts from an empty list.
            if (page > 1) {
                viewModel.posts.value?.let {
                    posts.addAll(it)
                }
            }

            searchData?.posts?.let { posts.addAll(it) }

            viewModel.posts.value = posts
        } catch (ex: Exception) {
            ex.printDebugStackTrace()
            onLoadSubCategoriesFailure(ex.message)
        }
    }

    private fun onLoadSubCategoriesFailure(message: String?) {

        if (!controller.isAdded) return

        presenter?.loadingView?.visibility = View.GONE

        val context = controller.context
        // With no context the fallback is empty, and no error is shown.
        val errorMessage = message.ifNullOrBlank { context?.getString(R.string.something_went_wrong_try_again) ?: "" }

        if (errorMessage.isNotBlank()) {
            controller.activity?.showError(errorMessage)
        }
    }
}
