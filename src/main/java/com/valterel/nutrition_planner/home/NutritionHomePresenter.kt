package com.valterel.nutrition_planner.home

/**
 * The 6 also appears in KEY_ADD_MORE_6_MEAL; keep them in step.
 */
const val  MAXIMUM_MEALS = 6
