/*
 * Forwards a user profile error state unchanged to collectStateUserProfileOnError on the view
 * model.
 */
package com.dranelia.method.ui.forum

import com.dranelia.method.base.androidComponent.ApiState

internal suspend fun ForumViewModel.collectStateUserProfileError(state: ApiState.Error){
    collectStateUserProfileOnError(state)
}
