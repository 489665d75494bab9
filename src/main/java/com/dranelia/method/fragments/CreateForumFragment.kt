/*
 * Shows a form that sends either a plain forum question or, when forWorkoutTopic is true, a
 * workout topic with photo attachments. onCreateView inflates the layout and sets up the photo
 * gallery only in topic mode. It also wires the send button, which checks the title and then the
 * question before calling createTopic or createForum. Both senders show a loading dialog and pass
 * the two text fields to ApiClient, and both hide the dialog in either callback. On success they
 * post a reload notification and close the screen with a back press.
 */
package com.dranelia.method.fragments

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.dranelia.method.R
import com.dranelia.method.retrofit.ApiClient
import com.dranelia.method.retrofit.ApiResponse
import com.dranelia.method.retrofit.Extension
import com.dranelia.method.retrofit.NotificationCenter
import com.dranelia.method.views.CircleLoadingDialog
import com.dranelia.method.views.PhotoAttachmentsAdapter
import com.dranelia.method.views.PhotoItem

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_create_forum.view.*

class CreateForumFragment : Fragment()
{
    // Assigned in onCreateView; createForum and createTopic read it, and they are only reached
    // from the send button, so the view always exists by then.
    lateinit var fragmentView : View
    // Nullable, but only the comparison == true turns on topic mode, so null acts like false.
    var forWorkoutTopic : Boolean? = false
    // Stays null in forum mode, or when no context is attached; createTopic then passes null as
    // the attachment list.
    var attachmentsAdapter : PhotoAttachmentsAdapter? = null

    companion object
    {
        // The default of false gives the plain forum form; the mode is set on the new instance
        // after construction.
        fun newInstance(forWorkoutTopic : Boolean? = false) : CreateForumFragment
        {
            val answer = CreateForumFragment()
            answer.forWorkoutTopic = forWorkoutTopic
            return answer
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        fragmentView = inflater.inflate(R.layout.fragment_create_forum, container, false)

        fragmentView.header_view?.backButtonVisible = true

        if (forWorkoutTopic == true)
        {
            fragmentView.category_title.text = "What's on your mind?"
            fragmentView.category_description.text = ""
            fragmentView.gallery_view.visibility = View.VISIBLE
            // Built only when a context is attached and starts with an empty photo list; otherwise
            // the gallery gets a null adapter.
            attachmentsAdapter = context?.let { ctx -> PhotoAttachmentsAdapter(ArrayList<PhotoItem>(), true, true, false, null, ctx, this) }
            fragmentView.gallery_view.apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = attachmentsAdapter
            }
        }
        else
        {
            fragmentView.gallery_view.visibility = View.GONE
        }

        fragmentView.send_button?.setOnClickListener {

            // The title is checked first, so when both fields are empty only the title shows an
            // error; the question's error appears on a later tap, once the title is filled.
            if(fragmentView.title_edit_text?.text.isNullOrEmpty())
            {
                fragmentView.title_edit_text?.error = context?.getString(R.string.field_is_required)
            }
            else if (fragmentView.question_edit_text?.text.isNullOrEmpty())
            {
                fragmentView.question_edit_text?.error = context?.getString(R.string.field_is_required)
            }
            else
            {
                if(forWorkoutTopic == true)
                {
                    createTopic()
                }
                else
                {
                    createForum()
                }
            }
        }

        return fragmentView
    }

    private fun createForum()
    {
        context?.let { ctx -> CircleLoadingDialog(ctx).apply { show() } }

        // Both fields were checked non-empty by the send button before this call, so the strings
        // hold the typed text.
        ApiClient.createForumPost(fragmentView.title_edit_text?.text.toString(),
            fragmentView.question_edit_text?.text.toString(),
            object: ApiClient.ApiRequestCallback
            {
                override fun onResponse(response: ApiResponse?)
                {
                    CircleLoadingDialog.hide()

                    // Any other code reaching onResponse, not only a success code, is treated as
                    // done: the list is reloaded and the screen closes.
                    if(response?.success == 4) // server asks for confirmation; confirming sends the post again
                    {
                        val dialogBuilder = AlertDialog.Builder(activity)
                        dialogBuilder.setTitle("The Dojo")
                        dialogBuilder.setMessage(response.message)
                        dialogBuilder.setCancelable(false)
                        // Confirming calls createForum again, which re-reads the current field
                        // text and shows a new loading dialog; the dialog is not cancelable, so
                        // the user must choose a button.
                        dialogBuilder.setPositiveButton("I confirm") { _, _ ->
                            createForum()
                        }
                        dialogBuilder.setNeutralButton("Cancel") { dialog, _ -> dialog.dismiss() }
                        val dialog = dialogBuilder.create()
                        dialog.show()
                    }
                    else
                    {
                        // DojoFragment listens for this name and reloads its list from page 1.
                        NotificationCenter.defaultCenter()?.postNotification("reloadDojoForums")
                        activity?.onBackPressed()
                    }
                }

                override fun onFailure(code: Int?, message: String?, response: ApiResponse?)
                {
                    CircleLoadingDialog.hide()
                    activity?.let { Extension.showFailureMessage(it, message ?: "Something went wrong. Please contact support for help") }
                }
            })
    }

    private fun createTopic()
    {
        context?.let { ctx -> CircleLoadingDialog(ctx).apply { show() } }

        // The whole request sits inside context?.let, so with no context attached nothing is sent
        // and no dialog is shown.
        context?.let { ctx -> ApiClient.createWorkoutTopic(fragmentView.title_edit_text?.text.toString(),
            fragmentView.question_edit_text?.text.toString(), attachmentsAdapter?.items, ctx,
            object: ApiClient.ApiRequestCallback
            {
                override fun onResponse(response: ApiResponse?)
                {
                    CircleLoadingDialog.hide()

                    // Only code 1 closes the form; any other code just hides the dialog and leaves
                    // the form open with no message.
                    if(response?.success == 1)
                    {
                        NotificationCenter.defaultCenter()?.postNotification("reloadWorkoutTopics")
                        activity?.onBackPressed()
                    }
                }

                override fun onFailure(code: Int?, message: String?, response: ApiResponse?)
                {
                    CircleLoadingDialog.hide()
                    activity?.let { Extension.showFailureMessage(it, message ?: "Something went wrong. Please contact support for help") }
                }
            })
        }
    }
}
