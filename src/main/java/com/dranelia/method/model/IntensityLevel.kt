/*
 * Lists five intensity ratings plus UNKNOWN and maps integer codes onto them.
 */
package com.dranelia.method.model

enum class IntensityLevel{
    TOO_EASY,
    EASY,
    JUST_RIGHT,
    HARD,
    TOO_HARD,
    UNKNOWN
}

/**
 * Null, or any value outside 0 to 4 such as 5 or -1, yields UNKNOWN.
 */
fun getIntensityLevelFromInt(level: Int?): IntensityLevel {
    return when (level) {
      0 -> IntensityLevel.TOO_EASY
      1 -> IntensityLevel.EASY
      2 -> IntensityLevel.JUST_RIGHT
      3 -> IntensityLevel.HARD
      4 -> IntensityLevel.TOO_HARD
      else -> IntensityLevel.UNKNOWN
    }
}
