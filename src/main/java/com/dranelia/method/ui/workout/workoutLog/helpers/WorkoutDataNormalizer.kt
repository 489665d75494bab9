/*
 * Rebuilds workout and exercise data by returning modified copies rather than changing the inputs,
 * so callers must keep the returned value. It covers loading a whole workout, adding and removing
 * sets, changing an exercise's type, swapping or switching an exercise, and applying timer, cardio
 * and input-enabled state across all pages. normalizeWorkoutData sends each exercise through the
 * private normalizeExerciseForWorkoutData, which first calls normalizeExerciseSetData, so the
 * stored totalSets decides how many sets survive before any default set is added. Across the
 * methods, sets that pass isNormalSet are numbered 1, 2, 3… and all other sets get a blank setNo.
 */
package com.dranelia.method.ui.workout.workoutLog.helpers

import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.model.MarkCompleteSet
import com.dranelia.method.model.Note
import com.dranelia.method.model.StrengthSetData
import com.dranelia.method.model.TimeSetData
import com.dranelia.method.model.Workout
import com.dranelia.method.model.getExerciseCode
import com.dranelia.method.ui.setup.WeightUnit
import javax.inject.Inject
import kotlinx.collections.immutable.ImmutableList

/**
 * Has no fields, so one instance can serve every caller.
 */
class WorkoutDataNormalizer @Inject constructor() {

  /**
   * Returns null only for a null workout. An exercise with a blank code gets one from
   * getExerciseCode, using its level and exercise index in the input. A level is left out only
   * when it has no exercises, so later levels move up. For example, levels [[A], [], [B]] become
   * [[A], [B]], but B's generated code still uses level index 2.
   */
  fun normalizeWorkoutData(
    workoutData: Workout?,
    defaultWeightUnit: WeightUnit
  ): Workout? {
    if (workoutData == null) return null

    return workoutData.copy(
      exerciseList = arrayListOf<ArrayList<Exercise>>().apply {
        // A null exerciseList gives an empty outer list, not null.
        workoutData.exerciseList?.forEachIndexed { levelIndex, level ->
          val normalizedLevel = arrayListOf<Exercise>()
          level.forEachIndexed { exerciseIndex, exercise ->
            val exerciseWithRequiredData =
              if (exercise.code.isNullOrBlank()) {
                exercise.copy(
                  code = levelIndex.getExerciseCode(exerciseIndex)
                )
              } else {
                exercise
              }
            normalizedLevel.add(normalizeExerciseForWorkoutData(exerciseWithRequiredData, defaultWeightUnit))
          }
          if (normalizedLevel.isNotEmpty()) {
            add(normalizedLevel)
          }
        }
      }
    )
  }

  /**
   * Returns null for any kind other than STRENGTH or TIME. For strength, the new setNo counts only
   * normal sets, while totalSets counts every set. For example, if three sets exist and two pass
   * isNormalSet, the new set gets setNo "3" and totalSets becomes "4".
   */
  fun addNewSetTo(exercise: Exercise): Exercise? {
    return when (exercise.exerciseKind) {
      ExerciseType.STRENGTH -> {
        val strengthSets = exercise.strengthSets?.toMutableList() ?: mutableListOf()
        val normalSetsCount = strengthSets.count { it.isNormalSet() }
        strengthSets.add(
          StrengthSetData(
            setNo = (normalSetsCount + 1).toString(),
            total_weights = "",
            totalReps = "",
            setCode = "1",
            localId = System.nanoTime() + normalSetsCount
          )
        )
        exercise.copy(
          strengthSets = strengthSets,
          totalSets = strengthSets.size.toString()
        )
      }

      ExerciseType.TIME -> {
        // Clears isInProgress on every existing set whose isShowTimer is true before the new set
        // is appended.
        val timeSets = exercise.timeSets?.map { timeSet ->
          if (timeSet.isShowTimer()) {
            timeSet.copy(isInProgress = false)
          } else {
            timeSet
          }
        }?.toMutableList() ?: mutableListOf()
        // Unlike the strength branch, the appended time set has a blank setNo, and totalSets is
        // the full list size.
        timeSets.add(TimeSetData(setNo = "", completedTime = "0", setCode = "1"))
        exercise.copy(
          timeSets = timeSets,
          totalSets = timeSets.size.toString()
        )
      }

      else -> null
    }
  }

