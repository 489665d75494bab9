/*
 * Hosts the end-of-challenge flow as two ViewPager pages, a photos page and a form page, and sends
 * the result. The photo lists are handed to the photos page in onViewCreated. submitResult
 * combines that page's chosen before and after images with goal and feedback text and uploads them
 * through ApiClient. On success, and also on the Discard choice in the back dialog, it stores the
 * challenge-submitted key, clears the need-challenge flag and posts "reloadChallengeView".
 * onBackPressed reports through its callback whether leaving is allowed, moveNextPage switches to
 * the form page, and a guideline follows the selected page.
 */
package com.dranelia.method.fragments.challenge.challengeEnd

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dranelia.method.DataManager
import com.dranelia.method.R
import com.dranelia.method.fragments.challenge.ChallengeKey
import com.dranelia.method.fragments.challenge.ChallengeProvider
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.dranelia.method.retrofit.NotificationCenter
import com.dranelia.method.views.CircleLoadingDialog
import com.dranelia.method.views.HeaderView
import com.dranelia.method.views.PhotoItem
import okhttp3.RequestBody

class EndChallengeContainerFragment : Fragment() {
    /**
     * Both lists are passed by reference to the photos page in onViewCreated, so reassigning these
     * fields after that point does not reach the page.
     */
    var beforeImages: ArrayList<PhotoItem> = arrayListOf()
    var afterImages: ArrayList<PhotoItem> = arrayListOf()

    /**
     * These are default instances that onViewCreated may replace with fragments restored by the
     * child fragment manager.
     */
    var photosFragment = EndChallengePhotosFragment()
    var formFragment = EndChallengeFormFragment()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_end_challenge_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<HeaderView>(R.id.header_view).setBackButtonVisible(true)
        // Tapping the header logo acts as a back press, sent through the activity.
        requireView().findViewById<HeaderView>(R.id.header_view).findViewById<ImageView>(R.id.logo_image_view)!!
            .setOnClickListener { activity?.onBackPressed() }

        // Pages restored by the child fragment manager replace the field instances.
        photosFragment = (childFragmentManager.findFragmentByTag("android:switcher:${R.id.view_pager}:0") as? EndChallengePhotosFragment) ?: photosFragment
        // The tags follow FragmentPagerAdapter's "android:switcher:<pager id>:<position>" naming,
        // so position 1 is the form page. A missing or differently typed fragment leaves the field
        // instance in place.
        formFragment = (childFragmentManager.findFragmentByTag("android:switcher:${R.id.view_pager}:1") as? EndChallengeFormFragment) ?: formFragment

        // These are assigned after the restore lookup so that a restored photos page also receives
        // the lists.
        photosFragment.beforeImages = beforeImages
        photosFragment.afterImages = afterImages

        // getItem returns the field instances, which is what lets submitResult read
        // photosFragment. Only the visible page is moved to resumed.
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = object : FragmentPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                return if (position == 0) photosFragment else formFragment
            }

            override fun getPageTitle(position: Int): CharSequence {
                return ""
            }

            override fun getCount(): Int {
                return 2
            }
        }

        requireView().findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Page 0 puts the guideline at 0.5 and page 1 puts it at 0.95.
            override fun onPageSelected(position: Int) {
                (requireView().findViewById<Guideline>(R.id.position_guideline))
                    .setGuidelinePercent(0.5f + position * 0.45f)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * Keep editing passes false. Remind Me Later schedules a reminder and passes true. Discard
     * passes true after storing the same state that a successful submit stores. Cancelling the
     * dialog dismisses it without calling the callback, and with no activity attached nothing is
     * shown.
     */
    fun onBackPressed(callback: (Boolean) -> Unit) {
        this.activity?.runOnUiThread {
            AlertDialog.Builder(activity).apply {
                setTitle("Discard changes?")
                setMessage("Changes will not be saved.")
                setPositiveButton("Keep editing") { dialog, _ ->
                    callback.invoke(false)
                    dialog.dismiss()
                }
                setNegativeButton("Remind Me Later") { dialog, _ ->
                    ChallengeProvider.shared.remindLater("The 12 week challenge ends this week", activity)
                    callback.invoke(true)
                    dialog.dismiss()
                }
                setNeutralButton("Discard") { dialog, _ ->
                    DataManager.getInstance().saveJson("true", ChallengeProvider.shared.getKeyString(ChallengeKey.ChallengeSubmitted), activity)
                    DataManager.setNeed12WeeksChallenge(false)
                    val nc = NotificationCenter.defaultCenter()
                    nc?.postNotification("reloadChallengeView")
                    callback.invoke(true)
                    dialog.dismiss()
                }
                setCancelable(true)
                create().show()
            }
        }
    }

    fun moveNextPage() {
        // Position 1 is the form page, and the move is animated.
        requireView().findViewById<ViewPager>(R.id.view_pager).setCurrentItem(1, true)
    }

    fun submitResult(goal: String, feedback: String) {
        val params = HashMap<String, RequestBody>()
        // before_image is always sent as a text field, and it is an empty string when no before
        // image was chosen.
        params["before_image"] = ApiClient.toRequestBody(photosFragment.uploadBeforeImage?.url ?: "")

        // A local after image is uploaded as a file; otherwise its URL is sent as a field
        var uploadImage: ArrayList<PhotoItem>? = null
        if (photosFragment.uploadAfterImage != null && (photosFragment.uploadAfterImage?.url ?: "").startsWith("file:")) {
            uploadImage = arrayListOf(photosFragment.uploadAfterImage!!)
        } else {
            params["after_image"] = ApiClient.toRequestBody(photosFragment.uploadAfterImage?.url ?: "")
        }

        params["user_goal"] = ApiClient.toRequestBody(goal)
        params["feedback"] = ApiClient.toRequestBody(feedback)

        // The loading dialog is shown only while a context is attached, and both callbacks close
        // it with the static hide.
        this.context?.let { CircleLoadingDialog(it) }?.show()
        ApiClient.submit12WeeksData(params, uploadImage, object : ApiClient.ApiRequestCallback {
            override fun onResponse(response: ApiResponse?) {
                CircleLoadingDialog.hide()
                // The submitted state and the reload notification are stored before the success
                // dialog appears.
                DataManager.getInstance().saveJson("true", ChallengeProvider.shared.getKeyString(ChallengeKey.ChallengeSubmitted), activity)
                DataManager.setNeed12WeeksChallenge(false)
                val nc = NotificationCenter.defaultCenter()
                nc?.postNotification("reloadChallengeView")

                // The dialog cannot be cancelled, so the user has to press OK, which leaves the
                // screen through the activity's back handling.
                activity?.runOnUiThread {
                    AlertDialog.Builder(activity).apply {
                        setTitle("Congratulations, your entry has been accepted!")
                        setMessage("The finalists will be selected by Daniel within 2 weeks for the members to decide the winner!")
                        setPositiveButton("OK") { dialog, _ ->
                            activity?.onBackPressed()
                            dialog.dismiss()
                        }
                        setCancelable(false)
                        create().show()
                    }
                }
            }

            override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                CircleLoadingDialog.hide()
                // The server message is shown, or a fallback when it is null. Nothing is stored,
                // so the user can submit again.
                this@EndChallengeContainerFragment.activity?.let { Extension.showFailureMessage(it, message ?: "Something went wrong. Please contact support for help") }
            }
        })
    }
}
