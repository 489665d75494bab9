/*
 * Shows one exercise category as a page in a swipeable pager that holds every category.
 * newInstance stores the chosen category and the full list as JSON strings in the fragment
 * arguments, and onCreateView decodes them, builds an ExercisesPagerAdapter over the list and
 * opens the pager on the chosen entry. A page listener then keeps the header title in step with
 * the visible page and reports each selected category to Firebase Analytics as the current screen.
 */
package com.dranelia.method.fragments.exerciseLibrary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.dranelia.method.R
import com.dranelia.method.views.HeaderView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import unnamed.ExerciseCategory

class ExercisesFragment : Fragment(){
    companion object {
        private val ARG_CATEGORY = "ExercisesFragment_current_category"
        private val ARG_CATEGORIES = "ExercisesFragment_items"

        /**
         * Both values go into the Bundle as JSON, and onCreateView decodes them with the same Gson
         * types. The list is turned into an array first because an array type keeps its element
         * type at runtime, so Gson can rebuild ExerciseCategory objects.
         */
        fun newInstance(currentCategory: ExerciseCategory, items: ArrayList<ExerciseCategory>): ExercisesFragment{
            val args = Bundle()
            args.putString(ARG_CATEGORY, Gson().toJson(currentCategory, ExerciseCategory::class.java))
            args.putString(ARG_CATEGORIES, Gson().toJson(items.toTypedArray(), Array<ExerciseCategory>::class.java))
            val fragment = ExercisesFragment()
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * Assigned in onCreateView and read again later by the page listener when the title must
     * change.
     */
    lateinit var fragmentView: View
    private var currentCategory: ExerciseCategory? = null
    /**
     * Starts empty, so the pager has no pages unless onCreateView finds arguments to decode.
     */
    var items: ArrayList<ExerciseCategory> = arrayListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        fragmentView = inflater.inflate(R.layout.fragment_exercises, container, false)
        fragmentView.findViewById<HeaderView>(R.id.header_view).setBackButtonVisible(true)
        fragmentView.findViewById<ImageView>(R.id.back_arrow)?.setOnClickListener { activity?.onBackPressed() }
        fragmentView.findViewById<TextView>(R.id.back_text)?.setOnClickListener { activity?.onBackPressed() }

        // The label comes from the return_to format string with the fixed text filled in.
        fragmentView.findViewById<TextView>(R.id.back_text)?.text = context?.getString(R.string.return_to, "ALL EXERCISES")
        arguments?.let { arg ->
            val category = arg.getString(ARG_CATEGORY)
            currentCategory = Gson().fromJson(category, ExerciseCategory::class.java)
            val categories = arg.getString(ARG_CATEGORIES)
            items = ArrayList(Gson().fromJson(categories, Array<ExerciseCategory>::class.java).asList())
        }
        fragmentView.findViewById<TextView>(R.id.category_title).text = currentCategory?.category_name ?: ""
        // Pull-to-refresh is turned off here, but the layout is still handed to the pager adapter
        // below.
        fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isEnabled = false
        fragmentView.findViewById<ViewPager>(R.id.view_pager)?.apply {
            adapter = ExercisesPagerAdapter(items, fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout), childFragmentManager)
        }
        // indexOf depends on how ExerciseCategory defines equality against the decoded list, and
        // it gives -1 when no entry matches.
        fragmentView.findViewById<ViewPager>(R.id.view_pager)?.currentItem = items.indexOf(currentCategory)
        fragmentView.findViewById<ViewPager>(R.id.view_pager)?.addOnPageChangeListener(object: ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Uses the same position to index items, so the pager must be built from this exact
            // list.
            override fun onPageSelected(position: Int) {
                fragmentView.findViewById<TextView>(R.id.category_title).text = items[position].category_name ?: ""
                activity?.let {
                    FirebaseAnalytics.getInstance(it.applicationContext)
                            .setCurrentScreen(it, (items[position].category_name ?: "").capitalize(), "Exercise Library")
                }
            }

        })

        return fragmentView
    }

}