  /**
   * Returns null when the list is null or empty, or when setIndex is out of range. The remaining
   * sets keep their old setNo values and are not renumbered.
   */
  fun removeSetFromExercise(
    exercise: Exercise,
    setIndex: Int
  ): Exercise? {
    return when (exercise.exerciseKind) {
      ExerciseType.STRENGTH -> {
        val strengthSets = exercise.strengthSets?.toMutableList()
        if (strengthSets.isNullOrEmpty() || setIndex !in strengthSets.indices) {
          null
        } else {
          strengthSets.removeAt(setIndex)
          // Decrements the stored totalSets instead of recounting the list, and stops at zero. For
          // example, totalSets "4" with three sets gives "3" while two sets remain. A totalSets
          // that is not a number becomes "0".
          val updatedTotalSets = (exercise.totalSets?.toIntOrNull() ?: 0).let { totalSets ->
            if (totalSets > 0) totalSets - 1 else totalSets
          }
          exercise.copy(
            strengthSets = strengthSets,
            totalSets = updatedTotalSets.toString()
          )
        }
      }

      ExerciseType.TIME -> {
        val timeSets = exercise.timeSets?.toMutableList()
        if (timeSets.isNullOrEmpty() || setIndex !in timeSets.indices) {
          null
        } else {
          timeSets.removeAt(setIndex)
          val updatedTotalSets = (exercise.totalSets?.toIntOrNull() ?: 0).let { totalSets ->
            if (totalSets > 0) totalSets - 1 else totalSets
          }
          exercise.copy(
            timeSets = timeSets,
            totalSets = updatedTotalSets.toString()
          )
        }
      }

      else -> null
    }
  }

  /**
   * Builds on currentExercise and takes only the type, restTime and, for time, exerciseTime from
   * editedExercise. When the type does not change, the current sets are kept. When it does, the
   * edited sets are used and padded up to the largest of the current strength count, the current
   * time count and the current planned count. For example, a current TIME exercise with 3 time
   * sets and totalSets "4", edited to STRENGTH with 1 set, gets 3 empty sets added, 4 in total.
   * totalSets itself is not changed. Any other kind returns currentExercise unchanged.
   */
  fun applyExerciseEditResult(
    currentExercise: Exercise,
    editedExercise: Exercise,
    defaultWeightUnit: WeightUnit
  ): Exercise {
    val sameType = currentExercise.exerciseKind == editedExercise.exerciseKind
    val currentPlannedSets = currentExercise.totalSets?.toIntOrNull() ?: 0

    return when (editedExercise.exerciseKind) {
      ExerciseType.STRENGTH -> {
        val targetSetCount = maxOf(
          currentExercise.strengthSets?.size ?: 0,
          currentExercise.timeSets?.size ?: 0,
          currentPlannedSets
        )
        val strengthSets =
          if (sameType) ArrayList(currentExercise.strengthSets ?: arrayListOf()) else ArrayList(editedExercise.strengthSets ?: arrayListOf())
        if (strengthSets.size < targetSetCount) {
          // Padding sets are numbered from 1 by their padding position, not after the existing
          // sets. In the example above, the added sets are "1", "2" and "3".
          repeat(targetSetCount - strengthSets.size) { index ->
            strengthSets.add(StrengthSetData.getEmptyData((index + 1).toString()))
          }
        }
        // Clears the time, cardio and mark-complete data. It keeps the current weightType and uses
        // the default unit only when that weightType is blank.
        currentExercise.copy(
          exerciseType = ExerciseType.STRENGTH.toString(),
          restTime = editedExercise.restTime,
          isCompleted = if (sameType) currentExercise.isCompleted else editedExercise.isCompleted,
          strengthSets = strengthSets,
          timeSets = null,
          cardioDetails = null,
          markCompleteSets = null,
          weightType = currentExercise.weightType.ifNullOrBlank { defaultWeightUnit.toString() }
        )
      }

      ExerciseType.TIME -> {
        val targetSetCount = maxOf(
          currentExercise.strengthSets?.size ?: 0,
          currentExercise.timeSets?.size ?: 0,
          currentPlannedSets
        )
        val timeSets =
          if (sameType) ArrayList(currentExercise.timeSets ?: arrayListOf()) else ArrayList(editedExercise.timeSets ?: arrayListOf())
        if (timeSets.size < targetSetCount) {
          repeat(targetSetCount - timeSets.size) { index ->
            timeSets.add(
              TimeSetData(
                setNo = (index + 1).toString(),
                setCode = "1"
              )
            )
          }
        }
        // Clears strength, cardio and mark-complete data and leaves weightType as it was.
        currentExercise.copy(
          exerciseType = ExerciseType.TIME.toString(),
          restTime = editedExercise.restTime,
          isCompleted = if (sameType) currentExercise.isCompleted else editedExercise.isCompleted,
          strengthSets = null,
          timeSets = timeSets,
          cardioDetails = null,
          markCompleteSets = null,
          exerciseTime = editedExercise.exerciseTime
        )
      }

      else -> currentExercise
    }
  }

