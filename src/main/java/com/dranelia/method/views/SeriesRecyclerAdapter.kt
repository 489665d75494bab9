/*
 * Shows a list of Category items as rows inflated from item_post. Accessible items get a watch and
 * preview layout; locked items get a countdown and unlock layout. The adapter holds the list and
 * display options, and onBindViewHolder passes each item with those options to
 * CategoryViewHolder.bind. bind resets visibility, click handlers and image on every call because
 * rows are recycled. One AndroidPlayer in the holder's companion object is shared by every row:
 * starting a preview pauses the previous player and replaces it, and navigation buttons go through
 * MainActivity, so context must be a MainActivity.
 */
package com.dranelia.method.views

import android.content.Context
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dranelia.method.MainActivity
import com.dranelia.method.R
import com.dranelia.method.fragments.DraneliaTvFragment
import com.dranelia.method.fragments.SeriesFragment
import com.dranelia.method.fragments.UnlockFragment
import com.dranelia.method.model.Category
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.utils.player.AndroidPlayer
import com.dranelia.method.utils.player.PlayerSurface

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A fixedWidth above zero switches rows to a compact layout of exactly that width. showNextView
 * only matters in that compact layout.
 */
class SeriesRecyclerAdapter(
    private var items: ArrayList<Category>,
    var context: Context,
    private var ownerFragment: Fragment? = null,
    var fixedWidth: Int? = 0,
    var showNextView: Boolean? = false) :
    RecyclerView.Adapter<SeriesRecyclerAdapter.CategoryViewHolder>() {

    /**
     * items is changed in place, so newList must be a different list object: clear runs before
     * addAll copies from it.
     */
    fun updateItems(newList: List<Category>) {
        items.clear()
        items.addAll(newList)
        notifyDataSetChanged()  // Refresh the displayed items
    }

    /**
     * Only the image and title views are cached; every other view is looked up again on each bind.
     */
    class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val previewImageView: ImageView = view.findViewById(R.id.preview_image_view)
        private val postTitleTextView: TextView = view.findViewById(R.id.post_title)

        /**
         * Lives in the companion, so every holder of every adapter instance shares it.
         */
        companion object {
            // Shared preview player; only one preview plays at a time
            var player: AndroidPlayer? = null

        }

        /**
         * Every branch sets each view it touches explicitly, because a recycled row still carries
         * visibility and listeners from the item it showed before.
         */
        fun bind(item: Category, context: Context, ownerFragment: Fragment?, fixedWidth: Int?, showNextView: Boolean?) {

            itemView.findViewById<TextView>(R.id.category_title).visibility = View.GONE
            // The surface stays hidden until watchPreview shows it, so a rebound row never
            // displays a stale frame.
            itemView.findViewById<PlayerSurface>(R.id.player_view).visibility = View.GONE

            // A preview playing in this holder's surface, hidden above, is paused. The shared
            // player is kept, so a preview in another row can still be paused later.
            if (player?.playerView === itemView.findViewById<PlayerSurface>(R.id.player_view)) player?.pause()

            // Any value other than 1 takes the locked branch.
            if (item.is_accessible == 1) {
                itemView.findViewById<ConstraintLayout>(R.id.available_view).visibility = View.GONE
                itemView.findViewById<IconButton>(R.id.watch_now_button).visibility = View.VISIBLE

                // The series screen title is "DRANELIA TV" only when the owner is a
                // DraneliaTvFragment. Any other owner, including null, gets "TOPIC OF THE MONTH".
                itemView.findViewById<IconButton>(R.id.watch_now_button).setOnClickListener {
                    player?.pause()
                    (context as MainActivity).pushFragment(SeriesFragment.newInstance(item, if(ownerFragment is DraneliaTvFragment) "DRANELIA TV" else "TOPIC OF THE MONTH"),"SeriesFragment")
                }

                // Tapping the image behaves exactly like the watch now button.
                itemView.findViewById<ImageView>(R.id.preview_image_view)?.setOnClickListener {
                    itemView.findViewById<IconButton>(R.id.watch_now_button).callOnClick()
                }

                itemView.findViewById<IconButton>(R.id.watch_later_button).visibility = View.GONE
                itemView.findViewById<IconButton>(R.id.unlock_button).visibility = View.GONE

                // A preview needs at least one video_info entry, since watchPreview plays the
                // first one.
                if (item.video_info.isNullOrEmpty()) {
                    itemView.findViewById<IconButton>(R.id.watch_preview_button)?.visibility = View.GONE
                } else {
                    itemView.findViewById<IconButton>(R.id.watch_preview_button)?.visibility = View.VISIBLE

                    itemView.findViewById<IconButton>(R.id.watch_preview_button)?.iconImageView?.visibility = View.GONE

                    itemView.findViewById<IconButton>(R.id.watch_preview_button)?.setOnClickListener {
                        watchPreview(item, context, ownerFragment)
                    }
                }

                itemView.findViewById<IconButton>(R.id.unlock_series_button).visibility = View.GONE
            } else {
                // This button gets a listener here but is hidden again further down the branch, so
                // unlock_series_button is the unlock control that actually shows.
                itemView.findViewById<IconButton>(R.id.unlock_button).visibility = View.VISIBLE

                itemView.findViewById<IconButton>(R.id.unlock_button)?.setOnClickListener {
                    (context as MainActivity).addFragment(UnlockFragment.newInstance(item),"UnlockFragment")
                }

                itemView.findViewById<ConstraintLayout>(R.id.available_view).visibility = View.VISIBLE
                // The unit text is uppercased in the device locale before it is put into the
                // units_to_go string.
                itemView.findViewById<TextView>(R.id.available_unit_text_view).setText(
                    context.getString(R.string.units_to_go, item.available_after_unit?.uppercase(Locale.getDefault()))
                )

                // Below Android O the raw available_on text is shown. From O onward it must be
                // non-null and match "MMMM dd, yyyy", or the !! or parse throws. The year is
                // dropped, so an English month name, day and year becomes just month and day.
                var date = item.available_on
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val formatter
                            = SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH)
                    val availableOnDate = formatter.parse(item.available_on!!)
                    val delegate = SimpleDateFormat("MMMM dd", Locale.ENGLISH)
                    date = delegate.format(availableOnDate!!)
                }
                // Compact rows use the wrap variant of the availability string.
                if((fixedWidth ?: 0) > 0) {
                    itemView.findViewById<TextView>(R.id.available_on_text_view).setText(
                        context.getString(R.string.series_available_on_wrap, date)
                    )
                } else {
                    itemView.findViewById<TextView>(R.id.available_on_text_view).setText(
                        context.getString(R.string.series_available_on, date)
                    )
                }

                // Shows the last three characters as separate digits. For example, "7" hides the
                // third digit and shows "0","7"; "245" shows "2","4","5"; "1234" shows
                // "2","3","4". An empty string reaches last(), which throws
                // NoSuchElementException.
                item.available_after?.let {available_after->
                    if(available_after.length < 3) {
                        itemView.findViewById<Group>(R.id.group_number_3).visibility = View.GONE
                    } else {
                        itemView.findViewById<Group>(R.id.group_number_3).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.number_3).text =
                            available_after[available_after.length - 3].toString()
                    }

                    if (available_after.length < 2) {
                        itemView.findViewById<TextView>(R.id.number_2).text = "0"
                    } else {
                        itemView.findViewById<TextView>(R.id.number_2).text =
                            available_after[available_after.length - 2].toString()
                    }

                    itemView.findViewById<TextView>(R.id.number_1).text =
                        available_after.last().toString()
                }

                // Locked rows never show watch now, watch later or the plain unlock button.
                itemView.findViewById<IconButton>(R.id.watch_now_button).visibility = View.GONE

                itemView.findViewById<IconButton>(R.id.watch_later_button).visibility = View.GONE

                itemView.findViewById<IconButton>(R.id.unlock_button).visibility = View.GONE

                // The image listener is cleared explicitly because a recycled row may still hold
                // the open-series listener from an accessible binding.
                if (item.video_info.isNullOrEmpty()) {
                    itemView.findViewById<IconButton>(R.id.watch_preview_button).visibility = View.GONE
                    itemView.findViewById<ImageView>(R.id.preview_image_view)?.setOnClickListener(null)
                } else {
                    itemView.findViewById<IconButton>(R.id.watch_preview_button).visibility = View.VISIBLE
                    itemView.findViewById<IconButton>(R.id.watch_preview_button).setOnClickListener {
                        watchPreview(item, context, ownerFragment)
                    }
                    // On locked rows the image starts the preview instead of opening the series.
                    itemView.findViewById<ImageView>(R.id.preview_image_view)?.setOnClickListener {
                        itemView.findViewById<IconButton>(R.id.watch_preview_button).callOnClick()
                    }
                }

                itemView.findViewById<IconButton>(R.id.unlock_series_button).visibility = View.VISIBLE
                itemView.findViewById<IconButton>(R.id.unlock_series_button)?.setOnClickListener {
                    (context as MainActivity).addFragment(UnlockFragment.newInstance(item),"UnlockFragment")
                }
            }

            // Remote images are loaded through ApiClient.getUrlWithHeaders. Without an image, the
            // bundled background drawable is shown so an old image does not remain.
            if(item.image != null) {
                Glide.with(context).load(
                    ApiClient.getUrlWithHeaders(item.image)).into(
                    previewImageView)
            } else {
                previewImageView.setImageDrawable(context.getDrawable(R.drawable.background))
            }

            itemView.findViewById<TextView>(R.id.overlay_category_title).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.overlay_title).visibility = View.GONE

            postTitleTextView.text = item.name
            itemView.findViewById<TextView>(R.id.post_description).visibility = View.GONE
            itemView.findViewById<FrameLayout>(R.id.action_separator_view).visibility = View.GONE
            itemView.findViewById<Button>(R.id.action_button).visibility = View.GONE

            // In compact mode padding is removed, the row gets the given width, and both titles
            // are hidden. This overrides the title text set just above.
            if((fixedWidth ?: 0) > 0) {
                itemView.findViewById<LinearLayout>(R.id.linear_layout)?.setPadding(0,0,0,0)

                val layoutParams = itemView.layoutParams
                // This is non-null here, because the check above only passes for a value greater
                // than zero.
                layoutParams.width = fixedWidth!!
                itemView.layoutParams = layoutParams

                itemView.findViewById<TextView>(R.id.category_title)?.let {
                    it.visibility = View.GONE
                }

                itemView.findViewById<TextView>(R.id.post_title)?.let {
                    it.visibility = View.GONE
                }

                // true shows available_now_view only for accessible items. false hides both
                // availability views, even for locked items. null leaves them as the branch above
                // set them.
                if(showNextView == true && item.is_accessible == 1) {
                    itemView.findViewById<ConstraintLayout>(R.id.available_now_view)?.let {
                        it.visibility = View.VISIBLE
                    }
                } else if(showNextView == false) {
                    itemView.findViewById<ConstraintLayout>(R.id.available_now_view)?.let {
                        it.visibility = View.GONE
                    }
                    itemView.findViewById<ConstraintLayout>(R.id.available_view)?.let {
                        it.visibility = View.GONE
                    }
                }
            }
        }

        /**
         * Pauses the current shared player, but does not release it, and then replaces it with a
         * new one bound to this row's surface. That binding is what lets bind recognise and pause
         * it when this row is reused.
         */
        private fun watchPreview(item: Category, context: Context, ownerFragment: Fragment?) {
            player?.pause()

            itemView.findViewById<PlayerSurface>(R.id.player_view).visibility = View.VISIBLE

            player = AndroidPlayer(context,
                itemView.findViewById(R.id.player_view), ownerFragment)

            player?.play(Uri.parse(item.video_info?.first()?.url?.replace(
                "http://",
                "https://")))

            player?.start()
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; parent is still used to
     * resolve layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_post, parent, false)
        return CategoryViewHolder(view)
    }

    override fun getItemCount() = items.size

    /**
     * The adapter's current option values are read on each bind, so changing fixedWidth or
     * showNextView affects only rows bound afterwards.
     */
    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item, context, ownerFragment, fixedWidth, showNextView)
    }
}
