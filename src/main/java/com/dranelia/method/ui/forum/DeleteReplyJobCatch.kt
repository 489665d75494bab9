package com.dranelia.method.ui.forum

import com.dranelia.method.base.androidComponent.ApiState

import kotlinx.coroutines.flow.FlowCollector

// Errors from the delete reply flow are swallowed.
internal suspend fun deleteReplyJobCatch(collector: FlowCollector<ApiState<Int>>, err: Throwable){

}
