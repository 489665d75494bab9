/*
 * Shows one exercise category as a paged two-column grid of posts, with optional sorting.
 * newInstance sets the category, a refresh layout owned by the caller and the sorting flag.
 * onCreateView builds the grid, the page control and the spinner, and starts a load when no posts
 * are held and a category is set. loadData requests the current page and sort order, parseResponse
 * reads the posts and the total page count, and setPosts pushes both into the adapter and the page
 * control. The posts, page and totalPage fields carry state between these calls.
 */
package com.dranelia.method.fragments.exerciseLibrary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dranelia.method.DataManager
import com.dranelia.method.R
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.valterel.nutrition_planner.checkIn.GridItemDecorator
import com.dranelia.method.views.PageRecyclerAdapter
import com.dranelia.method.views.PageView
import com.dranelia.method.views.PostsRecyclerAdapter
import com.google.gson.Gson
import com.google.gson.JsonParser
import unnamed.ExerciseCategory
import unnamed.Post

class ExerciseCategoryFragment : Fragment() {

    /**
     * Every view lookup goes through this root, so calls made before onCreateView find nothing.
     */
    var fragmentView: View? = null
    var currentCategory: ExerciseCategory? = null
    /**
     * Belongs to the caller; this fragment only switches its spinner on and off.
     */
    var refreshLayout: SwipeRefreshLayout? = null
    /**
     * Nullable; only true shows the sort control.
     */
    var sortingEnabled: Boolean? = false

    private var postsRecyclerAdapter: PostsRecyclerAdapter? = null
    /**
     * Given to the adapter when it is created and replaced by setPosts; a retained instance keeps
     * it, so onCreateView can skip the first load.
     */
    private var posts: ArrayList<Post> = ArrayList()
    /**
     * Taken from page.total_page in the last response; 1 until a response arrives.
     */
    private var totalPage = 1
    /**
     * Starts at 1, is set by page clicks and goes back to 1 when the sort order changes.
     */
    private var page = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        fragmentView = inflater.inflate(R.layout.fragment_exercise_category, container, false)
        // Keeps this instance and its fields across configuration changes, so a new view reuses
        // the loaded posts.
        retainInstance = true

        // Passing the held posts lets a recreated view show earlier results at once.
        this.postsRecyclerAdapter = PostsRecyclerAdapter(posts, false, true, context = requireContext())
        fragmentView?.findViewById<RecyclerView>(R.id.recycler_view)?.let { recyclerView ->
            recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)
            recyclerView.adapter = this.postsRecyclerAdapter
        }

        fragmentView?.findViewById<RecyclerView>(R.id.recycler_view)?.addItemDecoration(GridItemDecorator(requireContext(), 10, 2))

        fragmentView?.findViewById<PageView>(R.id.page_view)?.setListener(object: PageRecyclerAdapter.OnPageClickListener {
            override fun onPageClick(item: Int, lastPage: Boolean?) {
                // The new page is stored before loadData, which reads it; the list is dimmed to
                // 0.5 until setPosts sets it back to 1.
                this@ExerciseCategoryFragment.page = item
                fragmentView?.findViewById<NestedScrollView>(R.id.scroll_view)?.smoothScrollTo(0, 0)
                fragmentView?.findViewById<RecyclerView>(R.id.recycler_view)?.alpha = 0.5f
                loadData()
            }
        })

        // Shows the last known page count before any response.
        fragmentView?.findViewById<PageView>(R.id.page_view)?.setTotalPages(this.totalPage)

        // Without a category nothing is loaded, because loadData needs its id.
        if (posts.isNullOrEmpty() && currentCategory != null) {
            loadData()
        }

        if (sortingEnabled == true) {
            fragmentView?.findViewById<ConstraintLayout>(R.id.sort_spinner)?.visibility = View.VISIBLE
            fragmentView?.findViewById<Spinner>(R.id.spinner)?.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {

                }

                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                    if (position == 0) {
                        fragmentView?.findViewById<TextView>(R.id.spinner_title)?.text = "SORT BY: LATEST"
                    } else {
                        fragmentView?.findViewById<TextView>(R.id.spinner_title)?.text = "SORT BY: POPULAR"
                    }

                    // Page numbers refer to the old order, so paging restarts from 1.
                    page = 1
                    loadData()
                }

            }
        } else {
            fragmentView?.findViewById<ConstraintLayout>(R.id.sort_spinner)?.visibility = View.GONE
        }

        return this.fragmentView
    }

    fun loadData() {
        refreshLayout?.isRefreshing = true

        val spinner = fragmentView?.findViewById<Spinner>(R.id.spinner)
        // Position 1 gives "most_popular"; position 0 or no spinner at all gives "latest".
        val sortBy = if (spinner?.selectedItemPosition == 1) "most_popular" else "latest"

        // Requires currentCategory with a non-null category_id; the !! throws otherwise.
        ApiClient.subcategory(currentCategory?.category_id!!, page, sortBy, object: ApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                refreshLayout?.isRefreshing = false
                response?.let {
                    val jsonRaw = response?.data.toString()
                    parseResponse(jsonRaw)
                    // The key holds only the category id, for example category_exercise_7, so each
                    // response overwrites the cached one whatever its page or sort order.
                    DataManager.getInstance().saveJson(jsonRaw, "category_exercise_${currentCategory?.category_id}", context)
                }
            }

            override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                refreshLayout?.isRefreshing = false
                val msgStr = message ?: "Something went wrong. Please contact support for help"
                activity?.let { Extension.showFailureMessage(it, msgStr) }
            }

        })
    }

    /**
     * Expects a "post" array and a "page" object with an integer "total_page"; totalPage is set
     * before setPosts so the page control gets the new count.
     */
    private fun parseResponse(jsonStr: String?) {
        jsonStr?.let { jsonStr ->
            val jsonPage = JsonParser().parse(jsonStr).asJsonObject

            val gson = Gson()
            val postArray = jsonPage.getAsJsonArray("post")
            val tempPosts = gson.fromJson(postArray, Array<Post>::class.java).asList()
            val posts = ArrayList(tempPosts)

            // Total Page
            totalPage = jsonPage.getAsJsonObject("page").get("total_page").asInt

            setPosts(posts)
        }
    }

    /**
     * Public, so a caller can supply posts directly; it replaces the list, the adapter items and
     * the opacity, then syncs the page control with totalPage and page.
     */
    fun setPosts(postsArray: ArrayList<Post>) {
        this.posts = postsArray
        this.postsRecyclerAdapter?.updateItems(postsArray)
        fragmentView?.findViewById<RecyclerView>(R.id.recycler_view)?.alpha = 1f

        if (fragmentView?.findViewById<PageView>(R.id.page_view) != null) {
            fragmentView?.findViewById<PageView>(R.id.page_view)?.setTotalPages(this.totalPage)
            fragmentView?.findViewById<PageView>(R.id.page_view)?.setCurrentPage(page)
        }

    }

    companion object {
        /**
         * Values go into fields rather than an arguments Bundle, so they last only as long as this
         * instance, which retainInstance keeps across configuration changes.
         */
        fun newInstance(currentCategory: ExerciseCategory?, refreshLayout: SwipeRefreshLayout?, sortingEnabled: Boolean?): ExerciseCategoryFragment {
            val categoryFragment = ExerciseCategoryFragment()
            categoryFragment.currentCategory = currentCategory
            categoryFragment.refreshLayout = refreshLayout
            categoryFragment.sortingEnabled = sortingEnabled
            return categoryFragment
        }
    }
}
