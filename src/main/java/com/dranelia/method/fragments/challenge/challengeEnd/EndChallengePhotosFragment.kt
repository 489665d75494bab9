/*
 * Shows a "before" and an "after" challenge photo, each picked from a horizontal strip of
 * candidates that is revealed by a change button and hidden by a done button. The host fills
 * beforeImages and afterImages. onViewCreated then preselects the first photo of each list and
 * wires each strip's adapter so that tapping an item replaces the shown photo. setBeforeImage and
 * setAfterImage load the current selection into its ImageView with Glide. The next button hands
 * control back to the parent EndChallengeContainerFragment.
 */
package com.dranelia.method.fragments.challenge.challengeEnd

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dranelia.method.R
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.views.IconButton
import com.dranelia.method.views.PhotoItem

class EndChallengePhotosFragment : Fragment() {

    /**
     * Both lists are read only in onViewCreated, so they must be filled before the view is created
     * for a photo to be preselected and a strip to show items.
     */
    var beforeImages = ArrayList<PhotoItem>()
    var afterImages = ArrayList<PhotoItem>()

    /**
     * The photo currently shown on each side. Each stays null while its list is empty, because
     * neither loader is then called.
     */
    var uploadBeforeImage: PhotoItem? = null
    var uploadAfterImage: PhotoItem? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_end_challenge_photos, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no before photos, the before strip never gets an adapter and the before image stays
        // blank, but the change button stays visible.
        if(beforeImages.count() > 0){
            uploadBeforeImage = beforeImages.first()
            // A single before photo leaves nothing to switch to, so the change button is hidden.
            if(beforeImages.count() == 1) {
                requireView().findViewById<IconButton>(R.id.change_before_button).visibility =
                    View.GONE
            }
            setBeforeImage()

            // configure recycler view
            val recycler = requireView().findViewById<RecyclerView>(R.id.before_images_recycler)
            recycler.layoutManager =
                LinearLayoutManager(recycler.context, LinearLayoutManager.HORIZONTAL, false)
            // The second argument is false here and true for the after strip. The listener makes
            // the tapped item the shown photo and reloads the image at once.
            val adapter = ChallengePhotoAdapter(
                beforeImages,
                false,
                object : ChallengePhotoAdapter.OnItemSelectedListener {
                    override fun onItemSelect(item: PhotoItem) {
                        uploadBeforeImage = item
                        setBeforeImage()
                    }
                },
                recycler.context,
                this
            )
            recycler.adapter = adapter
        }

        requireView().findViewById<IconButton>(R.id.change_before_button).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.change_before_view).visibility = View.VISIBLE
        }
        requireView().findViewById<Button>(R.id.done_before_button).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.change_before_view).visibility = View.GONE
        }

        // Unlike the before side, the after strip is set up even when the list is empty, and its
        // change button is never hidden.
        if(afterImages.count() > 0){
            uploadAfterImage = afterImages.first()
            setAfterImage()
        }
        // configure recycler view
        val recycler = requireView().findViewById<RecyclerView>(R.id.after_images_recycler)
        recycler.layoutManager =
            LinearLayoutManager(recycler.context, LinearLayoutManager.HORIZONTAL, false)
        val adapter = ChallengePhotoAdapter(
            afterImages,
            true,
            object : ChallengePhotoAdapter.OnItemSelectedListener {
                override fun onItemSelect(item: PhotoItem) {
                    uploadAfterImage = item
                    setAfterImage()
                }
            },
            recycler.context,
            this
        )
        recycler.adapter = adapter

        requireView().findViewById<IconButton>(R.id.change_after_button).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.change_after_view).visibility = View.VISIBLE
        }
        requireView().findViewById<Button>(R.id.done_after_button).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.change_after_view).visibility = View.GONE
        }

        // The safe cast means a tap does nothing unless the parent is an
        // EndChallengeContainerFragment.
        requireView().findViewById<Button>(R.id.next_button)?.setOnClickListener {
            (parentFragment as? EndChallengeContainerFragment)?.moveNextPage()
        }

    }

    private fun setBeforeImage(){
        // Before photos always go through ApiClient.getUrlWithHeaders, whatever their URL scheme.
        Glide.with(requireContext()).load(ApiClient.getUrlWithHeaders(uploadBeforeImage?.url)).into(requireView().findViewById<ImageView>(R.id.before_image_view))
    }

    private fun setAfterImage(){
        // A URL starting with "file:" is handed to Glide as is. Any other URL, including a null
        // one, goes through ApiClient.getUrlWithHeaders first.
        if(uploadAfterImage?.url?.startsWith("file:") == true) {
            Glide.with(requireContext()).load(uploadAfterImage?.url)
                .into(requireView().findViewById<ImageView>(R.id.after_image_view))
        }else{
            Glide.with(requireContext()).load(ApiClient.getUrlWithHeaders(uploadAfterImage?.url))
                .into(requireView().findViewById<ImageView>(R.id.after_image_view))
        }
    }

}
