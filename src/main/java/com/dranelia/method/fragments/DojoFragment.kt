/*
 * Shows a paged list of forum posts under a category title, description and banner. On creation it
 * first fills the screen from the JSON cached under "secret_forum". On a fresh start it then
 * fetches the current page; each response is parsed into the header, the post list and the pager,
 * and then saved as the new cache. Page taps, pull-to-refresh and the "reloadDojoForums"
 * notification all set page and call loadData. The listener is added in onCreateView and removed
 * in onDestroyView. A failure whose message mentions an exclusive section shows an access dialog
 * whose OK empties the back stack.
 */
package com.dranelia.method.fragments

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.dranelia.method.DataManager
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.dranelia.method.retrofit.NotificationCenter
import com.dranelia.method.views.ForumsRecyclerAdapter
import com.valterel.nutrition_planner.checkIn.GridItemDecorator
import com.dranelia.method.views.PageRecyclerAdapter
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.JsonParser

import kotlinx.android.synthetic.main.fragment_dojo.view.*

import unnamed.Post

class DojoFragment: Fragment()
{
    /**
     * Stays null if no context was attached in onCreateView; every use goes through ?. so updates
     * are then skipped.
     */
    private var recyclerViewAdapter: ForumsRecyclerAdapter? = null
    lateinit var fragmentView: View
    /**
     * Starts at 1 and is replaced by page.total_page from each parsed response.
     */
    private var totalPage = 1
    /**
     * A 1-based page number shared by loadData, which requests it, and parseResponse, which
     * highlights it in the pager.
     */
    var page = 1

    /**
     * Kept as a field so the very same Runnable can be passed to removeFunctionForNotification in
     * onDestroyView.
     */
    private val reloadDojoForums = Runnable {

        page = 1

        loadData()

        fragmentView.page_view.currentPage = page
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        fragmentView = inflater.inflate(R.layout.fragment_dojo, container, false)

        fragmentView.header_view?.backButtonVisible = true

        // Keeps this instance, and so page and totalPage, across configuration changes; this pairs
        // with the savedInstanceState check below.
        retainInstance = true

        // Pull-to-refresh always returns to page 1 rather than reloading the page being viewed.
        fragmentView.refresh_layout?.setOnRefreshListener {

            page = 1

            loadData()

            fragmentView.page_view.currentPage = page
        }

        val recyclerView = fragmentView.recycler_view

        context?.let {

            recyclerViewAdapter = ForumsRecyclerAdapter(arrayListOf(), it)

            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = recyclerViewAdapter
            fragmentView.recycler_view?.addItemDecoration(GridItemDecorator(it, 10, 1))
        }

        fragmentView.page_view.listener = object: PageRecyclerAdapter.OnPageClickListener
        {
            override fun onPageClick(item: Int, lastPage: Boolean?)
            {
                // The list is dimmed here, and parseResponse sets alpha back to 1 once a response
                // arrives; on a failure it stays dimmed.
                page = item

                fragmentView.scroll_view.smoothScrollTo(0, 0)
                fragmentView.recycler_view.alpha = 0.5f

                loadData()
            }
        }

        fragmentView.page_view.totalPages = totalPage

        // Opens the form in its default forum mode, so its send button calls createForum.
        fragmentView.ask_button?.setOnClickListener {

            (activity as MainActivity).pushFragment(CreateForumFragment(), "CreateForumFragment")
        }

        // Shows the last cached page right away; parseResponse ignores a null cache.
        parseResponse(DataManager.getInstance().getJson("secret_forum", context))

        // On recreation no fetch is made, and the screen shows only the cached JSON.
        if(savedInstanceState == null)
        {
            fragmentView.refresh_layout?.isRefreshing = true

            loadData()
        }

        // Registered on every onCreateView and matched by the removal in onDestroyView.
        NotificationCenter.defaultCenter()?.addFunctionForNotification("reloadDojoForums", reloadDojoForums)

        return fragmentView
    }

    override fun onDestroyView()
    {
        NotificationCenter.defaultCenter()?.removeFunctionForNotification("reloadDojoForums", reloadDojoForums)
        super.onDestroyView()
    }

