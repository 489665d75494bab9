/*
 * Wraps model.getTimeStampValue as a (Long, String) -> Long function value.
 */
package com.dranelia.method.ui.forum

internal class TimeStampValueReference(private val model: BaseTopicsViewModel) :
    Function2<Long, String, Long> {
    override fun invoke(timeStamp: Long, dateTime: String): Long {
        return model.getTimeStampValue(timeStamp, dateTime)
    }

}
