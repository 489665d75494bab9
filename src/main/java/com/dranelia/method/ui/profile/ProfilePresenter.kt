/*
 * Looks up the profile screen's pager, tab strip and two buttons from the fragment's view, and
 * shows the logout confirmation and the support request for them. The lookups run once, from init,
 * so the fragment's view must already exist when this is built. Otherwise all four fields stay
 * null and ProfileProvider wires nothing. Confirming logout hands off to
 * ProfileViewModel.onLogoutBtnClicked.
 */
package com.dranelia.method.ui.profile

import android.app.Activity
import android.app.AlertDialog
import android.widget.ImageButton
import androidx.viewpager2.widget.ViewPager2
import com.dranelia.method.R
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.utils.Extensions
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class ProfilePresenter(
    var controller: ProfileFragment,
    private val viewModel: ProfileViewModel
) {

    /**
     * Set only by initUI. Null if the view is absent or lacks the id. ProfileProvider reads these
     * to attach listeners and the adapter.
     */
    internal var viewPager: ViewPager2? = null
    internal var tabLayout: TabLayout? = null
    internal var logoutButton: ImageButton? = null
    internal var helpButton: ImageButton? = null

    init {
        initUI()
    }

    private fun initUI() {
        // controller.view is null until the fragment has created its view, so calling this earlier
        // leaves every field null.
        viewPager = controller.view?.findViewById(R.id.view_pager)
        tabLayout = controller.view?.findViewById(R.id.profile_tab_layout)
        logoutButton = controller.view?.findViewById(R.id.logout_button)
        helpButton = controller.view?.findViewById(R.id.help_button)
    }

    fun askLogout() {
        try {
            // The dialog is built in a new main-thread coroutine, so it is always created on the
            // UI thread.
            MainScope().launch {
                val builder = AlertDialog.Builder(controller.requireContext())

                with(builder) {
                    setTitle("Logout")
                    setMessage("Are you sure you want to logout?")

                    // Logout sits on the negative button and Cancel on the neutral one. Only
                    // Logout reaches the view model, and both close the dialog.
                    setNegativeButton("Logout") { dialog, which ->
                        viewModel.onLogoutBtnClicked()
                        dialog.dismiss()
                    }
                    setNeutralButton("Cancel") { dialog, which ->
                        dialog.dismiss()
                    }
                }.create().show()
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }


    /**
     * Does nothing when the fragment has no activity, such as after it is detached.
     */
    fun contactSupport() {
        (controller.activity as? Activity)?.let { Extensions.contactSupport(it) }
    }
}
