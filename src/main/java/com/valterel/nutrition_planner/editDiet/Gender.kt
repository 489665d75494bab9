/*
 * Gender choices, each with the lowercase text used when matching.
 */
package com.valterel.nutrition_planner.editDiet

enum class Gender(var value: String) {
    Male("male"),
    Female("female")
}
