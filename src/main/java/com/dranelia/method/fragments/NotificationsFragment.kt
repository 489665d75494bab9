/*
 * Shows the user's notifications in a swipe-to-refresh list, first from the JSON cached under
 * "all_notification" and then from the server. Each load passes raw JSON through parseResponse,
 * which fills the adapter and toggles the empty-state text, and each successful server load
 * overwrites the cache. Tapping an item marks it read if it is unread and runs its action. Swiping
 * deletes it, and the header button marks everything read. Every successful read request reloads
 * the whole list and refreshes the header's count.
 */
package com.dranelia.method.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dranelia.method.DataManager
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.dranelia.method.views.HeaderView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson

import unnamed.Notification

class NotificationsFragment : Fragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var recyclerViewAdapter: NotificationAdapter
    lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var noItemsText: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_notifications, container, false)

        // Keeps this fragment instance across configuration changes instead of creating a new one.
        retainInstance = true

        noItemsText = view.findViewById(R.id.no_notifications_text)

        val header = view.findViewById<HeaderView>(R.id.header_view)
        header.setBackButtonVisible(true)
        header.readNotificationsButton.visibility = View.VISIBLE

        header.readNotificationsButton.setOnClickListener {
            readAllNotifications()
        }

        refreshLayout = view.findViewById(R.id.refresh_layout)

        refreshLayout.setOnRefreshListener {
            loadNotifications()
        }

        recyclerView = view.findViewById(R.id.notifications_recycler)

        recyclerViewAdapter = NotificationAdapter(
            java.util.ArrayList(),
            object : NotificationAdapter.OnItemClickListener {
                override fun onItemClick(item: Notification) {
                    // Only unread items (is_read == 0) send a read request. The action runs on
                    // every tap and needs the host context to be a MainActivity.
                    if (item.is_read == 0) {
                        readNotification(item.id.toString())
                    }
                    item.runAction(context as MainActivity)
                }
            })
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = recyclerViewAdapter

        // Swipe deletion is wired only when a context is attached, because the callback is built
        // from it.
        context?.let {
            val swipeToDeleteCallback = object : SwipeToDeleteCallback(it) {
                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    deleteNotification(viewHolder.adapterPosition)
                }
            }
            val itemTouchHelper = ItemTouchHelper(swipeToDeleteCallback)
            itemTouchHelper.attachToRecyclerView(recyclerView)
        }

        // load cached data first
        DataManager.getInstance().getJson("all_notification", context)?.let {
            parseResponse(it)
        }

        // A fresh creation fetches from the server. When restored from saved state, only the
        // cached copy is shown.
        if(savedInstanceState == null) {
            loadNotifications()
        }

        return view
    }

    override fun onResume() {
        super.onResume()
        activity?.let {
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(it.applicationContext)
            mFirebaseAnalytics.setCurrentScreen(it, "Notifications", "Notifications")
        }
    }

    private fun loadNotifications() {
        // The spinner is switched off on both success and failure, so it does not stay visible
        // after a request ends.
        refreshLayout.isRefreshing = true
        ApiClient.action("get_all_notification", object : ApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                refreshLayout.isRefreshing = false
                val json = response?.data?.asJsonObject?.get("notification").toString()
                parseResponse(json)
                // The cache is written after parsing, so the next onCreateView shows this list
                // before its own request returns.
                DataManager.getInstance().saveJson(json, "all_notification", context)
            }

            override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                refreshLayout.isRefreshing = false
                activity?.let {
                    Extension.showFailureMessage(
                        it,
                        message ?: "Something went wrong. Please contact support for help"
                    )
                }
            }
        })
    }

    /**
     * A null string does nothing, not even the empty-text toggle. On a parse error the adapter
     * keeps its previous items, and the toggle below reflects those.
     */
    fun parseResponse(json: String?) {
        if (json != null) {
            try {
                val parsed =
                    Gson().fromJson(json, Array<Notification>::class.java)
                val newItems = ArrayList<Notification>()
                newItems.addAll(parsed.asList())
                recyclerViewAdapter.updateItems(newItems)
            } catch (e: Exception) {
                Log.e("API", e.toString())
            }
            if (recyclerViewAdapter.itemCount == 0) {
                noItemsText.visibility = View.VISIBLE
            } else {
                noItemsText.visibility = View.GONE
            }
        }
    }

    /**
     * The server delete and the local removal run independently. The row disappears at once even
     * if the request fails, and only a success refreshes the header count.
     */
    fun deleteNotification(position: Int) {
        ApiClient.deleteNotification(
            recyclerViewAdapter.notifications.get(position).id.toString(),
            object : ApiClient.ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                    HeaderView.refreshNotificationsCount()
                }

                override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                    Log.e("Api", message ?: "")
                }
            })
        // Removal happens after the id was read above, so the request targets the swiped item
        // rather than the one that shifts into its position.
        recyclerViewAdapter.removeItem(position)
        if (recyclerViewAdapter.itemCount == 0) {
            noItemsText.visibility = View.VISIBLE
        } else {
            noItemsText.visibility = View.GONE
        }
    }

    /**
     * Marks every row read locally before the server replies. The "all" request's success then
     * reloads the list from the server.
     */
    private fun readAllNotifications() {
        readNotification("all")
        val readNotifications = ArrayList<Notification>()
        recyclerViewAdapter.notifications.forEach {
            it.is_read = 1
            readNotifications.add(it)
        }
        recyclerViewAdapter.updateItems(readNotifications)
    }

    private fun readNotification(notificationId: String) {
        ApiClient.readNotification(notificationId, object : ApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                HeaderView.refreshNotificationsCount()
                // Reloading after any read replaces the local is_read values with the server's and
                // re-caches the list.
                loadNotifications()
            }

            override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                Log.e("Api", message ?: "")
            }
        })
    }
}