  /**
   * Picks the number of sets and then resets every set's values. If the plan is 0 or nothing is
   * loaded, the count is the larger of the two, and at least 1. If fewer sets are planned than
   * loaded, it keeps every loaded set. Otherwise it uses the plan. Examples: plan 3 with 5 loaded
   * gives 5; plan 4 with 2 loaded gives 4; 0 and 0 gives 1.
   */
  fun prepareAddedExerciseSets(exercise: Exercise): Exercise {
    return when (exercise.exerciseKind) {
      ExerciseType.STRENGTH -> {
        val plannedSetCount = exercise.totalSets?.toIntOrNull() ?: 0
        val loadedSetCount = exercise.strengthSets?.size ?: 0
        val targetSetCount = when {
          // The 1 in maxOf makes sure an added exercise never starts with zero sets.
          plannedSetCount <= 0 || loadedSetCount == 0 -> maxOf(plannedSetCount, loadedSetCount, 1)
          plannedSetCount < loadedSetCount -> loadedSetCount
          else -> plannedSetCount
        }
        val strengthSets = arrayListOf<StrengthSetData>()
        var normalSetCount = 0

        repeat(targetSetCount) { index ->
          val loadedSet =
            exercise.strengthSets?.getOrNull(index) ?: StrengthSetData(localId = System.nanoTime())
          // Normal sets are renumbered and their setCode is reset to "1". Other sets keep their
          // setCode but get a blank setNo. Weights and reps are cleared either way.
          val setToAdd = if (loadedSet.isNormalSet()) {
            normalSetCount++
            loadedSet.copy(
              setNo = normalSetCount.toString(),
              total_weights = "",
              totalReps = "",
              setCode = "1"
            )
          } else {
            loadedSet.copy(
              setNo = "",
              total_weights = "",
              totalReps = ""
            )
          }
          strengthSets.add(setToAdd)
        }

        exercise.copy(
          strengthSets = strengthSets,
          totalSets = targetSetCount.toString()
        )
      }

      ExerciseType.TIME -> {
        val plannedSetCount = exercise.totalSets?.toIntOrNull() ?: 0
        val loadedSetCount = exercise.timeSets?.size ?: 0
        // Uses the same target-count rule as the strength branch.
        val targetSetCount = when {
          plannedSetCount <= 0 || loadedSetCount == 0 -> maxOf(plannedSetCount, loadedSetCount, 1)
          plannedSetCount < loadedSetCount -> loadedSetCount
          else -> plannedSetCount
        }
        val timeSets = arrayListOf<TimeSetData>()
        var normalSetCount = 0

        repeat(targetSetCount) { index ->
          val loadedSet = exercise.timeSets?.getOrNull(index) ?: TimeSetData.emptyData
          // Clears completedTime for every set. Normal sets also get setCode "1" and a running
          // setNo.
          val setToAdd = if (loadedSet.isNormalSet()) {
            normalSetCount++
            loadedSet.copy(
              setNo = normalSetCount.toString(),
              completedTime = "",
              setCode = "1"
            )
          } else {
            loadedSet.copy(
              setNo = "",
              completedTime = ""
            )
          }
          timeSets.add(setToAdd)
        }

        exercise.copy(
          timeSets = timeSets,
          totalSets = targetSetCount.toString()
        )
      }

      else -> exercise
    }
  }

