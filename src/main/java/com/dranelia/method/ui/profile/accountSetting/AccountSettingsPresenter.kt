package com.dranelia.method.ui.profile.accountSetting

import android.text.method.LinkMovementMethod
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.dranelia.method.R
import com.google.android.material.button.MaterialButton

/**
 * UI references for the account settings form.
 *
 * Holds `var` references to each view of the form.
 *
 * The fields are looked up once, on construction; they stay null if the
 * controller's view does not exist yet.
 */
class AccountSettingsPresenter(

    /**
     * The hosting fragment; its view is searched for the form's views.
     */
    var controller: AccountSettingsFragment

) {
    /**
     * All nullable because each lookup yields null when the fragment has no view or the layout
     * lacks that id.
     */
    internal var loadingProfileBar: ProgressBar? = null
    internal var name: EditText? = null
    internal var displayName: EditText? = null
    internal var email: EditText? = null
    internal var website: EditText? = null
    internal var bio: EditText? = null
    internal var userName: EditText? = null
    internal var newPassword: EditText? = null
    internal var saveProfile: Button? = null
    internal var upgradeButton: MaterialButton? = null
    internal var profileImageView: ImageView? = null

    init {
        initUI()
    }
    /**
     * Runs once from init, so a presenter built before onViewCreated keeps nulls. After the view
     * is recreated, the fields still point at the old views until a new presenter is built.
     */
    private fun initUI(){

        loadingProfileBar = controller.view?.findViewById(R.id.loading_profile_data)
        name = controller.view?.findViewById(R.id.name_edit_text)
        displayName = controller.view?.findViewById(R.id.displayName_edit_text)
        email = controller.view?.findViewById(R.id.email_edit_text)
        website = controller.view?.findViewById(R.id.website_edit_text)
        bio = controller.view?.findViewById(R.id.bio_edit_text)
        userName = controller.view?.findViewById(R.id.username_edit_text)
        newPassword = controller.view?.findViewById(R.id.password_edit_text)
        saveProfile = controller.view?.findViewById(R.id.save_button)
        upgradeButton = controller.view?.findViewById(R.id.upgrade_button)
        profileImageView = controller.view?.findViewById(R.id.iv_profile)

        //Clickable legal links
        controller.view?.findViewById<TextView>(R.id.terms_text_view)?.movementMethod =
            LinkMovementMethod.getInstance()
        // LinkMovementMethod lets link spans in these texts respond to taps.
        controller.view?.findViewById<TextView>(R.id.privacy_text_view)?.movementMethod =
            LinkMovementMethod.getInstance()
    }

}
