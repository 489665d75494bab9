/*
 * Holds a gamification entry's image string and name, with no behavior.
 */
package com.dranelia.method.model

data class Gamification(
    val image:String,
    val name:String
)
