package com.valterel.nutrition_planner.editDiet.setupDiet

/**
 * Goal types are signed numbers stored as strings; negative values mean fat loss.
 */
const val MAINTENANCE_GOAL_TYPE = "0"
const val MUSCLE_BUILDING_MODERATE_GOAL_TYPE = "10"
const val MUSCLE_BUILDING_AGGRESSIVE_GOAL_TYPE = "15"
const val FAT_LOSS_MILD_GOAL_TYPE = "-10"
const val FAT_LOSS_MODERATE_GOAL_TYPE = "-20"
const val FAT_LOSS_AGGRESSIVE_GOAL_TYPE = "-30"
