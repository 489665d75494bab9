/*
 * Shows a live stream screen: a video player embedded in a WebView, a Firebase Realtime Database
 * chat for that stream, and an input for posting into the chat. onCreateView either uses the Post
 * handed to newInstance or falls back to loadData, which asks the API for the current stream and
 * then calls loadVideo and loadChat, or shows a preview with a countdown when streaming is off.
 * loadChat keeps a single value listener on dbRef and rebuilds the adapter list on every change.
 * It switches the screen to the ended state when a "stream_end" system event appears. postComment
 * writes to the same dbRef, so that listener is also what displays a message the user has just
 * sent.
 */
package com.dranelia.method.fragments

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dranelia.method.DataManager
import com.dranelia.method.R
import com.dranelia.method.model.ChatMessage
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.dranelia.method.retrofit.NotificationCenter
import com.dranelia.method.views.HeaderView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import unnamed.Post

/**
 * Every view lookup goes through fragmentView, so the methods below need onCreateView to have run
 * first.
 */
class WebViewFragment : Fragment() {

    lateinit var fragmentView: View
    /**
     * Set by newInstance before the fragment is attached. In loadData's preview branch it is
     * replaced by a Post parsed from the API response.
     */
    var currentPost: Post? = null

    private var chatRecyclerAdapter: ChatRecyclerAdapter? = null
    /**
     * Chat node live_stream_chat/<post id>. It stays null until a post id is known, and while it
     * is null postComment sends nothing.
     */
    private var dbRef: DatabaseReference? = null
    /**
     * The listener and the reference it was attached to are kept together, so loadChat can detach
     * the old listener from the right node when dbRef is replaced.
     */
    private var dbListener: ValueEventListener? = null
    private var dbListenerRef: DatabaseReference? = null

