/*
 * Adapts model.convertDateTimeResponseToUiText into a (Long, String) -> String function value.
 */
package com.dranelia.method.ui.forum

internal class DateTimeUiTextReference(private val model: BaseTopicsViewModel) :
    Function2<Long, String, String> {
    override fun invoke(timeStamp: Long, dateTime: String): String {
        return model.convertDateTimeResponseToUiText(
            timeStamp, dateTime
        )
    }

}
