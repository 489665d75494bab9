package com.valterel.nutrition_planner.checkIn

/**
 * Plan type code treated as the beginner meal plan. It is private to this file.
 */
private const val BEGINNER_MEAL_PLAN_TYPE = 1
