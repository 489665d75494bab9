/*
 * Shows one workout plan. It fetches the plan's overview from the API by plan id, fills the title,
 * description, lock buttons, split button, related plans list and an optional extra video link,
 * and plays the plan's intro video inline. onCreateView wires listeners and the adapter and calls
 * loadData. Each response replaces currentPlan, counts locked plans and calls setPlan, which
 * refreshes every view and creates the player. currentPlan must carry a planId before the view is
 * created, or no request is made. Starting a plan runs startThisPlan, then restartPlan, which
 * saves the plan, navigates and posts "reloadWorkoutPlans"; this fragment also listens for that
 * notification and reloads itself.
 */
package com.dranelia.method.fragments.workoutLog

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dranelia.method.DataManager
import com.dranelia.method.FreeWorkoutLogActivity
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.fragments.UpgradeFragment
import com.dranelia.method.model.WorkoutPlan
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiClient.ApiRequestCallback
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.dranelia.method.retrofit.NotificationCenter
import com.dranelia.method.views.CircleLoadingDialog
import com.valterel.nutrition_planner.checkIn.GridItemDecorator
import com.dranelia.method.views.HeaderView
import com.dranelia.method.views.IconButton
import com.dranelia.method.views.PlanRecyclerAdapter
import com.dranelia.method.views.PlayerActivity
import com.dranelia.method.utils.player.AndroidPlayer
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson

class PlanOverviewFragment : Fragment() {
    /**
     * Starts as whatever plan is assigned from outside, then is fully replaced by the parsed
     * server response in loadData; all views are filled from this field.
     */
    var currentPlan: WorkoutPlan? = null
    lateinit var fragmentView: View
    /**
     * Created lazily by initializePlayer, and only when the plan has video_info; otherwise it
     * stays null, which is why every call on it is null-safe.
     */
    var player: AndroidPlayer? = null
    private var recyclerAdapter: PlanRecyclerAdapter? = null
    /**
     * Restored from saved state in onCreateView and applied once, when initializePlayer creates
     * the player; defaults are position 0 and not playing.
     */
    var playbackPosition: Long? = 0
    var isPlaying: Boolean? = false
    /**
     * The same Runnable instance is passed to NotificationCenter on add and on remove, so it is
     * held in a field rather than created per call.
     */
    private val reloadWorkoutPlans = Runnable {
        // The reload runs 2000 ms after the notification, on the looper of the thread that
        // posts it. The spinner is turned on first so the pending refresh is visible.
        Handler().postDelayed(
            {
                val reloadLayout =
                    fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
                reloadLayout?.isRefreshing = true
                this.loadData()
            },
            2000
        )
    }
    /**
     * The saved playback state is read after loadData is called, but the player only reads it
     * later, when initializePlayer first builds a player.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentView = inflater.inflate(R.layout.fragment_plan_overview, container, false)
        val headerView: HeaderView? = fragmentView.findViewById(R.id.header_view)
        headerView?.setBackButtonVisible(true)
        // With retainInstance the fragment object and its fields survive configuration changes,
        // while onCreateView still runs again for the new view hierarchy.
        retainInstance = true
        // Clearing the player makes the next initializePlayer bind a fresh player to the newly
        // inflated videoView instead of the old one.
        player = null
        val refreshLayout: SwipeRefreshLayout? = fragmentView.findViewById(R.id.refresh_layout)
        refreshLayout?.let {
            it.setOnRefreshListener {
                loadData()
            }
        }
        // start_button is looked up without a null check, so the layout must contain it.
        fragmentView.findViewById<IconButton>(R.id.start_button).setOnClickListener {
            startThisPlan()
        }
        fragmentView.findViewById<IconButton>(R.id.unlock_button)?.let {
            it.setOnClickListener {
                val fragment = UpgradeFragment()
                // Any host that is not a FreeWorkoutLogActivity is cast to MainActivity, so the
                // fragment must live in one of these two activities.
                if (activity is FreeWorkoutLogActivity) {
                    (activity as FreeWorkoutLogActivity).pushFragment(fragment, "UpgradeFragment", true)
                } else {
                    (activity as MainActivity).pushFragment(fragment, "UpgradeFragment")
                }
            }
        }

        // The adapter starts empty and gets the related plans in setPlan; without a context it
        // stays null and the list stays blank.
        val adapterContext = context
        recyclerAdapter =
            if (adapterContext != null) PlanRecyclerAdapter(
                mutableListOf(),
                adapterContext
            ) else null

        fragmentView.findViewById<RecyclerView>(R.id.related_recycler).let {
            // A span count of 1 lays the related plans out as a single column.
            it.layoutManager = GridLayoutManager(it.context, 1)
            it.adapter = recyclerAdapter
        }
        context?.let {
            fragmentView.findViewById<RecyclerView>(R.id.related_recycler)?.addItemDecoration(
                GridItemDecorator(
                    it,
                    10,
                    1
                )
            )
        }

        // The spinner is shown before the first load; both loadData callbacks turn it off.
        fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.let {
            it.isRefreshing = true
        }

        this.loadData()

        if (savedInstanceState != null) {
            playbackPosition = savedInstanceState.getLong("playbackPosition", 0)
            isPlaying = savedInstanceState.getBoolean("isPlaying", false)
        }

        // Posting "reloadWorkoutPlans" from anywhere, including restartPlan, triggers the delayed
        // reload in reloadWorkoutPlans.
        val center = NotificationCenter.defaultCenter()
        center?.addFunctionForNotification(
            "reloadWorkoutPlans",
            reloadWorkoutPlans
        )

        return fragmentView
    }

    override fun onDestroyView() {
        // Unregistering here keeps NotificationCenter from running the reload for a fragment whose
        // view is gone.
        NotificationCenter.defaultCenter()?.removeFunctionForNotification("reloadWorkoutPlans", reloadWorkoutPlans)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs before the first response arrives, so the analytics screen name uses the title
        // of the plan set from outside, and only when that title is non-empty.
        currentPlan?.planTitle?.let {
            if (it.isNotEmpty()) {
                activity?.let { activity ->
                    val mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity.applicationContext)
                    mFirebaseAnalytics.setCurrentScreen(activity, "Plan overview: ${currentPlan?.planTitle ?: ""}", "Workout Log")
                }
            }
        }
    }

    /**
     * Stopping first, then calling initializePlayer, creates a player only if none exists; an
     * existing one is stopped and resumed.
     */
    override fun onResume() {
        super.onResume()
        activity?.requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        player?.stop()
        this.initializePlayer()
        player?.resume()
    }

