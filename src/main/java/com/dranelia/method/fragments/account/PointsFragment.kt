/*
 * Lists the user's points in a vertical RecyclerView backed by PointsAdapter and fills it from the
 * get_user_points API action. onCreateView builds a fresh empty adapter each time, so the isEmpty
 * check is always true there and every view creation starts a load. The response's data is parsed
 * with Gson as a JSON array of Point and passed to updatePoints. A failure shows the server
 * message, or a fallback text, only while an activity is attached.
 */
package com.dranelia.method.fragments.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dranelia.method.R
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.google.gson.Gson

import unnamed.Point

class PointsFragment : Fragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var recyclerViewAdapter: PointsAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val fragmentView = inflater.inflate(R.layout.fragment_points, container, false)
        // Keeps the instance across configuration changes; the view and adapter are still rebuilt.
        this.retainInstance = true

        recyclerView = fragmentView.findViewById<RecyclerView>(R.id.points_recycler_view)
        recyclerViewAdapter = PointsAdapter(arrayListOf())
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = recyclerViewAdapter
        if (recyclerViewAdapter.points.isEmpty()) {
            loadPoints()
        }

        return fragmentView
    }

    private fun loadPoints() {
        ApiClient.action("get_user_points",
                object : ApiClient.ApiRequestCallback {
                    // A null response leaves the list unchanged and shows no message.
                    override fun onResponse(response: ApiResponse?) {
                        response?.let {
                            val gson = Gson()
                            // asList wraps the parsed array, and the ArrayList copy below gives
                            // the adapter a mutable list.
                            val points = gson.fromJson(response.data, Array<Point>::class.java).asList()
                            recyclerViewAdapter.updatePoints(ArrayList(points))
                        }
                    }

                    override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                        activity?.let { Extension.showFailureMessage(it, message ?: "Something went wrong. Please contact support for help") }
                    }
                })
    }

}
