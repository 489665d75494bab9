/*
 * Holds a forum tag's id and name; subscribed defaults to null when absent.
 */
package com.dranelia.method.ui.forum.model

data class TopicTagData(val tagId: Int, val name: String, val subscribed: Int? = null)
