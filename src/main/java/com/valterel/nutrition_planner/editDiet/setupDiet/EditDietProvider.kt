package com.valterel.nutrition_planner.editDiet.setupDiet

/**
 * goalType values: 0 maintenance, positive muscle building, negative fat loss.
 */
const val MAINTENANCE_GOAL_TYPE: String = "0"
const val MUSCLE_BUILDING_MODERATE_GOAL_TYPE: String = "10"
const val MUSCLE_BUILDING_AGGRESSIVE_GOAL_TYPE: String = "15"
const val FAT_LOSS_MILD_GOAL_TYPE: String = "-10"
const val FAT_LOSS_MODERATE_GOAL_TYPE: String = "-20"
const val FAT_LOSS_AGGRESSIVE_GOAL_TYPE: String = "-30"