    override fun onResume()
    {
        super.onResume()

        activity?.let {

            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(it.applicationContext)
            mFirebaseAnalytics.setCurrentScreen(it, "The Dojo", "The Dojo")
        }
    }

    fun loadData()
    {
        fragmentView.refresh_layout?.isRefreshing = true

        ApiClient.category("get_secret_forum_post", page,
            object: ApiClient.ApiRequestCallback
            {
                override fun onResponse(response: ApiResponse?)
                {
                    fragmentView.refresh_layout?.isRefreshing = false

                    response?.let {

                        // The data payload is turned into a string so it can be both parsed and
                        // cached in the same form.
                        val json = it.data.toString()

                        parseResponse(json)

                        // Only the most recently fetched page is cached, overwriting the previous
                        // one.
                        DataManager.getInstance().saveJson(json, "secret_forum", context)
                    }
                }

                override fun onFailure(code: Int?, message: String?, response: ApiResponse?)
                {
                    fragmentView.refresh_layout?.isRefreshing = false

                    // Matched on a substring of the server's message, not on the error code.
                    if (message?.contains("is an exclusive section") == true)
                    {
                        val dialogBuilder = AlertDialog.Builder(context)
                        dialogBuilder.setTitle("VIP Access")
                        dialogBuilder.setMessage(
                            "The Dojo is an exclusive section of the app for Dranelia Master level members.\n\n" +
                                    "You need to earn a total of 2,000 points to gain access, so far you have ${DataManager.getInstance().getCurrentUser(context)?.total_points} points.\n\n" +
                                    "Login each day, post comments and watch videos to earn points and you will have access in no time!")
                        dialogBuilder.setCancelable(false)
                        // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every
                        // back-stack entry, not just this screen.
                        dialogBuilder.setPositiveButton("OK") { _, _ ->
                            (context as MainActivity).supportFragmentManager.popBackStack(
                                null,
                                FragmentManager.POP_BACK_STACK_INCLUSIVE)
                        }

                        val dialog = dialogBuilder.create()
                        dialog.show()
                    }
                    else
                    {
                        activity?.let { Extension.showFailureMessage(it, message ?: "Something went wrong. Please contact support for help") }
                    }
                }
            }
        )
    }

    private fun parseResponse(jsonStr: String?)
    {
        if(jsonStr != null)
        {
            // The input must be a JSON object; asJsonObject throws for any other JSON value.
            val jsonObject = JsonParser().parse(jsonStr).asJsonObject

            // category_info is optional; title, description and banner_image are each applied only
            // when they are not JSON null and a context is attached.
            if(jsonObject.has("category_info") && jsonObject["category_info"].isJsonObject)
            {
                if (context != null && !jsonObject["category_info"].asJsonObject["title"].isJsonNull)
                    fragmentView.category_title?.text = jsonObject["category_info"].asJsonObject["title"].asString

                if (context != null && !jsonObject["category_info"].asJsonObject["description"].isJsonNull)
                    fragmentView.category_description?.text = jsonObject["category_info"].asJsonObject["description"].asString

                if (context != null && !jsonObject["category_info"].asJsonObject["banner_image"].isJsonNull)
                {
                    // The banner URL goes through ApiClient.getUrlWithHeaders before Glide loads
                    // it into the background image.
                    Glide.with(requireContext())
                        .load(ApiClient.getUrlWithHeaders(jsonObject["category_info"].asJsonObject["banner_image"].asString))
                        .into(fragmentView.category_image_background)
                }
            }

            // The post array is mapped to Post objects and copied into a mutable list, which
            // replaces the adapter's items.
            val objects = Gson().fromJson(jsonObject["post"], Array<Post>::class.java)

            val items = mutableListOf<Post>()
            items += objects

            recyclerViewAdapter?.updateItems(items)

            fragmentView.recycler_view?.alpha = 1f

            // page.total_page must be present; for example, total_page 5 with page 2 gives a pager
            // of five pages with the second one current.
            totalPage = jsonObject.getAsJsonObject("page")["total_page"].asInt

            fragmentView.page_view?.totalPages = totalPage
            fragmentView.page_view?.currentPage = page
        }
    }
}
