/*
 * Names the two recommend-button actions, add and remove, each with a label string.
 */
package com.valterel.nutrition_planner.editDiet.dietResult.advanced

enum class RecommendButtonActionType(var value: String) {
    ADD("Add"),
    REMOVE("Remove")
}
