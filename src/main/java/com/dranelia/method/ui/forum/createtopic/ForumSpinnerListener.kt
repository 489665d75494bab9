package com.dranelia.method.ui.forum.createtopic

import android.view.View
import android.widget.AdapterView
import com.dranelia.method.ui.forum.createTopicV2.model.LoadForumUiState

/**
 * Class that listens to changes to Spinner.
 *
 * @param forumsState The latest forums list.
 * @param provider The CreateTopicProvider.
 * @param presenter I use the Presenter to access the title TextView for updating its text.
 */
internal class ForumSpinnerListener(
    private val forumsState: LoadForumUiState,
    private val provider: CreateTopicProvider,
    private val presenter: CreateTopicPresenter,
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The list is the one given at construction; positions beyond it are ignored, leaving
        // selection and title unchanged.
        forumsState.items.getOrNull(position)?.let { forumItem ->
            provider.viewModel.updateSelectedForum(forumItem.forumId)
            // Without a title view only the view model is updated.
            presenter.forumTitle?.text = forumItem.forumName
        }
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {
        // ignored
    }
}
