/*
 * Presents a popup where the user picks up to two locked categories and unlocks them through
 * ApiClient.freeUnlockTopic. The categories come in as JSON in the fragment arguments and are
 * decoded in onCreateView. They are shown with a CheckBoxRecyclerAdapter whose listener keeps
 * selectedCategories and the unlock button's state in step. A successful unlock posts
 * "refreshAfterUpgrade" so that listeners reload, then calls close. Cancel also ends in close,
 * which sets the per-user "showFreeUnlockAlert" flag that TopicOfTheMonthFragment checks.
 */
package com.dranelia.method.fragments

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dranelia.method.DataManager
import com.dranelia.method.R
import com.dranelia.method.model.Category
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.dranelia.method.retrofit.NotificationCenter
import com.dranelia.method.views.CircleLoadingDialog
import com.google.gson.Gson

class TopicUnlockFragment : Fragment() {

    lateinit var fragmentView: View

    /**
     * The order of categories matches the adapter positions. selectedCategories holds at most two
     * objects taken from categories.
     */
    private var categories = arrayListOf<Category>()
    private var selectedCategories = arrayListOf<Category>()

    companion object {
        private const val ARG_CATEGORIES = "TopicUnlockFragment_categories"

        // The list travels in the arguments as JSON, so a fragment the system recreates still has
        // it; onCreateView decodes it. The adapter and the selection logic both index into it by
        // position.
        fun newInstance(categories: ArrayList<Category>): TopicUnlockFragment {
            val topicsOfTheMonthPopup = TopicUnlockFragment()
            topicsOfTheMonthPopup.arguments = bundleOf(ARG_CATEGORIES to Gson().toJson(categories.toTypedArray(), Array<Category>::class.java))
            return topicsOfTheMonthPopup
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentView = inflater.inflate(R.layout.fragment_topic_unlock, container, false)

        // If the argument is missing, categories stays empty and the list shows nothing.
        arguments?.getString(ARG_CATEGORIES)?.let {
            categories = ArrayList(Gson().fromJson(it, Array<Category>::class.java).asList())
        }

        fragmentView.findViewById<Button>(R.id.cancel_button)?.setOnClickListener {
            close()
        }

        fragmentView.findViewById<RecyclerView>(R.id.recycler_view).let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = CheckBoxRecyclerAdapter(categories, object: CheckBoxRecyclerAdapter.OnCheckedListener {
                override fun onChange(checkBox: CheckBox, position: Int, isChecked: Boolean) {
                    if (isChecked) {
                        // At most two topics can be selected
                        if (selectedCategories.size >= 2) {
                            // A third check is undone on the box itself, so the view and the
                            // selection still agree. With two already picked, checking a third
                            // leaves the size at 2.
                            checkBox.isChecked = false
                        } else {
                            selectedCategories.add(categories[position])
                        }
                    } else {
                        // This removes the same object that was added for that position.
                        selectedCategories.remove(categories[position])
                    }

                    // The button is enabled only while at least one topic is selected, and its
                    // alpha of 0.6 dims it otherwise.
                    if (selectedCategories.size > 0) {
                        fragmentView.findViewById<Button>(R.id.unlock_button)?.isEnabled = true
                        fragmentView.findViewById<Button>(R.id.unlock_button)?.alpha = 1f
                    } else {
                        fragmentView.findViewById<Button>(R.id.unlock_button)?.isEnabled = false
                        fragmentView.findViewById<Button>(R.id.unlock_button)?.alpha = .6f
                    }

                }
            })
        }

        fragmentView.findViewById<Button>(R.id.unlock_button)?.setOnClickListener {
            if (selectedCategories.size > 0) {
                val loadingDialog = context?.let { _context -> CircleLoadingDialog(_context) }
                loadingDialog?.show()
                // Each id is converted with toInt. Items whose id is null are left out, so the
                // request can carry fewer ids than there are selections.
                val ids = arrayListOf<Int>()

                for (item in selectedCategories) {
                    item.id?.let { _id ->
                        ids.add(_id.toInt())
                    }
                }

                ApiClient.freeUnlockTopic(ids, object: ApiClient.ApiRequestCallback {
                    override fun onResponse(response: ApiResponse?) {
                        CircleLoadingDialog.hide()
                        // The notification is posted before closing, so TopicOfTheMonthFragment,
                        // if registered, reloads and shows the newly unlocked topics.
                        NotificationCenter.defaultCenter()?.postNotification("refreshAfterUpgrade")
                        close()
                    }

                    // On failure the popup stays open with its selection kept, so the user can tap
                    // unlock again.
                    override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                        CircleLoadingDialog.hide()
                        activity?.let {
                            Extension.showFailureMessage(it, message ?: "Something went wrong. Please contact support for help")
                        }

                    }
                })
            }
        }


        return fragmentView
    }

    /**
     * Both cancel and a successful unlock end here. The flag uses the same per-user key format
     * that TopicOfTheMonthFragment reads, so the unlock popup is not offered to that user again.
     * The method then asks the activity to handle a back press.
     */
    fun close() {
        val sharedPref: SharedPreferences? = context?.getSharedPreferences("MODEL_PREFERENCES", Context.MODE_PRIVATE)
        val key = "showFreeUnlockAlert" + (DataManager.instance.getCurrentUser(context)?.id ?: "")
        sharedPref?.edit()?.putBoolean(key, true)?.apply()

        activity?.onBackPressed()
    }

}