    companion object {
        /**
         * The post is stored only in the field, not in an arguments Bundle.
         */
        fun newInstance(post: Post): WebViewFragment {
            val fragment = WebViewFragment()
            fragment.currentPost = post
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.fragment_web_view, container, false)
        // Retaining the instance keeps currentPost, which lives only in a field, across
        // configuration changes.
        this.retainInstance = true
        // Shown by default, then hidden again below when a post was supplied.
        fragmentView.findViewById<ConstraintLayout?>(R.id.available_view)?.visibility = View.VISIBLE
        fragmentView.findViewById<HeaderView?>(R.id.header_view)?.setBackButtonVisible(true)
        setupCommentView()
        // The adapter starts empty and is filled only by loadChat's listener. context!! needs the
        // fragment to be attached.
        chatRecyclerAdapter = ChatRecyclerAdapter(arrayListOf(), context!!)
        fragmentView.findViewById<RecyclerView?>(R.id.chat_recycler_view)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = chatRecyclerAdapter
        }
        // With both vimeo_id and id, the video and chat load and loadData is skipped. With an id
        // but no vimeo_id, the chat loads and loadData still runs, and it may replace dbRef and
        // call loadChat again. Without an id, dbRef stays null and loadData decides what to show.
        if (currentPost != null) {
            fragmentView.findViewById<ConstraintLayout?>(R.id.available_view)?.visibility = View.GONE
            if(currentPost!!.vimeo_id != null)
                loadVideo(currentPost!!.vimeo_id!!)
            if(currentPost?.id != null){
                dbRef = Firebase.database("https://YOUR_DATABASE_NAME.firebaseio.com").reference.child("live_stream_chat").child(currentPost!!.id.toString())
                loadChat()
            }
            // True whenever either the video id or the post id is missing, because dbRef was
            // assigned just above whenever an id exists.
            if(currentPost!!.vimeo_id == null || (currentPost?.id == null || dbRef == null))
                loadData()
        }
        else {
            loadData()
        }
        return fragmentView
    }

    override fun onResume() {
        super.onResume()
        val activity = activity
        if(activity != null) {
            // Records the analytics screen name on every resume, and only while an activity is
            // present.
            FirebaseAnalytics.getInstance(activity.applicationContext).setCurrentScreen(activity, "Live stream", "Live stream")
        }
    }

    private fun setupCommentView(){
        // The avatar is loaded only when the context and the avatar view exist. Any exception
        // while loading is swallowed, so the image may simply stay blank.
        if(context != null && fragmentView.findViewById<ImageView>(R.id.avatar_image_view) != null){
            try {
                val currentUser = DataManager.getInstance().getCurrentUser(context);
                if(currentUser != null){
                    // The http: prefix is rewritten to https: before the URL goes through
                    // ApiClient.getUrlWithHeaders.
                    Glide.with(context!!).load(ApiClient.getUrlWithHeaders(currentUser?.avatar?.replace("http:", "https:")))
                        .centerCrop()
                        .apply(RequestOptions.circleCropTransform())
                        .into(fragmentView.findViewById<ImageView>(R.id.avatar_image_view))
                }
                else{
                    // Without a signed-in user, a fixed generic avatar URL is loaded with the same
                    // https rewrite and circular crop.
                    Glide.with(context!!).load(ApiClient.getUrlWithHeaders("http://secure.gravatar.com/avatar/00000000000000000000000000000000?s=300&d=mm&r=g?appview".replace("http:", "https:")))
                        .centerCrop()
                        .apply(RequestOptions.circleCropTransform())
                        .into(fragmentView.findViewById<ImageView>(R.id.avatar_image_view))
                }
            }
            catch (e: Exception){

            }
        }
        fragmentView.findViewById<ImageButton?>(R.id.send_button)?.setOnClickListener {
            // Empty text shows the your_question_here string as the field's error, and nothing is
            // sent.
            if (fragmentView.findViewById<EditText?>(R.id.comment_edit_text)?.text.isNullOrEmpty()) {
                fragmentView.findViewById<EditText?>(R.id.comment_edit_text)?.error = context?.getText(R.string.your_question_here)
            }
            else {
                hideKeyboard()
                postComment()
            }
        }
    }

    fun hideKeyboard(){
        // Closes the soft keyboard for the window of whichever view currently has focus.
        val inputMethodManager = activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, 0)
    }

    /**
     * Builds a ChatMessage from either the signed-in user or the free-user name, then pushes it as
     * a new child of dbRef.
     */
    private fun postComment() {
        val message = ChatMessage()
        val currentUser = DataManager.getInstance()?.getCurrentUser(context);
        if(currentUser != null){
            // A missing user id is stored as "0".
            message.user_id = (currentUser.id ?: 0).toString()

            if(Patterns.EMAIL_ADDRESS.matcher(currentUser?.display_name.orEmpty()).matches()){
                message.user_name = currentUser?.first_name.orEmpty() + " " + currentUser?.last_name.orEmpty()
            }
            else{
                message.user_name = currentUser?.display_name.orEmpty()
            }
            message.user_avatar_url = currentUser?.avatar.orEmpty()
            // user_type is "0" for signed-in users and "1" for free users.
            message.user_type = "0"
            // The current user is fetched again here. Null points count as 0, so 2000 gives
            // dojo_user 1 and 1999 gives 0.
            if( DataManager.getInstance()?.getCurrentUser(context)?.total_points ?: 0 >= 2000) {
                message.dojo_user = 1
            } else {
                message.dojo_user = 0
            }
        }
        else {
            message.user_id = ""
            message.user_name = DataManager.getInstance().getCurrentFreeUserName(context)
            // Free users always get this fixed avatar URL, which is stored unchanged without the
            // https rewrite.
            message.user_avatar_url = "http://secure.gravatar.com/avatar/00000000000000000000000000000000?s=300&d=mm&r=g?appview"
            message.user_type = "1"
            message.dojo_user = 0
        }
        message.comment = fragmentView.findViewById<EditText?>(R.id.comment_edit_text)?.text.toString()
        // The server fills in its own timestamp on write, so chat order follows the server clock
        // rather than the device clock.
        message.comment_time = ServerValue.TIMESTAMP
        // push() creates a new unique child key. When dbRef is null, nothing is written and the
        // typed text stays in the field.
        dbRef?.push()?.setValue(message) { error, ref ->
            if (error != null) {
                Log.d("DB", error.toString())
                val activity = activity
                if(activity != null)
                    Extension.showFailureMessage(activity, error.message)
            } else {
                // The input is cleared only on success, so after an error the text remains and can
                // be sent again.
                fragmentView.findViewById<EditText?>(R.id.comment_edit_text)?.setText("")
                // After 500 ms the list follows to the end only if the user was near the bottom.
                // With 20 items, a last visible position of 17 (at least 20 - 3) scrolls, while 16
                // does not. A position of -1 means no rows are laid out.
                Handler().postDelayed({
                    if (fragmentView.findViewById<RecyclerView?>(R.id.chat_recycler_view) != null) {
                        val lastVisiblePos = (fragmentView.findViewById<RecyclerView?>(R.id.chat_recycler_view)?.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                        if (lastVisiblePos == -1 ||
                            ((lastVisiblePos) >= chatRecyclerAdapter?.itemCount!! - 3)) {
                            scrollToBottom(true)
                        }
                    }
                }, 500)
            }
        }
    }

    fun loadData() {
        // There are three outcomes: a live stream, a preview for free users when a start time is
        // given, or the bare unavailable state.
        ApiClient.liveStream(context!!, object : ApiClient.ApiRequestCallback{
            override fun onResponse(response: ApiResponse?) {

                // Live branch: is_streaming_enable must be present and equal to 1.
                if(response?.data != null && response?.data?.asJsonObject?.has("is_streaming_enable") == true
                    && response?.data?.asJsonObject?.get("is_streaming_enable")?.asInt == 1){
                    fragmentView.findViewById<ConstraintLayout?>(R.id.available_view)?.visibility = View.GONE
                    loadVideo(response!!.data.asJsonObject.get("video_id").asString)

                    try {
                        // post_id may arrive as an array, whose first element is used, or as a
                        // single value. A missing key or empty array lands in the catch, so the
                        // video plays without a chat.
                        val post_id = if (response!!.data.asJsonObject.get("post_id").isJsonArray) {
                            response!!.data.asJsonObject.get("post_id").asJsonArray.first().asString
                        } else {
                            response!!.data.asJsonObject.get("post_id").asString
                        }
                        // Replacing dbRef is safe for the listener because loadChat detaches the
                        // previous one first.
                        dbRef = Firebase.database("https://YOUR_DATABASE_NAME.firebaseio.com").reference.child("live_stream_chat").child(post_id)
                        loadChat()
                    }catch (e: Exception) {
                        Log.d("API", e.message ?: "")
                    }
                }
                else if(response?.data != null && DataManager.getInstance()?.getCurrentUser(context) == null && response?.data?.asJsonObject?.has("available_on") == true && response?.data?.asJsonObject!!.get("available_on").asString.isNotEmpty()){
                    try{
                        // The whole data object is mapped onto Post, then cover and content are
                        // overwritten from streaming_preview_image and post_content.
                        currentPost = Gson().fromJson(response?.data?.asJsonObject, Post::class.java)
                        currentPost?.cover = response.data.asJsonObject.get("streaming_preview_image").asString
                        currentPost?.content = response.data.asJsonObject.get("post_content").asString
                        if (fragmentView.findViewById<ImageView?>(R.id.preview_image_view) != null && context != null) {
                            if (currentPost?.postCover != null) {
                                // When postCover is null, the local background drawable is shown
                                // instead.
                                Glide.with(context!!).load(ApiClient.getUrlWithHeaders(currentPost?.postCover))
                                    .into(fragmentView.findViewById<ImageView?>(R.id.preview_image_view)!!)
                            } else {
                                fragmentView.findViewById<ImageView?>(R.id.preview_image_view)?.setImageDrawable(context!!.getDrawable(
                                    R.drawable.background))
                            }
                        }

                        if(!currentPost?.content.isNullOrEmpty()) {
                            fragmentView.findViewById<TextView?>(R.id.post_description)?.text =
                                Html.fromHtml(currentPost?.content).toString()
                        }
                        //set next post
                        fragmentView.findViewById<ConstraintLayout?>(R.id.next_view)?.visibility = View.GONE
                        // next_view is shown only when available_after_unit is present. The unit
                        // is upper-cased in the default locale for units_to_go.
                        if(currentPost?.available_after_unit != null) {
                            fragmentView.findViewById<ConstraintLayout?>(R.id.next_view)?.visibility = View.VISIBLE

                            fragmentView.findViewById<TextView?>(R.id.available_unit_text_view)?.text = getString(
                                R.string.units_to_go, currentPost?.available_after_unit?.uppercase(Locale.getDefault()))

                            // The date starts as the raw available_on string. On API 26 and above
                            // it is reparsed as UTC "yyyy-MM-dd HH:mm:ss" and reformatted in the
                            // device's default time zone. If parsing fails, the raw string is
                            // kept.
                            var date: String? = currentPost?.available_on
                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                                    sdf.timeZone = TimeZone.getTimeZone("UTC")
                                    date =
                                        SimpleDateFormat("MMMM, dd 'at' h:mm a", Locale.ENGLISH).format(
                                            sdf.parse(currentPost?.available_on)!!
                                        )
                                }
                            } catch (e: Exception) {
                            }
                            fragmentView.findViewById<TextView?>(R.id.available_on_text_view)?.text =
                                    getString(R.string.live_available_on, date)
                            // The rightmost three characters fill number_3, number_2 and number_1.
                            // "123" gives 1, 2, 3. "45" hides group_number_3 and gives 4, 5. "7"
                            // hides the group and gives 0, 7. Longer strings show only their last
                            // three characters. An empty string makes last() throw into the outer
                            // catch.
                            if(currentPost?.available_after != null) {

                                if (currentPost?.available_after!!.length < 3) {
                                    fragmentView.findViewById<Group?>(R.id.group_number_3)?.visibility = View.GONE
                                }
                                else {
                                    fragmentView.findViewById<TextView?>(R.id.number_3)?.text = currentPost?.available_after!![currentPost?.available_after!!.length - 3].toString()
                                }

                                if (currentPost?.available_after!!.length < 2) {
                                    fragmentView.findViewById<TextView?>(R.id.number_2)?.text = "0"
                                }
                                else {
                                    fragmentView.findViewById<TextView?>(R.id.number_2)?.text = currentPost?.available_after!![currentPost?.available_after!!.length - 2].toString()
                                }

                                fragmentView.findViewById<TextView?>(R.id.number_1)?.text = currentPost?.available_after!!.last().toString()
                            }
                        }
                    }
                    catch (e: Exception){
                        // A failure stops filling the remaining fields, but the views below are
                        // still made visible.
                        e.printStackTrace()
                    }

                    // Unlike the fallback branch, this branch also reveals free_available_view.
                    fragmentView.findViewById<ConstraintLayout?>(R.id.available_view)?.visibility = View.VISIBLE
                    fragmentView.findViewById<TextView?>(R.id.available_label)?.visibility = View.VISIBLE
                    fragmentView.findViewById<LinearLayout?>(R.id.free_available_view)?.visibility = View.VISIBLE
                }
                else{
                    // Fallback for every other response, including a signed-in user while
                    // streaming is off.
                    fragmentView.findViewById<ConstraintLayout?>(R.id.available_view)?.visibility = View.VISIBLE
                    fragmentView.findViewById<TextView?>(R.id.available_label)?.visibility = View.VISIBLE
                }
            }

            override fun onFailure(code: Int?, message: String?, response: ApiResponse?) {
                val activity = activity
                if(activity != null)
                    // Shown only while attached to an activity, using a fixed message when the API
                    // gives none.
                    Extension.showFailureMessage(activity, message ?: "Something went wrong. Please contact support for help")
            }
        })
    }

    fun loadVideo(videoId: String){
        // Player URL with the title hidden and autoplay on. If the WebView is missing, the
        // settings are null and nothing loads.
        val url = "https://player.vimeo.com/video/" + videoId + "?title=0&autoplay=1"
        val webSettings = fragmentView.findViewById<WebView?>(R.id.web_view)?.settings
        // JavaScript is enabled before loadUrl so that it applies to this page.
        webSettings?.javaScriptEnabled = true
        fragmentView.findViewById<WebView?>(R.id.web_view)?.loadUrl(url)
    }

    fun loadChat(){
        // Detaching from the node the listener was added to prevents two listeners from updating
        // the adapter after dbRef changes.
        dbListener?.let { dbListenerRef?.removeEventListener(it) }
        dbListenerRef = dbRef
        // Each change delivers the whole ordered snapshot, so the list is rebuilt from scratch
        // rather than appended to.
        dbListener = dbRef?.orderByChild("comment_time")?.addValueEventListener(object: ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val resultComments = arrayListOf<ChatMessage>()
                dataSnapshot.children.forEach {
                    try {
                        val item = it.getValue(ChatMessage::class.java)
                        if (item != null) {
                            // Entries with an empty comment are not shown but are still checked
                            // for stream_end, so a pure system event can close the chat.
                            if(!item.comment.isNullOrEmpty()){
                                resultComments.add(item)
                            }
                            if(item.system_event == "stream_end"){
                                setChatClosed()
                            }
                        }
                    }catch (e: Exception) {
                        // Entries that cannot be mapped may still carry the end-of-stream event
                        Log.d("DB", e.toString())
                        if(it.hasChild("system_event") && it.child("system_event").value?.toString() == "stream_end"){
                            setChatClosed()
                        }
                    }
                }

                // This check runs before updateItems, so itemCount is still the old count. The 250
                // ms delay lets the new rows arrive before scrolling.
                if (fragmentView.findViewById<RecyclerView?>(R.id.chat_recycler_view) != null) {
                    val lastVisiblePos = (fragmentView.findViewById<RecyclerView?>(R.id.chat_recycler_view)?.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    if (lastVisiblePos == -1 ||
                        ((lastVisiblePos) >= chatRecyclerAdapter?.itemCount!! - 3)) {
                        val handler = Handler()
                        handler.postDelayed({ scrollToBottom(true)}, 250)
                    }
                }

                // comment_time is turned into a string and parsed as a Long, so sorting is
                // numeric: 9 comes before 10.
                chatRecyclerAdapter?.updateItems(ArrayList(resultComments.sortedBy { it.comment_time.toString().toLong() }))

            }

            override fun onCancelled(databaseError: DatabaseError) {
                // Cancellation is only logged, and the chat keeps its last content.
                Log.w("API", "loadPost:onCancelled", databaseError.toException())
            }
        })
    }

    /**
     * May run several times for one snapshot. Each call sets the same visibility and listener, so
     * repeats change nothing.
     */
    fun setChatClosed(){
        fragmentView.findViewById<ConstraintLayout?>(R.id.comment_view_container)?.visibility = View.GONE
        fragmentView.findViewById<LinearLayout?>(R.id.ended_view)?.visibility = View.VISIBLE
        if(DataManager.getInstance()?.getCurrentUser(context) == null){
            // The sign-up button appears only for users without an account. It posts
            // "promptSignUp" and then leaves this screen.
            fragmentView.findViewById<Button?>(R.id.sign_up_button)?.visibility = View.VISIBLE
            fragmentView.findViewById<Button?>(R.id.sign_up_button)?.setOnClickListener {
                NotificationCenter.defaultCenter()?.postNotification("promptSignUp")
                activity?.onBackPressed()
            }
        }
    }

    fun scrollToBottom(animated: Boolean){
        // Does nothing while the list is empty. Otherwise it either smooth-scrolls or jumps to the
        // last item.
        if(fragmentView.findViewById<RecyclerView?>(R.id.chat_recycler_view)?.adapter?.itemCount ?: 0 > 0) {
            if(animated)
                fragmentView.findViewById<RecyclerView?>(R.id.chat_recycler_view)?.smoothScrollToPosition(chatRecyclerAdapter!!.itemCount - 1)
            else
                fragmentView.findViewById<RecyclerView?>(R.id.chat_recycler_view)?.scrollToPosition(chatRecyclerAdapter!!.itemCount - 1)
        }
    }

    override fun onDestroy() {
        if(dbListener != null)
            // Detaches the chat listener from dbRef so it no longer receives updates after the
            // fragment is destroyed.
            dbRef?.removeEventListener(dbListener!!)
        super.onDestroy()
    }
}
