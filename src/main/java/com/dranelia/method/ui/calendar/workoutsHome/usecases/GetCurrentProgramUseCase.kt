/*
 * Produces the current training program for the workouts calendar as a flow of API states. When
 * the cache metadata is still valid and a stored program exists, it emits that program and stops.
 * Otherwise it fetches from the remote repository and stamps plan and week-block ids onto every
 * workout. It then saves the program and a metadata row for "table_current_program" in parallel
 * and emits the same entity converted to UI data. Conversion derives the toolbar title, the first
 * incomplete week index, and per-week workout item lists from string resources.
 */
package com.dranelia.method.ui.calendar.workoutsHome.usecases

import android.content.Context
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchSimply
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.data.entities.CurrentProgramEntity
import com.dranelia.method.data.entities.MetadataEntity
import com.dranelia.method.data.repository.general.GeneralRepository
import com.dranelia.method.data.repository.program.RemoteProgramRepository
import com.dranelia.method.domain.program.programList.repository.LocalProgramRepository
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.Workout
import com.dranelia.method.model.WorkoutCalendarWeek
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.CurrentProgramLoadState
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.CurrentProgramUiData
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.CurrentProgramWeekData
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.CurrentProgramWorkoutItem
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class GetCurrentProgramUseCase @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val remoteProgramRepository: RemoteProgramRepository,
    private val localProgramRepository: LocalProgramRepository,
    private val generalRepository: GeneralRepository
) {
    /**
     * The save and clear jobs run in this scope rather than the collector's coroutine, so
     * cancelling collection does not cancel them. SupervisorJob keeps one failed job from
     * cancelling its siblings or the scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * forceRefresh skips the cache check entirely, and clearCacheFirst wipes the stored program
     * and its metadata before fetching. Collectors only ever receive Error or Success; Loading
     * states from the remote flow are dropped.
     */
    operator fun invoke(
        isTrialMember: Boolean,
        forceRefresh: Boolean = false,
        clearCacheFirst: Boolean = false
    ): Flow<ApiState<CurrentProgramUiData>> = flow {

        if (!forceRefresh) {
            // emitValidCache returns true only after it has emitted cached data, so the flow
            // completes here without any network call.
            if (emitValidCache(this)) return@flow
        }

        if (clearCacheFirst) {
            // Both clears run concurrently. awaitAll rethrows the first failure, which would end
            // this flow with that exception before any fetch.
            listOf(
                scope.async(Dispatchers.IO) {
                    localProgramRepository.clearCurrentProgram()
                },
                scope.async(Dispatchers.IO) {
                    generalRepository.clearMetadataOfTable("table_current_program")
                }).awaitAll()
        }

        remoteProgramRepository.fetchCurrentProgram(isTrialMember).catchSimply().collect { state ->
            when (state) {
                is ApiState.Loading -> Unit
                is ApiState.Error -> emit(state)

                is ApiState.Success -> {
                    val programData = state.data

                    val currentProgramInfo = programData?.programInfo

                    //SET WORKOUT PLAN ID AND WEEK BLOCK ID FOR EACH WORKOUT.
                    val workoutPlan = programData?.workoutPlan.apply {
                        // apply returns its receiver, so workoutPlan is the same fetched object
                        // mutated in place. For a plan "P" with a week whose block is "B", every
                        // non-null workout in that week gets workoutPlanId "P" and workoutBlockId
                        // "B"; null weeks and workouts are skipped.
                        val currentWorkoutId = this?.workoutPlanId

                        this?.workoutsByWeek?.forEach { week ->
                            val currentWeekWorkoutId = week?.workoutBlockId
                            week?.workoutsList?.forEach { workout ->
                                workout?.workoutPlanId = currentWorkoutId
                                workout?.workoutBlockId = currentWeekWorkoutId
                            }
                        }
                    }

                    // If programData is null, every field here is null and convertToUiData reports
                    // NO_PROGRAM.
                    val program = CurrentProgramEntity(
                        goalInfo = programData?.goalInfo,
                        programInfo = currentProgramInfo,
                        workoutPlan = workoutPlan
                    )

                    //SAVE CURRENT PROGRAM INTO DATABASE
                    val saveCurrentProgramJob = scope.async(Dispatchers.IO) {
                        withRetry(10) {
                            localProgramRepository.saveOrReplaceCurrentProgram(program)
                        }
                    }

                    //SAVE METADATA FOR CURRENT PROGRAM CALENDAR DATA
                    val saveCurrentProgramMetaJob = scope.async(Dispatchers.IO) {
                        // The table name must match the one given to isCacheValid and
                        // clearMetadataOfTable, or cache validity and clearing would look at a
                        // different row.
                        val metaData = MetadataEntity(
                            tableName = "table_current_program", processTime = System.currentTimeMillis(), responseIsSuccess = true
                        )
                        generalRepository.insertMetadata(metaData)
                    }

                    // Persistence failures are only logged, so Success is still emitted with the
                    // fetched data even when nothing was saved.
                    try {
                        listOf(saveCurrentProgramJob, saveCurrentProgramMetaJob).awaitAll()
                    } catch (e: Exception) {
                        e.printDebugStackTrace()
                    }

                    // Emitting from inside collect stays in the flow's own coroutine, which the
                    // flow builder requires.
                    emit(ApiState.Success(convertToUiData(program)))
                }
            }
        }
    }.flowOn(Dispatchers.IO)

    private suspend fun emitValidCache(
        collector: FlowCollector<ApiState<CurrentProgramUiData>>
    ): Boolean {
        // An invalid cache returns false, so the caller goes on to the remote fetch.
        val isCacheValid = generalRepository.isCacheValid("table_current_program")
        if (!isCacheValid) {
            return false
        }

        // Only the first value of the local flow is read; an empty flow or a null program also
        // returns false and triggers a fetch.
        val cached = localProgramRepository.getCurrentProgram().firstOrNull() ?: return false
        collector.emit(ApiState.Success(convertToUiData(cached)))
        return true
    }

    private fun convertToUiData(
        currentProgramEntity: CurrentProgramEntity
    ): CurrentProgramUiData {
        // A missing plan yields the NO_PROGRAM state with every other field left at its default.
        if (currentProgramEntity.workoutPlan == null) {
            return CurrentProgramUiData(loadState = CurrentProgramLoadState.NO_PROGRAM)
        }

        // The count includes null week entries, so it is the list size rather than the number of
        // rendered weeks.
        val totalWeek = currentProgramEntity.workoutPlan?.workoutsByWeek?.size ?: 0

        var programToolbarTitle: String = currentProgramEntity.programInfo?.title ?: ""

        // For title "Strength" with 4 weeks, phase_and_weeks is formatted with ("Strength", 4),
        // and with 1 week phase_and_one_week is used. With 0 weeks the bare title stays.
        if (totalWeek > 0) {
            programToolbarTitle = if (totalWeek == 1) {
                appContext.getString(R.string.phase_and_one_week, programToolbarTitle)
            } else {
                appContext.getString(R.string.phase_and_weeks, programToolbarTitle, totalWeek)
            }
        }

        val firstIncompleteWeekIndex = getInitPageIndexFor(currentProgramEntity)

        // Missing ids and cover become empty strings. workoutPlanId is read from
        // programInfo.workoutBlockId, not from the plan.
        return CurrentProgramUiData(
            loadState = CurrentProgramLoadState.HAS_PROGRAM,
            programId = currentProgramEntity.programInfo?.id ?: "",
            programName = currentProgramEntity.programInfo?.programName.ifNullOrBlank { appContext.getString(R.string.program_name) },
            imageUrl = currentProgramEntity.programInfo?.cover16x9 ?: "",
            totalWeeks = totalWeek,
            toolbarTitle = programToolbarTitle,
            firstIncompleteWeekIndex = firstIncompleteWeekIndex,
            workoutPlanId = currentProgramEntity.programInfo?.workoutBlockId ?: "",
            weekItems = convertWeekUiData(currentProgramEntity).toImmutableList()
        )
    }

    /**
     * Return the init page index for calendar program view pagger
     */
    private fun getInitPageIndexFor(currentProgramEntity: CurrentProgramEntity?): Int {
        // A null entity falls back to the first page.
        if (currentProgramEntity == null) return 0

        //CALCULATE CORRECT INDEX BY COMPLETE STATE & WEEK:(0 FOR FIRST WEEK)
        val workouts: List<WorkoutCalendarWeek?> =
            currentProgramEntity.workoutPlan?.workoutsByWeek ?: return 0

        // This returns the position of the first non-null week that is not completed, skipping
        // nulls. For example, [completed, null, incomplete] gives 2.
        for (index in workouts.indices) {
            val week = workouts[index]
            if (week == null) continue

            if (!week.isCompletedWeek) {
                return index
            }
        }

        // With every week completed, or an empty list, the pager opens on the first week.
        return 0
    }

    /**
     * Convert program entity to program ui data
     */
    private fun convertWeekUiData(currentProgramEntity: CurrentProgramEntity): List<CurrentProgramWeekData> {
        //CONVERT EACH WEEK DATA TO UI
        return mutableListOf<CurrentProgramWeekData>().apply {
            val workouts: List<WorkoutCalendarWeek?>? =
                currentProgramEntity.workoutPlan?.workoutsByWeek

            if (workouts.isNullOrEmpty()) return@apply

            // Numbering uses the list position including skipped null weeks. For [w, null, w], the
            // resource receives 1 and 3, so week titles follow the data positions.
            workouts.forEachIndexed { index, weekData ->
                if (weekData == null) return@forEachIndexed

                val workoutItems = parseWorkoutItems(workoutItem = weekData)
                // A null lock flag counts as unlocked.
                val isLocked: Boolean = weekData.isLocked == true
                val weekName: String = appContext.getString(R.string.current_program_week_number, index + 1)

                add(
                    CurrentProgramWeekData(
                        weekTitle = weekName, isLocked = isLocked, workoutItems = workoutItems.toImmutableList()
                    )
                )
            }
        }
    }

    private fun parseWorkoutItems(workoutItem: WorkoutCalendarWeek): List<CurrentProgramWorkoutItem> {
        return mutableListOf<CurrentProgramWorkoutItem>().apply {
            val workoutsList: MutableList<Workout?>? = workoutItem.workoutsList
            if (workoutsList.isNullOrEmpty()) return@apply

            // As with weeks, a null workout is skipped but still consumes its number. A blank or
            // missing workoutTime picks the title without minutes; otherwise the time is passed as
            // the second argument.
            workoutsList.forEachIndexed { workoutIndex, workout ->
                if (workout == null) return@forEachIndexed
                val workoutTime = workout.workoutTime
                val uiTitle = if (workoutTime.isNullOrBlank()) {
                    appContext.getString(R.string.current_program_workout, workoutIndex + 1)
                } else {
                    appContext.getString(R.string.current_program_workout_and_min, workoutIndex + 1, workoutTime)
                }

                add(CurrentProgramWorkoutItem(workoutTitle = uiTitle, workout = workout))
            }
        }
    }
}
