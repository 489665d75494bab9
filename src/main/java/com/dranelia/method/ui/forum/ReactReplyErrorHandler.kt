package com.dranelia.method.ui.forum

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.UserReactionResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

// Exceptions thrown by the react-reply flow are ignored.
internal fun Flow<ApiState<UserReactionResponse>>.ignoreReactReplyErrors(): Flow<ApiState<UserReactionResponse>> =
    catch { }
