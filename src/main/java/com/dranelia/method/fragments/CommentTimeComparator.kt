/*
 * Orders Comment objects by comment_time ascending, compared as Long values parsed from their
 * strings.
 */
package com.dranelia.method.fragments

import unnamed.Comment

class CommentTimeComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int = compareValues(
        (o1 as Comment).comment_time.toString().toLong(),
        (o2 as Comment).comment_time.toString().toLong()
    )
}
