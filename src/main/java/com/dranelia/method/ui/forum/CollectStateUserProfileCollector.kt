/*
 * Acts on user profile states only while loadForumIdWaitForUserProfileReloaded holds a forum id;
 * otherwise each emission is dropped. Loading sets the screen to Loading, and an error goes to
 * collectStateUserProfileOnError. Success loads that forum's screen data, clears the waiting id
 * and then calls checkIfShowGoPro.
 */
package com.dranelia.method.ui.forum

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.ui.forum.model.ForumScreenState

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class CollectStateUserProfileCollector(private val viewModel: ForumViewModel): FlowCollector<ApiState<User>> {
    override suspend fun emit(value: ApiState<User>) {
        viewModel.loadForumIdWaitForUserProfileReloaded?.let { reloadedForum ->
            when(value){
                is ApiState.Loading -> {
                    viewModel._screenUiState.update { ui ->
                        ui.copy(
                            screenState = ForumScreenState.Loading
                        )
                    }
                }
                is ApiState.Error -> {
                    viewModel.collectStateUserProfileOnError(value)
                }
                is ApiState.Success -> {
                    viewModel.loadScreenData(reloadedForum)
                    // Because the id is cleared here, later profile emissions do nothing until the
                    // field is set again.
                    viewModel.loadForumIdWaitForUserProfileReloaded = null
                    viewModel.checkIfShowGoPro()
                }
            }
        }
    }
}