  /**
   * Treats totalSets as the exact set count. Loaded sets past that count are dropped, and missing
   * ones are filled with blank sets. If totalSets is 0 or not a number, the list is empty. For
   * example, totalSets "2" with three loaded sets keeps the first two.
   */
  fun normalizeExerciseSetData(exercise: Exercise): Exercise {
    return when (exercise.exerciseKind) {
      ExerciseType.STRENGTH -> {
        var normalSetCount = 0
        exercise.copy(
          strengthSets = ArrayList<StrengthSetData>().apply {
            val totalSets = exercise.totalSets?.toIntOrNull() ?: 0
            repeat(totalSets) { setIndex ->
              var strengthSet = exercise.strengthSets?.getOrNull(setIndex) ?: StrengthSetData(
                setNo = "",
                total_weights = "",
                totalReps = "",
                setCode = "1",
                localId = System.nanoTime() + setIndex
              )
              // A localId of 0 counts as unset, so it is replaced. Adding setIndex to the value
              // keeps sets filled in the same loop from sharing the same nanoTime reading.
              if (strengthSet.localId == 0L) {
                strengthSet = strengthSet.copy(localId = System.nanoTime() + setIndex)
              }
              // Numbering only counts normal sets. For example, if the second of three sets is not
              // normal, the setNo values are "1", "", "2".
              val normalizedSet = if (strengthSet.isNormalSet()) {
                normalSetCount++
                strengthSet.copy(
                  setNo = normalSetCount.toString()
                )
              } else {
                strengthSet.copy(
                  setNo = ""
                )
              }
              add(normalizedSet)
            }
          },
          exerciseType = ExerciseType.STRENGTH.toString()
        )
      }

      ExerciseType.TIME -> {
        var normalSetCount = 0
        // The time branch clears strengthSets, but the strength branch leaves timeSets as they
        // were.
        exercise.copy(
          strengthSets = null,
          timeSets = ArrayList<TimeSetData>().apply {
            val totalSets = exercise.totalSets?.toIntOrNull() ?: 0
            repeat(totalSets) { setIndex ->
              val timeSet = exercise.timeSets?.getOrNull(setIndex) ?: TimeSetData(
                setNo = "",
                completedTime = "0",
                setCode = "1"
              )
              val normalizedSet = if (timeSet.isNormalSet()) {
                normalSetCount++
                timeSet.copy(
                  setNo = normalSetCount.toString()
                )
              } else {
                timeSet.copy(
                  setNo = ""
                )
              }
              add(normalizedSet)
            }
          }
        )
      }

      else -> exercise.copy(strengthSets = null, timeSets = null)
    }
  }

