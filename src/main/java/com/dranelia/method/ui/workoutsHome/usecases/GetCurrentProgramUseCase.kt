/*
 * Builds the workouts-home view of the user's current program, serving the stored copy when its
 * metadata row says it is valid and otherwise fetching from the remote source. On a fresh fetch
 * each workout is stamped with its plan and week ids, then the program and a validity metadata row
 * are saved in parallel and awaited before the data is converted and emitted. Conversion turns the
 * stored entity into week tabs, a title line and a starting page. Rolling programs classify each
 * week by its live start and end dates, while other programs treat every kept week as normal.
 */
package com.dranelia.method.ui.workoutsHome.usecases

import android.content.Context
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV3
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.common.dataHelper.utils.DateTimeConverter
import com.dranelia.method.data.local.entities.CurrentProgramEntity
import com.dranelia.method.data.local.entities.MetadataEntity
import com.dranelia.method.data.local.program.LocalProgramDataSource
import com.dranelia.method.data.remote.repository.general.GeneralRepository
import com.dranelia.method.data.remote.repository.program.RemoteProgramDataSource
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.WorkoutCalendarWeek
import com.dranelia.method.ui.workoutsHome.uiModel.CurrentProgramLoadState
import com.dranelia.method.ui.workoutsHome.uiModel.CurrentProgramUiData
import com.dranelia.method.ui.workoutsHome.uiModel.CurrentProgramWeekData
import com.dranelia.method.ui.workoutsHome.uiModel.CurrentProgramWorkoutItem
import com.dranelia.method.ui.workoutsHome.uiModel.WeekTabType
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlin.math.max
import kotlinx.collections.immutable.persistentListOf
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
    @param:ApplicationContext private val appContext: Context,
    private val remoteProgramDataSource: RemoteProgramDataSource,
    private val localProgramDataSource: LocalProgramDataSource,
    private val generalRepository: GeneralRepository,
    private val dateTimeConverter: DateTimeConverter
) {
    companion object {
        /**
         * Key shared by the validity check, the cache clear and the metadata insert, so all three
         * act on the same metadata row.
         */
        private const val TABLE_CURRENT_PROGRAM = "table_current_program"
        /**
         * Tried first when parsing live dates; the pattern without milliseconds is the fallback,
         * and both are read as UTC.
         */
        private const val DATE_TIME_FORMAT_UTC = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        private const val DATE_TIME_FORMAT_UTC_NO_MILLIS = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    }

    /**
     * SupervisorJob keeps one failed save from cancelling its sibling. Because this scope is not
     * the collector's, jobs started here keep running if the collector is cancelled mid-await.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * clearCacheFirst only matters when no cache is emitted, that is with forceRefresh or an
     * invalid cache; a valid cache without forceRefresh ends the flow before any clearing.
     */
    operator fun invoke(
        isTrialMember: Boolean,
        forceRefresh: Boolean = false,
        clearCacheFirst: Boolean = false
    ): Flow<ApiState<CurrentProgramUiData>> = flow {
        // When the cache is emitted, that single value is the whole flow and no network call is
        // made.
        if (!forceRefresh && emitValidCache(this)) return@flow
        // Both clears are awaited before fetching, so a fetch that then fails leaves no program
        // and no valid metadata behind.
        if (clearCacheFirst) {
            listOf(
                scope.async(Dispatchers.IO) {
                    localProgramDataSource.clearCurrentProgram()
                },
                scope.async(Dispatchers.IO) {
                    generalRepository.clearMetadataOfTable(TABLE_CURRENT_PROGRAM)
                }
            ).awaitAll()
        }
        // Loading states are dropped, so collectors only ever see Success or Error from this flow.
        remoteProgramDataSource.fetchCurrentProgram(isTrialMember)
            .catchExceptionV3()
            .collect { apiState ->
                when (apiState) {
                    is ApiState.Loading -> {}
                    is ApiState.Error -> emit(apiState)
                    is ApiState.Success -> {
                        val programResponse = apiState.data
                        val programInfo = programResponse?.programInfo
                        val calendarResponse = programResponse?.workoutPlan
                        // Copies the plan id and each week's block id onto its workouts, mutating
                        // the response in place before saving. Each workout item later carries
                        // these ids as its own data.
                        calendarResponse?.apply {
                            val planId = workoutPlanId
                            workoutsByWeek?.forEach { week ->
                                val weekId = week?.workoutBlockId
                                week?.workoutsList.orEmpty().forEach { workout ->
                                    workout?.apply {
                                        workoutPlanId = planId
                                        workoutBlockId = weekId
                                    }
                                }
                            }
                        }
                        // A null response still yields an entity, whose null workoutPlan converts
                        // to the NO_PROGRAM state.
                        val program = CurrentProgramEntity(
                            goalInfo = programResponse?.goalInfo,
                            programInfo = programInfo,
                            workoutPlan = calendarResponse
                        )
                        // The metadata row is marked valid with the current time whether or not
                        // the program save succeeds.
                        val saveJobs = listOf(
                            scope.async(Dispatchers.IO) {
                                withRetry(10) {
                                    localProgramDataSource.saveOrReplaceCurrentProgram(program)
                                }
                            },
                            scope.async(Dispatchers.IO) {
                                generalRepository.insertMetadata(
                                    MetadataEntity(
                                        tableName = TABLE_CURRENT_PROGRAM,
                                        lastUpdateTimestamp = System.currentTimeMillis(),
                                        isValid = true
                                    )
                                )
                            }
                        )
                        // need to wait for data is updated to local database
                        try {
                            // Save failures are only logged; the UI still gets data converted from
                            // the in-memory entity.
                            saveJobs.awaitAll()
                        } catch (e: Exception) {
                            printDebugStackTrace(e)
                        }
                        val uiData = convertToUiData(program)
                        emit(
                            ApiState.Success(
                                uiData.let {
                                    // Only freshly fetched rolling programs get scrollToPageCommand
                                    // set here; the cached path emits the converted data
                                    // unchanged.
                                    if (it.isRolling) it.copy(scrollToPageCommand = it.initialPageIndex) else it
                                }
                            )
                        )
                    }
                }
            }
    }.flowOn(Dispatchers.IO)

    /**
     * Returns NO_PROGRAM when there is no workout plan; otherwise HAS_PROGRAM with the tabs from
     * convertWeekUiData, a start page and a title line.
     */
    private fun convertToUiData(currentProgramEntity: CurrentProgramEntity): CurrentProgramUiData {
        val calendarResponse = currentProgramEntity.workoutPlan ?: return CurrentProgramUiData(
            loadState = CurrentProgramLoadState.NO_PROGRAM
        )
        val isRolling = currentProgramEntity.programInfo?.isRollingProgram == true
        // The server's totalWeeks wins; otherwise the raw week list size, null entries included,
        // is used, and 0 if both are missing.
        val effectiveTotalWeeks = calendarResponse.totalWeeks
            ?: calendarResponse.workoutsByWeek?.size ?: 0
        val programTitle = currentProgramEntity.programInfo?.title.orEmpty()
        var title = programTitle
        val weeks = convertWeekUiData(currentProgramEntity).toImmutableList()
        // Rolling start page: the week pinned by programInfo.workoutBlockId, else the last Normal
        // tab, else 0. With no pin and tabs [Normal, Normal, UpComing, CommingSoon] this gives 1.
        val initialPageIndex = if (isRolling) {
            val pinnedWorkoutBlockId = currentProgramEntity.programInfo?.workoutBlockId
            // Indexes into the built tabs, which omit null and hidden weeks, not into the raw week
            // list.
            val pinnedIndex = if (pinnedWorkoutBlockId.isNullOrBlank()) -1
            else weeks.indexOfFirst { it.workoutBlockId == pinnedWorkoutBlockId }
            when {
                pinnedIndex in weeks.indices -> pinnedIndex
                else -> weeks.indexOfLast { it.weekTabType is WeekTabType.Normal }.takeIf { it >= 0 } ?: 0
            }
        } else {
            getInitPageIndexFor(currentProgramEntity)
        }
        if (isRolling) {
            val liveWeekNumber = calendarResponse.liveWeekNumber
            // With title "Strength", liveWeekNumber "3" and 8 weeks this gives "Strength live •
            // Week 3 of 8"; a blank live number falls back to the first Normal tab's name.
            val liveWeekText =
                if (liveWeekNumber.isNullOrBlank()) weeks.firstOrNull { it.weekTabType is WeekTabType.Normal }?.weekName.orEmpty()
                else "Week ${calendarResponse.liveWeekNumber}"
            title = "$title live • $liveWeekText of $effectiveTotalWeeks"
        } else if (effectiveTotalWeeks > 0) {
            // Non-rolling titles use the singular or plural resource; with zero weeks the bare
            // program title is kept.
            title =
                if (effectiveTotalWeeks == 1) appContext.getString(R.string.phase_and_one_week, title)
                else appContext.getString(R.string.phase_and_weeks, title, effectiveTotalWeeks)
        }
        return CurrentProgramUiData(
            loadState = CurrentProgramLoadState.HAS_PROGRAM,
            phaseId = currentProgramEntity.programInfo?.id.orEmpty(),
            rootProgramId = calendarResponse.rootProgramId.orEmpty(),
            programName = currentProgramEntity.programInfo?.programName.ifNullOrBlank { appContext.getString(R.string.program_name) },
            coverUrl = currentProgramEntity.programInfo?.cover16x9.orEmpty(),
            weekNumber = weeks.size,
            isRolling = isRolling,
            phaseAndWeeksText = title,
            initialPageIndex = initialPageIndex,
            currentWeekId = currentProgramEntity.programInfo?.workoutBlockId.orEmpty(),
            weeks = weeks
        )
    }

    /**
     * Picks the first week whose isCompletedWeek is exactly false; null weeks and null flags are
     * passed over. For [true, true, false] it returns 2; when none match, indexOfFirst gives -1
     * and max clamps it to 0.
     */
    private fun getInitPageIndexFor(currentProgramEntity: CurrentProgramEntity?): Int {
        if (currentProgramEntity == null) return 0
        val workoutsByWeek = currentProgramEntity.workoutPlan?.workoutsByWeek ?: return 0
        val firstUncompletedIndex = workoutsByWeek.indexOfFirst { it?.isCompletedWeek == false }
        return max(firstUncompletedIndex, 0)
    }

    /**
     * Returns true only when the metadata says the cache is valid and the local source yields a
     * stored program on its first emission; it emits that program as one Success.
     */
    private suspend fun emitValidCache(
        collector: FlowCollector<ApiState<CurrentProgramUiData>>
    ): Boolean {
        val isCacheValid = generalRepository.isCacheValid(TABLE_CURRENT_PROGRAM)
        if (!isCacheValid) return false
        val cachedProgram = localProgramDataSource.getCurrentProgram().firstOrNull() ?: return false
        collector.emit(ApiState.Success(convertToUiData(cachedProgram)))
        return true
    }

    /**
     * Week numbers come from position in the raw list, so a dropped or null week leaves a gap: if
     * index 2 is dropped, the next tab is week 4. An empty or missing list yields no tabs, not
     * even Coming Soon.
     */
    private fun convertWeekUiData(currentProgramEntity: CurrentProgramEntity): List<CurrentProgramWeekData> {
        val weekDataList = mutableListOf<CurrentProgramWeekData>()
        val isRolling = currentProgramEntity.programInfo?.isRollingProgram == true
        val now = Date()
        val workoutsByWeek = currentProgramEntity.workoutPlan?.workoutsByWeek
        if (!workoutsByWeek.isNullOrEmpty()) {
            workoutsByWeek.forEachIndexed { index, weekData ->
                val weekNumber = index + 1
                if (weekData != null) {
                    val tabType = if (isRolling) {
                        resolveRollingWeekTabType(weekResponse = weekData, now = now)
                    } else {
                        WeekTabType.Normal
                    } ?: return@forEachIndexed

                    val workoutItems: List<CurrentProgramWorkoutItem>
                    val isLocked: Boolean
                    when (tabType) {
                        // Upcoming and coming-soon weeks show no workouts and are locked
                        // regardless of the server's isLocked flag.
                        WeekTabType.CommingSoon, is WeekTabType.UpComing -> {
                            workoutItems = emptyList()
                            isLocked = true
                        }

                        WeekTabType.Normal -> {
                            workoutItems = parseWorkoutItems(weekData)
                            isLocked = weekData.isLocked == true
                        }
                    }

                    weekDataList += CurrentProgramWeekData(
                        weekNumber = weekNumber,
                        weekName = weekData.weekName.ifNullOrBlank { "Week $weekNumber" },
                        weekTabType = tabType,
                        blocked = isLocked,
                        workoutBlockId = weekData.workoutBlockId,
                        workouts = workoutItems.toImmutableList()
                    )
                }
            }
            // Rolling programs get a trailing locked Coming Soon tab numbered one past the last
            // kept week.
            if (isRolling) {
                val nextWeekNumber = (weekDataList.lastOrNull()?.weekNumber ?: 0) + 1
                weekDataList += CurrentProgramWeekData(
                    weekNumber = nextWeekNumber,
                    weekName = appContext.getString(R.string.coming_soon),
                    weekTabType = WeekTabType.CommingSoon,
                    blocked = true,
                    workouts = persistentListOf()
                )
            }
        }
        return weekDataList
    }

    /**
     * Raw strings that are equal, including both null or both blank, hide the week. Strings that
     * differ but neither parses give CommingSoon, and an end before the start hides the week. A
     * start still in the future gives UpComing with that start formatted in the device time zone,
     * such as "Monday, 3 Jun"; anything else, including only an end date parsing, is Normal.
     */
    private fun resolveRollingWeekTabType(
        weekResponse: WorkoutCalendarWeek,
        now: Date
    ): WeekTabType? {
        if (weekResponse.liveStartDate == weekResponse.liveEndDate) return null
        val liveStartDate = parseUtcIsoDateOrNull(weekResponse.liveStartDate)
        val liveEndDate = parseUtcIsoDateOrNull(weekResponse.liveEndDate)
        if (liveStartDate == null && liveEndDate == null) {
            return WeekTabType.CommingSoon
        }
        if (liveStartDate != null && liveEndDate != null && liveEndDate.before(liveStartDate)) {
            return null
        }
        val isUpcomingWeek = liveStartDate != null && now.before(liveStartDate)
        return when {
            isUpcomingWeek -> WeekTabType.UpComing(
                startDate = dateTimeConverter.convertIntervalToDateTimeString(
                    inputInterval = liveStartDate.time,
                    inputTimeZone = TimeZone.getTimeZone("UTC"),
                    outputPattern = "EEEE, d MMM",
                    outputLocale = java.util.Locale.US,
                    outputTimeZone = TimeZone.getDefault()
                )
            )

            else -> WeekTabType.Normal
        }
    }

    /**
     * Trims input and returns null for null or blank text; otherwise it tries the millisecond
     * pattern, then the one without, and returns null if neither parses.
     */
    private fun parseUtcIsoDateOrNull(dateString: String?): Date? {
        val normalizedDate = dateString?.trim().orEmpty()
        if (normalizedDate.isEmpty()) return null
        val formatUTC = TimeZone.getTimeZone("UTC")
        return dateTimeConverter.convertStringToDate(
            normalizedDate,
            DATE_TIME_FORMAT_UTC,
            inputLocale = Locale.US,
            formatUTC
        ) ?: dateTimeConverter.convertStringToDate(
            normalizedDate,
            DATE_TIME_FORMAT_UTC_NO_MILLIS,
            inputLocale = Locale.US,
            formatUTC
        )
    }

    /**
     * Workout numbers follow position in the raw list, so a skipped null entry still uses up a
     * number. The label includes the workout time only when that time is not blank.
     */
    private fun parseWorkoutItems(weekData: WorkoutCalendarWeek): List<CurrentProgramWorkoutItem> {
        val workoutItems = arrayListOf<CurrentProgramWorkoutItem>()
        weekData.workoutsList.orEmpty().forEachIndexed { workoutIndex, workout ->
            if (workout == null) return@forEachIndexed
            val workoutNumber = workoutIndex + 1
            val workoutTime = workout.workoutTime.orEmpty()
            val title =
                if (workoutTime.isNotBlank()) appContext.getString(R.string.current_program_workout_and_min, workoutNumber, workoutTime)
                else appContext.getString(R.string.current_program_workout, workoutNumber)
            workoutItems += CurrentProgramWorkoutItem(
                label = title,
                data = workout
            )
        }
        return workoutItems
    }
}