    override fun onPause() {
        player?.stop()
        // Releases the portrait lock set in onResume so other screens can rotate again.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        player?.stop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Position and play state are saved only when a player exists; otherwise the restore falls
        // back to 0 and false.
        player?.let { player ->
            outState.putLong("playbackPosition", player.getCurrentPosition())
            outState.putBoolean("isPlaying", player.isPlaying())
        }
        super.onSaveInstanceState(outState)
    }

    private fun initializePlayer() {
        // The null check means the calls from onResume and setPlan together create at most one
        // player per view.
        if (player == null && context != null) {
            currentPlan?.video_info?.let {
                player = AndroidPlayer(requireContext(), fragmentView.findViewById(R.id.videoView), this)
                // The URL is rewritten from http to https before playback, and the saved position
                // is applied right after play starts.
                player?.play(Uri.parse(currentPlan?.video_info?.url?.replace("http://", "https://")))
                playbackPosition?.let {
                    player?.setCurrentPosition(it, isPlaying ?: false)
                }
                player?.addListener(object : Player.Listener {
                    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    }

                    override fun onPlayerError(error: ExoPlaybackException) {
                        super.onPlayerError(error)
                        // The context may already be detached when the error arrives, so the
                        // activity is used as a fallback for the toast.
                        val errorContext = context ?: activity
                        Toast.makeText(errorContext, error.localizedMessage ?: "Player error", Toast.LENGTH_LONG).show()
                    }
                })
            }
        }
    }

    /**
     * Called from each successful loadData response; it refills every view from currentPlan, so it
     * is safe to call repeatedly.
     */
    fun setPlan() {
        this.initializePlayer()
        fragmentView.findViewById<TextView>(R.id.plan_title_text).let {
            it.text = currentPlan?.planTitle?.let { it1 -> Html.fromHtml(it1) }
        }

        fragmentView.findViewById<TextView>(R.id.description_text_view)?.let {
            val description = currentPlan?.content ?: ""
            it.text = Html.fromHtml(description.replace("\t", ""))
        }
        // Only an is_unlocked value of exactly 1 counts as unlocked; any other value, or a null
        // plan, shows the unlock button instead of start.
        if (currentPlan?.is_unlocked() != 1) {
            fragmentView.findViewById<IconButton>(R.id.start_button).visibility = View.GONE
            fragmentView.findViewById<IconButton>(R.id.unlock_button)?.visibility = View.VISIBLE
        } else {
            fragmentView.findViewById<IconButton>(R.id.start_button).visibility = View.VISIBLE
            fragmentView.findViewById<IconButton>(R.id.unlock_button)?.visibility = View.GONE
        }

        val unlockPoints = currentPlan?.unlock_points ?: 0
        // A plan with unlock points above 0 hides the unlock button too, so a locked plan with
        // points shows neither start nor unlock.
        if (unlockPoints > 0) {
            fragmentView.findViewById<IconButton>(R.id.unlock_button)?.visibility = View.GONE
        }

        // The split button appears only when the plan has a workout_split, and it opens
        // PlanSplitOverviewFragment for the same plan.
        if (currentPlan?.workout_split == null) {
            fragmentView.findViewById<IconButton>(R.id.split_button).visibility = View.GONE
        } else {
            fragmentView.findViewById<IconButton>(R.id.split_button).visibility = View.VISIBLE
            fragmentView.findViewById<IconButton>(R.id.split_button).setOnClickListener {
                val fragment = PlanSplitOverviewFragment()
                fragment.setCurrentPlan(currentPlan)
                if (activity is FreeWorkoutLogActivity) {
                    (activity as FreeWorkoutLogActivity).pushFragment(fragment, "PlanSplitOverviewFragment")
                } else {
                    (activity as MainActivity).pushFragment(fragment, "PlanSplitOverviewFragment")
                }
            }
        }

        val relatedPlans = currentPlan?.related_plans
        // With no related plans only the section title is hidden; the adapter keeps whatever items
        // it last received.
        if (!relatedPlans.isNullOrEmpty()) {
            recyclerAdapter?.updateItems(relatedPlans)
            fragmentView.findViewById<TextView>(R.id.other_plans_title).let {
                it.visibility = View.VISIBLE
            }
        } else {
            fragmentView.findViewById<TextView>(R.id.other_plans_title).let {
                it.visibility = View.GONE
            }
        }

        // The extra video button shows only when both the title and the url are non-empty. The
        // return skips the final hide, while return@let falls through to it.
        currentPlan?.additional_video?.let { video ->
            video.title?.let {
                if (it.isEmpty()) return@let
                if (video.url.isNullOrEmpty()) return@let
                fragmentView.findViewById<TextView>(R.id.additional_video_title)?.let { label ->
                    label.text = it
                }
                fragmentView.findViewById<ConstraintLayout>(R.id.watch_additional_video_button)?.let { watchVideoButton ->
                    watchVideoButton.visibility = View.VISIBLE
                }
                fragmentView.findViewById<ConstraintLayout>(R.id.watch_additional_video_button)?.setOnClickListener {
                    val intent = Intent(context, PlayerActivity::class.java)
                    // The url is read again from currentPlan at click time, so it follows any
                    // later reload, with http rewritten to https.
                    intent.putExtra("VideoURL",currentPlan?.additional_video?.url?.replace("http://", "https://"))
                    context?.startActivity(intent)
                }
                return
            }
        }
        fragmentView.findViewById<ConstraintLayout>(R.id.watch_additional_video_button)?.let { watchVideoButton ->
            watchVideoButton.visibility = View.GONE
        }

    }

    fun loadData() {
        // Without a planId or an attached context the method returns without a request, and any
        // spinner already shown keeps spinning.
        val planId = currentPlan?.planId ?: return
        context?.let {
            ApiClient.getWorkoutPlanOverview(
                planId,
                requireContext(),
                object : ApiRequestCallback {
                    override fun onResponse(response: ApiResponse?) {
                        val refreshLayout = fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
                        refreshLayout?.isRefreshing = false

                        response?.let {
                            // The whole plan is replaced by the response data, so fields not in
                            // the response are lost.
                            currentPlan = Gson().fromJson(it.data, WorkoutPlan::class.java)
                            // Locked plans in the program, the current one included
                            var lockedPlansInProgram = if (currentPlan?.is_unlocked() != 1) {1} else {0}
                            currentPlan?.related_plans?.let { relatedPlans ->
                                relatedPlans.forEach { plan ->
                                    if (plan.is_unlocked() != 1) {
                                        lockedPlansInProgram += 1
                                    }
                                }
                            }

                            currentPlan?.setLockedPlansInProgram(lockedPlansInProgram)
                            currentPlan?.related_plans?.forEach { plan ->
                                plan.setLockedPlansInProgram(lockedPlansInProgram)
                            }

                            this@PlanOverviewFragment.setPlan()
                        }
                    }

                    // On failure the old plan and views stay as they were; only the spinner stops
                    // and a message is shown.
                    override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                        val refreshLayout = fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
                        refreshLayout?.isRefreshing = false
                        activity?.let {
                            Extension.showFailureMessage(
                                it,
                                message ?: "Something went wrong. Please contact support for help"
                            )
                        }
                    }
                })
        }
    }

    private fun startThisPlan() {
        // If no current plan is stored, the plan starts at once; otherwise the user must confirm
        // replacing the active plan.
        currentPlan?.let {
            val preferences = DataManager.getInstance().getCurrentWorkoutPlan(context)
            if (preferences == null) {
                restartPlan()
                return
            }
            activity?.runOnUiThread {
                val builder: AlertDialog.Builder = AlertDialog.Builder(context)
                builder.setTitle("Start Workout Plan")
                builder.setMessage("You have an active plan already, do you want to start new one? This action cannot be undone.")

                builder.setPositiveButton(
                    "Start this plan"

                ) { _: DialogInterface?, _: Int ->
                    restartPlan()
                }

                builder.setNegativeButton(
                    "Cancel"
                ) { dialog: DialogInterface?, _: Int ->
                    dialog?.dismiss()
                }

                val alertDialog: AlertDialog = builder.create()
                alertDialog.show()
            }
        }
    }

    private fun restartPlan() {
        val planId = currentPlan?.planId ?: return
        context?.let {
            // The loading dialog is hidden through the static CircleLoadingDialog.hide in both
            // callbacks.
            CircleLoadingDialog(it).show()
            ApiClient.updateWorkoutLogId(
                planId,
                requireContext(),
                object : ApiRequestCallback {
                    override fun onResponse(response: ApiResponse?) {
                        val refreshLayout = fragmentView.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
                        refreshLayout?.isRefreshing = false
                        CircleLoadingDialog.hide()
                        // The plan is saved locally only when a response is present, but
                        // navigation and the reload notification happen either way.
                        if (response != null) {
                            DataManager.getInstance().saveCurrentWorkoutPlan(
                                currentPlan!!,
                                context
                            )
                        }
                        // FreeWorkoutLogActivity swaps in the dashboard; MainActivity first pops
                        // this screen, then opens the current workout.
                        if (activity is FreeWorkoutLogActivity) {
                            (activity as FreeWorkoutLogActivity).replaceFragment(FreeLogDashboardFragment())
                        } else if (activity is MainActivity) {
                            activity?.onBackPressed()
                            (activity as? MainActivity)?.goCurrentWorkout()
                        }
                        // This notification also reaches this fragment's own reloadWorkoutPlans if
                        // it is still registered.
                        val center = NotificationCenter.defaultCenter()
                        center?.postNotification("reloadWorkoutPlans")
                    }

                    override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                        CircleLoadingDialog.hide()
                        activity?.let {
                            Extension.showFailureMessage(
                                it,
                                message ?: "Something went wrong. Please contact support for help"
                            )
                        }
                    }
                })
        }
    }

}
