/*
 * One titled header holding an optional list of child rows.
 */
package com.dranelia.method.views

data class ExpandableGroup(val title: String?, val items_list: List<ExpandableItem>? = null)