  /**
   * Keeps the swapped exercise's own fields but carries over the current exercise's progress,
   * sets, notes and type. Only the set container that matches the current kind is kept; the others
   * become null. The code is exerciseCode unless it is null or blank, then the current code, then
   * "". exerciseIdBeforeSwitch keeps an existing value, so repeated swaps still point to the first
   * exercise id.
   */
  fun buildSwappedExercise(
    swappedExercise: Exercise,
    currentExercise: Exercise,
    isIgnoreSwitch: Boolean,
    validUserNote: Note?,
    exerciseCode: String?,
    listOfLevelExercises: ImmutableList<Exercise>
  ): Exercise {
    return swappedExercise.copy(
      code = exerciseCode.ifNullOrBlank { currentExercise.code ?: "" },
      restTime = currentExercise.restTime,
      isCompleted = currentExercise.isCompleted,
      totalSets = currentExercise.totalSets,
      weightType = currentExercise.weightType,
      strengthSets = if (currentExercise.exerciseKind == ExerciseType.STRENGTH) currentExercise.strengthSets else null,
      timeSets = if (currentExercise.exerciseKind == ExerciseType.TIME) currentExercise.timeSets else null,
      exerciseTime = if (currentExercise.exerciseKind == ExerciseType.TIME) currentExercise.exerciseTime else null,
      cardioDetails = if (currentExercise.exerciseKind == ExerciseType.CARDIO) currentExercise.cardioDetails else null,
      markCompleteSets = if (currentExercise.exerciseKind == ExerciseType.MARK_AS_COMPLETE) currentExercise.markCompleteSets else null,
      exerciseType = currentExercise.exerciseType,
      intensity = currentExercise.intensity,
      userNote = validUserNote,
      isIgnoreSwitch = isIgnoreSwitch,
      localCacheUserNotes = currentExercise.localCacheUserNotes,
      exerciseNotes = currentExercise.exerciseNotes,
      originExerciseId = currentExercise.originExerciseId,
      exerciseIdBeforeSwitch = currentExercise.exerciseIdBeforeSwitch ?: currentExercise.exerciseId,
      subExercises = listOfLevelExercises
    )
  }

  /**
   * Same carry-over as buildSwappedExercise, except weightType is kept only for STRENGTH and
   * subExercises is not set.
   */
  fun buildSwitchedExercise(
    switchedExercise: Exercise,
    currentExercise: Exercise,
    isIgnoreSwitch: Boolean,
    validUserNote: Note?,
    exerciseCode: String?
  ): Exercise {
    return switchedExercise.copy(
      code = exerciseCode.ifNullOrBlank { currentExercise.code ?: "" },
      restTime = currentExercise.restTime,
      isCompleted = currentExercise.isCompleted,
      totalSets = currentExercise.totalSets,
      weightType = if (currentExercise.exerciseKind == ExerciseType.STRENGTH) currentExercise.weightType else null,
      strengthSets = if (currentExercise.exerciseKind == ExerciseType.STRENGTH) currentExercise.strengthSets else null,
      timeSets = if (currentExercise.exerciseKind == ExerciseType.TIME) currentExercise.timeSets else null,
      exerciseTime = if (currentExercise.exerciseKind == ExerciseType.TIME) currentExercise.exerciseTime else null,
      cardioDetails = if (currentExercise.exerciseKind == ExerciseType.CARDIO) currentExercise.cardioDetails else null,
      markCompleteSets = if (currentExercise.exerciseKind == ExerciseType.MARK_AS_COMPLETE) currentExercise.markCompleteSets else null,
      exerciseType = currentExercise.exerciseType,
      intensity = currentExercise.intensity,
      userNote = validUserNote,
      isIgnoreSwitch = isIgnoreSwitch,
      localCacheUserNotes = currentExercise.localCacheUserNotes,
      exerciseNotes = currentExercise.exerciseNotes,
      originExerciseId = currentExercise.originExerciseId,
      exerciseIdBeforeSwitch = currentExercise.exerciseIdBeforeSwitch ?: currentExercise.exerciseId
    )
  }

