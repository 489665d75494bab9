package com.valterel.nutrition_planner.checkIn

/**
 * Upload limit of 3 photos. It is top-level and public, so other files can read it.
 */
const val LIMIT_UPLOAD_PHOTOS_IN_DIET_IN = 3
