/*
 * Returns null for every argument, whatever value is passed in.
 */
package com.dranelia.method.ui.forum.components

object ReactionListNullKey : Function1<Any, Nothing?> {

    override fun invoke(p1: Any): Nothing? = null
}