  /**
   * Chooses the branch from the exerciseType argument, not from the exercise's own kind. Returns
   * null when the matching list is null or the index is missing. setCode is stored as given,
   * without trimming or uppercasing, and no renumbering happens.
   */
  fun applySetTypeToExercise(
    exercise: Exercise,
    setIndex: Int,
    setCode: String,
    exerciseType: ExerciseType
  ): Exercise? {
    return when (exerciseType) {
      ExerciseType.STRENGTH -> {
        val strengthSets = exercise.strengthSets?.toMutableList() ?: return null
        val set = strengthSets.getOrNull(setIndex) ?: return null
        strengthSets[setIndex] = set.copy(
          setCode = setCode
        )
        exercise.copy(
          strengthSets = strengthSets
        )
      }

      ExerciseType.TIME -> {
        val timeSets = exercise.timeSets?.toMutableList() ?: return null
        val set = timeSets.getOrNull(setIndex) ?: return null
        timeSets[setIndex] = set.copy(setCode = setCode)
        exercise.copy(
          timeSets = timeSets
        )
      }

      else -> null
    }
  }

  /**
   * Turns on input for every strength set on every page. Only the time exercise at the given page
   * and exercise index is updated. A null or empty list gives empty pages and no progress update.
   */
  fun applyTimerExerciseFinished(
    exerciseList: ArrayList<ArrayList<Exercise>>?,
    pageIndex: Int,
    exerciseIndex: Int,
    setIndex: Int,
    exerciseTime: Int,
    remainingTime: Int
  ): TimerFinishedResult {
    if (exerciseList.isNullOrEmpty()) {
      return TimerFinishedResult(
        pages = arrayListOf(),
        shouldUpdateProgress = false
      )
    }

    var showPrompt = false
    val updatedExerciseList =
      arrayListOf<ArrayList<Exercise>>().apply {
        exerciseList.forEachIndexed { levelIndex, level ->
          val updatedLevel =
            arrayListOf<Exercise>().apply {
              level.forEachIndexed { levelExerciseIndex, exercise ->
                val updatedExercise = when (exercise.exerciseKind) {
                  ExerciseType.STRENGTH -> exercise.copy(
                    strengthSets = exercise.strengthSets?.map {
                      it.copy(isInputEnabled = true)
                    }
                  )

                  ExerciseType.TIME -> {
                    if (levelIndex == pageIndex && levelExerciseIndex == exerciseIndex) {
                      val updatedTimeSets =
                        exercise.timeSets?.mapIndexed { timeSetIndex, timeSet ->
                          if (timeSetIndex == setIndex) {
                            // The completed time is the time used. For example, exerciseTime 60
                            // with remainingTime 15 stores "45".
                            timeSet.copy(
                              completedTime = (exerciseTime - remainingTime).toString(),
                              isInProgress = false
                            )
                          } else {
                            timeSet
                          }
                        }
                      val totalSetCount = exercise.totalSets?.toIntOrNull() ?: 0
                      val completedSetCount = updatedTimeSets?.count { it.isComplete() } ?: 0
                      // Marks the exercise complete only when totalSets is at least 1 and no
                      // larger than the number of complete sets. For example, totalSets 3 with 3
                      // complete sets sets isCompleted to 1 and shouldUpdateProgress to true,
                      // while totalSets 0 never does.
                      if (totalSetCount in 1..completedSetCount) {
                        showPrompt = true
                        exercise.copy(
                          timeSets = updatedTimeSets,
                          isCompleted = 1
                        )
                      } else {
                        exercise.copy(
                          timeSets = updatedTimeSets
                        )
                      }
                    } else {
                      exercise
                    }
                  }

                  else -> exercise
                }
                add(updatedExercise)
              }
            }
          // Each level is wrapped in a new ArrayList, so the returned pages share no list objects
          // with the input.
          add(ArrayList(updatedLevel))
        }
      }

    return TimerFinishedResult(
      pages = updatedExerciseList,
      shouldUpdateProgress = showPrompt
    )
  }

  /**
   * Sets isInputEnabled on every strength set in every level; other kinds pass through as they
   * are. A null list gives an empty list, and an exercise whose strengthSets is null keeps it
   * null.
   */
  fun applyInputEnabledToStrengthSets(
    exerciseList: ArrayList<ArrayList<Exercise>>?,
    inputEnabled: Boolean
  ): ArrayList<ArrayList<Exercise>> {
    return arrayListOf<ArrayList<Exercise>>().apply {
      exerciseList?.forEach { level ->
        add(
          ArrayList<Exercise>().apply {
            level.forEach { exercise ->
              add(
                when (exercise.exerciseKind) {
                  ExerciseType.STRENGTH -> exercise.copy(
                    strengthSets = exercise.strengthSets?.map {
                      it.copy(isInputEnabled = inputEnabled)
                    }?.let { ArrayList(it) }
                  )

                  else -> exercise
                }
              )
            }
          }
        )
      }
    }
  }

