package com.dranelia.method.service.workout

/**
 * The kind of countdown WorkoutTimerService runs: a timed exercise, a cardio exercise, or the
 * rest between sets. Travels in a parcel by name (see WorkoutTimerData).
 */
enum class WorkoutTimerType {
    TIMED,
    CARDIO,
    REST
}
