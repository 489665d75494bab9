/*
 * Carries a workout timer's state (remaining workout seconds, rest seconds, timer type and two
 * phase enums) so it can be passed as a Parcelable. Companion factories build the rest, timed and
 * cardio variants, each fixing typeOfTimer. The parcel constructor reads the fields in the same
 * order writeToParcel writes them: two longs, then three enum names. Derived properties turn the
 * matching counter into milliseconds and flag work phases.
 */
package com.dranelia.method.service.workout

import android.os.Parcel
import android.os.Parcelable

data class WorkoutTimerData(
    val workoutRemainTimeInSecond: Long = 0L,
    val restTimeInSecond: Long = 0L,
    val typeOfTimer: WorkoutTimerType,
    val phaseOfTimer: CardioTimerPhase = CardioTimerPhase.NONE,
    val cardioPhase: WorkoutTimerCardioPhase = WorkoutTimerCardioPhase.NONE
): Parcelable {
    /**
     * Reads must mirror writeToParcel's order; enums come back by name, so a missing or unknown
     * name throws.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readLong(),
            WorkoutTimerType.valueOf(parcel.readString()!!),
            CardioTimerPhase.valueOf(parcel.readString()!!),
            WorkoutTimerCardioPhase.valueOf(parcel.readString()!!)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeLong(workoutRemainTimeInSecond)
            writeLong(restTimeInSecond)
            writeString(typeOfTimer.name)
            writeString(phaseOfTimer.name)
            writeString(cardioPhase.name)
        }

    }

    override fun describeContents(): Int = 0

    companion object {
        /**
         * Rest data leaves workoutRemainTimeInSecond at 0 and uses phase LAST, yet isWorkoutTime
         * stays false because the type is REST.
         */
        fun createRestTimerData(restTimeInSecond: Long): WorkoutTimerData {
            return WorkoutTimerData(
                    restTimeInSecond = restTimeInSecond,
                    typeOfTimer = WorkoutTimerType.REST,
                    phaseOfTimer = CardioTimerPhase.LAST
            )

        }

        fun createTimedTimerData(workoutRemainTimeInSecond: Long, phaseOfTimer: CardioTimerPhase, restTimeInSecond: Long = 0L): WorkoutTimerData {
            return WorkoutTimerData(
                    workoutRemainTimeInSecond = workoutRemainTimeInSecond,
                    restTimeInSecond = restTimeInSecond,
                    typeOfTimer = WorkoutTimerType.TIMED,
                    phaseOfTimer = phaseOfTimer
            )
        }

        /**
         * Cardio data always carries restTimeInSecond 0.
         */
        fun createCardioTimerData(
                workoutRemainTimeInSecond: Long,
                phaseOfTimer: CardioTimerPhase,
                cardioPhase: WorkoutTimerCardioPhase = WorkoutTimerCardioPhase.NONE
        ): WorkoutTimerData {
            return WorkoutTimerData(
                    workoutRemainTimeInSecond = workoutRemainTimeInSecond,
                    restTimeInSecond = 0L,
                    typeOfTimer = WorkoutTimerType.CARDIO,
                    phaseOfTimer = phaseOfTimer,
                    cardioPhase = cardioPhase
            )
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<WorkoutTimerData> {
            override fun createFromParcel(parcel: Parcel): WorkoutTimerData {
                return WorkoutTimerData(parcel)
            }

            override fun newArray(size: Int): Array<WorkoutTimerData?> {
                return arrayOfNulls(size)
            }
        }
    }

    val remainTimeInMilliseconds: Long
        get() {
            // Picks the counter for the type; for example, REST with restTimeInSecond 30 gives 30
            // * 1000 = 30000 ms, ignoring the workout counter.
            val remainTime = when (typeOfTimer) {
                WorkoutTimerType.TIMED, WorkoutTimerType.CARDIO -> workoutRemainTimeInSecond
                WorkoutTimerType.REST -> restTimeInSecond
                else -> 0L
            }

            return remainTime * 1000L
        }

    val isWorkoutTime: Boolean
        get() {
            // Only TIMED or CARDIO in MIDDLE or LAST counts as work; phase NONE gives false.
            val isPhaseMiddleOrLast = phaseOfTimer == CardioTimerPhase.MIDDLE || phaseOfTimer == CardioTimerPhase.LAST
            val isTypeTimedOrCardio = (typeOfTimer == WorkoutTimerType.TIMED || typeOfTimer == WorkoutTimerType.CARDIO)

            return isTypeTimedOrCardio && isPhaseMiddleOrLast
        }
}