  /**
   * Returns a null exercise and no progress update when cardioDetails is null. Otherwise every
   * phase has its in-progress and restart flags cleared.
   */
  fun applyCardioExerciseFinished(
    exercise: Exercise,
    isComplete: Boolean
  ): CardioFinishedResult {
    val currentDetails = exercise.cardioDetails ?: return CardioFinishedResult(
      updatedExercise = null,
      shouldUpdateProgress = false
    )
    // Only a completed cardio run that is being marked complete keeps its phase durations
    val isResetState = !(exercise.cardioCompletedTime > 0L && isComplete)
    // The prompt flag is true only when the completion state changes: a reset of an exercise that
    // was 1, or a completion of one that was not 1.
    val shouldShowUnsavedWorkoutPrompt = if (isResetState) {
      exercise.isCompleted == 1
    } else {
      exercise.isCompleted != 1
    }
    val updatedDetails = if (isResetState) {
      // A reset zeroes each phase's completedTime and sets isCompleted to null instead of 0.
      currentDetails.map { detail ->
        detail.copy(
          completedTime = 0L,
          isInProgress = false,
          killedStartAgain = false
        )
      }
    } else {
      currentDetails.map { detail ->
        detail.copy(
          isInProgress = false,
          killedStartAgain = false
        )
      }
    }

    return CardioFinishedResult(
      updatedExercise = exercise.copy(
        cardioDetails = updatedDetails,
        isCompleted = if (isResetState) null else 1
      ),
      shouldUpdateProgress = shouldShowUnsavedWorkoutPrompt
    )
  }

  /**
   * Runs normalizeExerciseSetData first and then adjusts the result per kind. For strength, every
   * set gets a fresh localId, replacing any value from the first step. Its setCode is trimmed and
   * uppercased, and a null setCode becomes "1".
   */
  private fun normalizeExerciseForWorkoutData(
    exercise: Exercise,
    defaultWeightUnit: WeightUnit
  ): Exercise {
    val normalizedExercise = normalizeExerciseSetData(exercise)
    return when (normalizedExercise.exerciseKind) {
      ExerciseType.STRENGTH -> {
        val strengthSets =
          ArrayList<StrengthSetData>().apply {
            normalizedExercise.strengthSets?.forEach { strengthSet ->
              add(strengthSet.copy(localId = System.nanoTime(), setCode = strengthSet.setCode?.trim()?.uppercase() ?: "1"))
            }
          }.ifEmpty { arrayListOf(StrengthSetData.getEmptyData("1")) }

        normalizedExercise.copy(
          strengthSets = strengthSets,
          totalSets = maxOf(normalizedExercise.totalSets?.toIntOrNull() ?: 0, strengthSets.size).toString(),
          weightType = normalizedExercise.weightType.ifNullOrBlank { defaultWeightUnit.toString() }
        )
      }

      ExerciseType.MARK_AS_COMPLETE -> {
        // Keeps only the first mark-complete entry, and only if its isCompleted is not blank.
        // Otherwise it uses MarkCompleteSet("false"), so the result is always a one-item list.
        val markCompleteSet = normalizedExercise.markCompleteSets?.firstOrNull()
          ?.takeIf { it.isCompleted.isNullOrBlank().not() }
          ?: MarkCompleteSet("false")

        normalizedExercise.copy(
          markCompleteSets = arrayListOf(markCompleteSet)
        )
      }

      else -> normalizedExercise.copy(
        weightType = normalizedExercise.weightType.ifNullOrBlank { defaultWeightUnit.toString() }
      )
    }
  }
}
