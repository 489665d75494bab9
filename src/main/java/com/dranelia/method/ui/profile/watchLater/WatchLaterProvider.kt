/*
 * Fetches the watch-later posts page by page into the view model, which drives the presenter
 * through LiveData. Construction registers the shared instance, builds the presenter, observes
 * posts against the fragment's view lifecycle, and loads page 1 only when no posts are held.
 * loadData hands ApiSwitcher two requests, one per API client, and both callbacks parse and merge
 * pages the same way. Publishing the merged list re-renders through the observer. setPostWatched
 * changes posts in place and re-renders without making a request.
 */
package com.dranelia.method.ui.profile.watchLater

import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiClient.ApiRequestCallback
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.api.DotNetApiClient
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.model.Post
import com.dranelia.method.model.SearchData
import com.dranelia.method.utils.Extensions
import com.google.gson.Gson

class WatchLaterProvider(
    val controller: WatchLaterListFragment,
    var viewModel: WatchLaterViewModel
) {
    private var presenter: WatchLaterPresenter? = null

    companion object {
        // Represents singleton variable
        var instance: WatchLaterProvider? = null
    }

    init {
        // Each construction overwrites this, so it points at the most recently built provider.
        instance = this

        // The presenter is created before the observer is added, so the observer's setData calls
        // have a presenter to reach.
        presenter = WatchLaterPresenter(controller)

        initTargets()

        // isEmpty() != false is true both for an empty list and for no value at all, so either
        // case fetches page 1, while posts kept by the view model skip the request.
        if (viewModel.posts.value?.isEmpty() != false) {
            // load data
            loadData()
        }
    }

    private fun initTargets() {
        // The observer is bound to the fragment's view lifecycle, so updates stop once the view
        // is destroyed.
        this.viewModel.posts.observe(controller.viewLifecycleOwner) {
            presenter?.setData(it)
        }
    }

    fun setPostWatched(postId: Int) {
        // Matching posts are changed in place, and posts without videoInfo are left alone. The
        // LiveData is not set again, so the presenter is refreshed directly.
        viewModel.posts.value?.forEach { post ->
            if (post.postId == postId) {
                post.videoInfo?.let { post.videoInfo?.isWatched = 1 }
            }
        }
        presenter?.setData(viewModel.posts.value)
    }

    fun loadData(page: Int = 1) {
        // The first lambda uses DotNetApiClient and the second uses ApiClient, and ApiSwitcher
        // picks which one runs.
        ApiSwitcher.selectApi({
            DotNetApiClient.getWatchLater(page, object : ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                    try {
                        val data: SearchData = Gson().fromJson(response?.data, SearchData::class.java)
                        val list: ArrayList<Post> = ArrayList()
                        // Page 1 starts from an empty list and replaces what was held, while later
                        // pages come after the held posts; for example, 20 held plus 20 from page
                        // 2 gives 40.
                        if (page > 1) {
                            viewModel.posts.value?.let { list.addAll(viewModel.posts.value!!) }
                        }
                        data.posts?.let { list.addAll(it) }
                        // Setting a new list notifies the observer, which passes it to the
                        // presenter.
                        viewModel.posts.setValue(list)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(code: Int?, errCode: Int?, message: String?, response: ApiResponse?) {
                    // The message is shown only while the fragment is attached to an activity.
                    controller.activity?.let { Extensions.showFailureMessage(it, message) }
                }
            })
        }, {
            // This request is handled exactly like the one above, but through the other client.
            ApiClient.getWatchLater(page, object : ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                    try {
                        val data: SearchData = Gson().fromJson(response?.data, SearchData::class.java)
                        val list: ArrayList<Post> = ArrayList()
                        if (page > 1) {
                            viewModel.posts.value?.let { list.addAll(viewModel.posts.value!!) }
                        }
                        data.posts?.let { list.addAll(it) }
                        viewModel.posts.setValue(list)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFailure(code: Int?, errCode: Int?, message: String?, response: ApiResponse?) {
                    controller.activity?.let { Extensions.showFailureMessage(it, message) }
                }
            })
        })
    }
}
