/*
 * Drives a month-by-month calendar of completed workouts. On creation it builds the current month
 * plus monthLoadBuffer months on each side into _calendarData, fetches history for the current
 * month and decides whether to show the showcase overlay. The prev and next handlers move
 * monthIndex through monthsCache, growing the list at either end, and fetch history for a month
 * only while its load state is Loading and it is not after the current month. Fetched workouts are
 * kept raw in completedWorkoutsCache and, deduplicated, as UI items in _calendarData.
 * getWorkoutResponseFrom maps a UI item back to its raw Workout and records it as viewed, so a
 * later delete event can animate that item out and then remove it.
 */
package com.dranelia.method.ui.calendar.calendar

import android.content.Context

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.androidHelper.extensions.logFirebaseScreen
import com.dranelia.method.api.request.WorkoutHistoryRequest
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.common.dataHelper.utils.DateTimeConverter
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.model.Workout
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.repositories.workout.RemoteWorkoutRepository
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.forum.model.CalendarCompletedWorkoutUiItem
import com.dranelia.method.ui.forum.model.parseToLocalDate
import com.dranelia.method.ui.forum.profile.model.CalendarComposeUiData
import com.dranelia.method.ui.forum.profile.model.CalendarDateLoadState
import com.dranelia.method.ui.forum.profile.model.CalendarDateUiData
import com.dranelia.method.ui.forum.profile.model.CalendarMonthUiData
import com.dranelia.method.ui.forum.profile.model.TopicProfileNavigationState
import com.dranelia.method.ui.forum.profile.model.toCalendarDateUiData
import com.dranelia.method.ui.forum.profile.model.updateSelectedDate
import com.dranelia.method.utils.DataManager

import com.mivivex.ShowcasePreferences

import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicInteger

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The repository, API handler and date converter arrive as dagger Lazy wrappers but are resolved
 * at once in the property initialisers below, so they are created together with the view model.
 */
@HiltViewModel
class CalendarViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    @param:Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    lazyWorkoutRepository: Lazy<RemoteWorkoutRepository>,
    lazyApiHandler: Lazy<ApiHandlerUseCaseV2>,
    lazyDateTimeConverter: Lazy<DateTimeConverter>,
    private val handleEventUseCase: HandleCalendarEventUseCase,
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    // Dependencies
    private val apiHandler: ApiHandlerUseCaseV2 = lazyApiHandler.get()
    private val workoutRepository: RemoteWorkoutRepository = lazyWorkoutRepository.get()
    /**
     * Passed to parseToLocalDate for every fetched workout to turn createdAt and createdAtInterval
     * into a calendar date.
     */
    internal val dateTimeConverter: DateTimeConverter = lazyDateTimeConverter.get()

    /**
     * Number of months added on each grow step; with 1 the initial list holds three months and
     * each step past either end adds one more.
     */
    private val monthLoadBuffer: Long = 1L
    /**
     * Holds only the latest date-selection coroutine, so a new selection can cancel the one before
     * it.
     */
    private var selectDateJob: Job? = null

    /**
     * Passed to every cacheAndUpdateUIOnCalendarAndWorkoutHistory call, from both the fetch path
     * and the delete path, which run as separate coroutines on IO.
     */
    internal val dataLock = Any()
    /**
     * Source of uiId values; each new UI item takes the next value, starting at 1, so ids keep
     * rising across months and refetches and never equal the -1 "nothing viewed" marker.
     */
    internal val atomicId = AtomicInteger()
    private val workoutDateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")

    // All workout histories in the month will be cache here.
    // Key = yearMonthData.year * 12 + yearMonthData.monthValue
    internal var completedWorkoutsCache = HashMap<Int, List<Workout>>()
    // Ui id of the workout that is currently being viewed
    internal var viewingWorkoutUiId: Int = -1

    // Composable data and state flow for UI
    internal val _calendarData = CalendarComposeUiData()
    val calendarUiState = _calendarData.monthUiState

    /**
     * Stays false until the showcase preference check in init has finished.
     */
    internal val _showOverlay: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val showOverlay: StateFlow<Boolean> = _showOverlay.asStateFlow()

    // Navigation
    private val _navigationState = MutableStateFlow<TopicProfileNavigationState>(TopicProfileNavigationState.StandBy)
    val navigationState = _navigationState.asStateFlow()

    /**
     * The three launched blocks run independently on IO with no order among them; the delete
     * listener is started last, on the same scope.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            appContext.logFirebaseScreen(screenName = "Calendar Screen", screenClass = "Calendar Screen")
        }
        viewModelScope.launch(Dispatchers.IO) {
            initializeAndFetchData()
        }
        viewModelScope.launch(Dispatchers.IO) {
            val showcasePreferences = ShowcasePreferences(appContext)
            // The overlay is shown only while the showcase with this id has not yet been recorded
            // as displayed.
            val showOverlay = !showcasePreferences.isDisplayed("CALENDAR_2_ID")
            _showOverlay.update { _ -> showOverlay }
        }
        listenToDeleteHistoryEvent()
    }

    /**
     * Removes a deleted workout in two steps: first it flags the viewed item with isDeleting so
     * the UI can fade it out, then after the fade it drops the item from the list. The block acts
     * only when an item is being viewed, i.e. viewingWorkoutUiId > -1.
     */
    private fun listenToDeleteHistoryEvent() {
        viewModelScope.launch(Dispatchers.IO) {
            handleEventUseCase {
                if(viewingWorkoutUiId > -1) {
                    val idOfDeletedHistory = viewingWorkoutUiId
                    // Reset before the delay, so a second event arriving during the fade does not
                    // act on the same item again.
                    viewingWorkoutUiId = -1

                    // Fade out (mark as deleted). This will trigger item to animate out.
                    val currentMonth = _calendarData.monthUiState.value
                    val currentYearMonth = _calendarData.monthUiState.value.yearMonth
                    val currentListHistory = currentMonth.cacheOfWorkoutHistory.map { workout ->
                        if(workout.uiId == idOfDeletedHistory) workout.copy(isDeleting = true) else workout
                    }
                    // The item is still in the list here; only its isDeleting flag changes, which
                    // lets the UI run the exit animation.
                    _calendarData.cacheAndUpdateUIOnCalendarAndWorkoutHistory(
                        completedWorkoutsInMonth = currentListHistory,
                        yearMonth = currentYearMonth,
                        lock = dataLock
                    )
                    delay(600L) // Wait for fade out animation finishes

                    // Remove the deleted history
                    val latestMonth = _calendarData.monthUiState.value
                    val latestYearMonth = _calendarData.monthUiState.value.yearMonth
                    val latestListHistory = latestMonth.cacheOfWorkoutHistory.filter { workout ->
                        workout.uiId != idOfDeletedHistory
                    }
                    _calendarData.cacheAndUpdateUIOnCalendarAndWorkoutHistory(
                        completedWorkoutsInMonth = latestListHistory,
                        yearMonth = latestYearMonth,
                        lock = dataLock,
                    )
                }
            }
        }
    }

    /**
     * Runs on IO from init: builds the month list first, then requests the history for the current
     * month starting from its first day.
     */
    private fun initializeAndFetchData() {
        initializeCalendarData()
        val month = YearMonth.now()
        fetchWorkoutHistory(workoutDate = LocalDate.of(month.year, month.month, 1).format(workoutDateFormatter), yearMonthData = YearMonth.now())
    }
    /**
     * With monthLoadBuffer 1 the list becomes [previous, current, next]; monthIndex is set to 0 +
     * 1 = 1, the position of the current month, and today is selected.
     */
    private fun initializeCalendarData() {
        val now = YearMonth.now()
        val calendarMonthData = getMonthUiData(yearMonth = now, selectedLocalDate = LocalDate.now())

        val appendedCalendarMonthList = arrayListOf<CalendarMonthUiData>()
        val prevMonthCalendar = getPreviousMonthsBefore(month = now)
        val nextMonthCalendar = createNextMonthsAfter(monthValueOfNow = now)
        appendedCalendarMonthList.addAll(prevMonthCalendar)
        appendedCalendarMonthList.add(calendarMonthData)
        appendedCalendarMonthList.addAll(nextMonthCalendar)

        _calendarData.apply {
            // lastIndex + 1 equals the number of earlier months, which is the index of the current
            // month in the appended list.
            monthIndex = prevMonthCalendar.lastIndex + 1
            selectedDate = LocalDate.now().toCalendarDateUiData()
            appendMonths(newMonths = appendedCalendarMonthList)
            updateUiNewMonth(newMonthUiData = calendarMonthData)
        }
    }

    // <editor-fold desc="Calendar Management">
    private fun getMonthUiData(
        yearMonth: YearMonth,
        selectedLocalDate: LocalDate? = null,
    ): CalendarMonthUiData {
        val calendarTitle: String = getCalendarTitle(monthValue = yearMonth.month.toString(), yearValue = yearMonth.year)
        val weeksOfMonth = getListDatesOfMonth(monthDateData = yearMonth, selectedDate = selectedLocalDate)
        // monthIndex uses the same year*12+month formula as the keys of completedWorkoutsCache.
        return CalendarMonthUiData(
            monthIndex = (yearMonth.year * 12) + yearMonth.monthValue,
            title = calendarTitle,
            yearMonth = yearMonth,
            _datesOfMonthState = MutableStateFlow(weeksOfMonth)
        )
    }

    /**
     * The month enum name, for example MARCH, is lowercased and then capitalised to "March", and
     * the year is appended using the default locale.
     */
    private fun getCalendarTitle(monthValue: String, yearValue: Int): String = java.lang.String.format(Locale.getDefault(),"%s %d", monthValue.lowercase().replaceFirstChar{it.uppercase()}, yearValue)

    /**
     * Builds Monday-first week rows covering the whole month, padding the first and last rows with
     * days from the neighbouring months.
     */
    private fun getListDatesOfMonth(
        monthDateData: YearMonth,
        selectedDate: LocalDate?
    ): List<List<CalendarDateUiData>> {
        val calendar = LocalDate.of(monthDateData.year, monthDateData.month, 1)

        // Find the first day of the month (1st of month)
        val firstDayOfMonth = calendar

        // Find the first day of the week before (or the first day of the first week)
        val daysToSubtract = firstDayOfMonth.dayOfWeek.value - 1  // Adjust to start on Monday
        // dayOfWeek.value runs from 1 for Monday to 7 for Sunday, so a month starting on Sunday
        // steps back 6 days and one starting on Monday steps back 0.
        val firstDayOfWeek = firstDayOfMonth.minusDays(daysToSubtract.toLong())

        val listFirstWeekDateOfEachWeek = arrayListOf<LocalDate>()

        var startDateOfNextWeek = firstDayOfWeek
        // Adds week starts until the next start falls in a later month. A 28-day month starting on
        // Monday gives starts on days 1, 8, 15 and 22, so 4 rows; a 31-day month starting on
        // Sunday gives 6 rows.
        while (true) {
            listFirstWeekDateOfEachWeek.add(startDateOfNextWeek)
            startDateOfNextWeek = startDateOfNextWeek.plusWeeks(1L)
            // The year is compared first because Month ordering alone would treat January as
            // earlier than December, and the loop would never end for December.
            if (startDateOfNextWeek.year > monthDateData.year || startDateOfNextWeek.year == monthDateData.year && startDateOfNextWeek.month > monthDateData.month) {
                break
            }
        }

        return listFirstWeekDateOfEachWeek.map { getDatesOfOneWeek(startDateOfWeek = it, currentMonth = monthDateData, selectedDate = selectedDate) }
    }

    /**
     * Produces seven consecutive dates; a null selectedDate leaves every day unselected.
     */
    private fun getDatesOfOneWeek(startDateOfWeek: LocalDate, currentMonth: YearMonth, selectedDate: LocalDate?): List<CalendarDateUiData> {
        val datesOfWeek = arrayListOf<CalendarDateUiData>()
        for (start in 0 until 7L) {
            val date = if (start == 0L) startDateOfWeek else startDateOfWeek.plusDays(start)
            // enabled is false for leading and trailing days borrowed from
            // neighbouring months.
            datesOfWeek.add(
                CalendarDateUiData(
                    enabled = currentMonth.month == date.month && currentMonth.year == date.year,
                    isSelected = selectedDate == date,
                    dayOfMonth = date.dayOfMonth,
                    monthValue = date.monthValue,
                    year = date.year,
                    localDate = date,
                )
            )
        }
        return datesOfWeek
    }

    /**
     * Returns without a request when there is no current user with a numeric id; the id itself is
     * used only for this check. The request is sent on IO and its ApiState results update the
     * month matching yearMonthData.
     */
    fun fetchWorkoutHistory(workoutDate: String, yearMonthData: YearMonth) {
        DataManager.getInstance().currentUser?.id?.toIntOrNull() ?: return
        viewModelScope.launch(Dispatchers.IO) {
            apiHandler.handleRequest(workoutRepository.fetchWorkoutsHistory(WorkoutHistoryRequest(workoutDate)))
                .catchExceptionV2 { apiState ->
                    onWorkoutHistoryError(workoutDate = workoutDate, yearMonth = yearMonthData, e = apiState)
                }.collect { apiState ->
                    when (apiState) {
                        is ApiState.Success -> {
                            // Cache workout list
                            completedWorkoutsCache[(yearMonthData.year * 12 + yearMonthData.monthValue)] = apiState.data
                            // Convert to new list history UI workout
                            val calendarUiCompletedWorkoutItemList = arrayListOf<CalendarCompletedWorkoutUiItem>()
                            // Deduplicates by createdAtInterval: after orZero, workouts sharing
                            // the same value keep only the first, while the raw cache keeps them
                            // all.
                            val uiWorkouts = LinkedHashSet<Long>()
                            // Workouts whose workoutId does not parse as a Long are skipped before
                            // the duplicate check and never take a uiId.
                            apiState.data.forEach { workout ->
                                val uiId = workout.workoutId?.toLongOrNull() ?: return@forEach
                                val createdAtInterval = workout.createdAtInterval.orZero()
                                if(uiWorkouts.add(createdAtInterval)) {
                                    val createdAt = workout.createdAt.orEmpty()
                                    calendarUiCompletedWorkoutItemList.add(
                                        element = CalendarCompletedWorkoutUiItem(
                                            uiId = atomicId.incrementAndGet(),
                                            workoutId = uiId,
                                            workoutName = (workout.workoutName ?: "").trim(),
                                            workoutDescription = (workout.workoutDescription ?: "").trim(),
                                            createdAt = createdAt,
                                            createdAtInterval = createdAtInterval,
                                            workoutCover = (workout.cover ?: "").trim().replace("http://", "https://"),
                                            localDate = parseToLocalDate(createdAt, createdAtInterval, dateTimeConverter),
                                        )
                                    )
                                }
                            }

                            _calendarData.cacheAndUpdateUIOnCalendarAndWorkoutHistory(
                                completedWorkoutsInMonth = calendarUiCompletedWorkoutItemList,
                                yearMonth = yearMonthData,
                                lock = dataLock
                            )
                        }
                        is ApiState.Error -> onWorkoutHistoryError(workoutDate = workoutDate, yearMonth = yearMonthData, e = apiState)
                        is ApiState.Loading -> {
                            // Only the month already in monthsCache is marked as loading; a month
                            // not present there is ignored.
                            _calendarData.monthsCache.firstOrNull { it.yearMonth == yearMonthData }?.updateWorkoutHistoryState(CalendarDateLoadState.Loading)
                        }
                    }
                }
        }
    }

    /**
     * A blank message is replaced with a default text; the error state carries workoutDate and
     * yearMonth, the same pair fetchWorkoutHistory takes.
     */
    private fun onWorkoutHistoryError(workoutDate: String, yearMonth: YearMonth, e: ApiState.Error) {
        val error = e.message.ifBlank { "Unable to load the history! Please try again or contact support for help!" }
        _calendarData.monthsCache.firstOrNull { it.yearMonth == yearMonth }?.updateWorkoutHistoryState(CalendarDateLoadState.Error(message = error, workoutDate = workoutDate, yearMonthData = yearMonth))
    }

    /**
     * Has three cases: an empty cache is rebuilt and the view jumps to index 0; at index 0,
     * monthLoadBuffer earlier months are prepended; otherwise the view steps back one index.
     */
    fun onPrevMonthBtnClicked() {
        viewModelScope.launch(Dispatchers.Default) {
            val currentMonthIndex = _calendarData.monthIndex
            if(_calendarData.monthsCache.isEmpty()) {
                initializeCalendarData()
                if(_calendarData.monthsCache.size > 1) {
                    val previousCalendarMonth = _calendarData.monthsCache.first()
                    updateCalendarUiFromCacheOrFetch(newCalendarMonth = previousCalendarMonth, newIndex = 0)
                }
            } else if(currentMonthIndex == 0) {
                val currentCalendarMonth = _calendarData.monthsCache.first()
                val newPrevCalendarMonths = getPreviousMonthsBefore(month = currentCalendarMonth.yearMonth)
                if(newPrevCalendarMonths.isEmpty()) return@launch
                // With buffer 1, one month is prepended and the new index is 0, the month just
                // before the old first one.
                val newIndex = newPrevCalendarMonths.lastIndex
                val previousCalendarMonth = newPrevCalendarMonths.last()
                _calendarData.addMonthsAtPrefix(newPrevCalendarMonths)
                updateCalendarUiFromCacheOrFetch(newCalendarMonth = previousCalendarMonth, newIndex = newIndex)
            } else {
                val previousCalendarMonth = _calendarData.monthsCache[currentMonthIndex - 1]
                updateCalendarUiFromCacheOrFetch(newCalendarMonth = previousCalendarMonth, newIndex = currentMonthIndex - 1)
            }
        }
    }

    /**
     * Mirrors the previous-month handler. At or past the last index, monthLoadBuffer months are
     * appended, and the view moves to the first appended one.
     */
    fun onNextMonthBtnClicked() {
        viewModelScope.launch(Dispatchers.Default) {
            val currentMonthIndex = _calendarData.monthIndex
            val endOfMonthCacheIndex = _calendarData.monthsCache.lastIndex
            if(_calendarData.monthsCache.isEmpty()) {
                initializeCalendarData()
                if(_calendarData.monthsCache.size > 1) {
                    val previousCalendarMonth = _calendarData.monthsCache.first()
                    updateCalendarUiFromCacheOrFetch(newCalendarMonth = previousCalendarMonth, newIndex = 0)
                }
            } else if(currentMonthIndex >= endOfMonthCacheIndex) {
                val currentCalendarMonth = _calendarData.monthsCache.last()
                val newNextCalendarMonths = createNextMonthsAfter(monthValueOfNow = currentCalendarMonth.yearMonth)
                if(newNextCalendarMonths.isEmpty()) return@launch
                // For example, with a cache of size 3 at index 2, one month is appended and the
                // new index is 3.
                val newIndex = _calendarData.monthsCache.lastIndex + 1
                val nextCalendarMonth = newNextCalendarMonths.first()
                _calendarData.appendMonths(newMonths = newNextCalendarMonths)
                updateCalendarUiFromCacheOrFetch(newCalendarMonth = nextCalendarMonth, newIndex = newIndex)
            } else {
                val nextCalendarMonth = _calendarData.monthsCache[currentMonthIndex + 1]
                updateCalendarUiFromCacheOrFetch(newCalendarMonth = nextCalendarMonth, newIndex = currentMonthIndex + 1)
            }
        }
    }

    /**
     * Sets monthIndex before the lookup, then shows the month. A month whose load state is
     * anything other than Loading only has the stored selection reapplied. A Loading month is
     * shown and its history fetched, unless it lies after the current month.
     */
    private fun updateCalendarUiFromCacheOrFetch(newCalendarMonth: CalendarMonthUiData, newIndex: Int) {
        _calendarData.monthIndex = newIndex
        val actualCalendarMonth = _calendarData.monthsCache.getOrNull(newIndex) ?: return
        // History is fetched only while the state is Loading; a month in Error or Success is shown
        // again without a new request.
        val hasFetchedHistory = actualCalendarMonth.workoutHistoryLoadState.value !is CalendarDateLoadState.Loading
        if(hasFetchedHistory) {
            newCalendarMonth.updateSelectedDate(_calendarData.selectedDate?.localDate)
            _calendarData.updateUiNewMonth(newMonthUiData = newCalendarMonth)
        } else {
            _calendarData.updateUiNewMonth(newMonthUiData = newCalendarMonth)

            // If the calendar month greater than current date, then no need to fetch the history
            // Otherwise fetch the month
            if(newCalendarMonth.yearMonth > YearMonth.now()) {
                actualCalendarMonth.updateWorkoutHistoryState(CalendarDateLoadState.Success())
                return
            }

            val workoutDate = LocalDate.of(newCalendarMonth.yearMonth.year, newCalendarMonth.yearMonth.month, 1).format(workoutDateFormatter)
            fetchWorkoutHistory(workoutDate = workoutDate, yearMonthData = newCalendarMonth.yearMonth)
        }
    }

    // Load previous months from [monthLoadBuffer]. Eg: [monthLoadBuffer] is 3, then load 3 months before
    private fun getPreviousMonthsBefore(month: YearMonth): List<CalendarMonthUiData> {
        val prevMonth = arrayListOf<CalendarMonthUiData>()
        // Counting down from monthLoadBuffer keeps the list oldest first; with buffer 1 it holds
        // just the month before.
        for (i in monthLoadBuffer  downTo 1L step 1L) {
            prevMonth.add(getMonthUiData(yearMonth = month.minusMonths(i)))
        }
        return prevMonth
    }

    // Load next months from [monthLoadBuffer]. Eg: [monthLoadBuffer] is 3, then load 3 months after
    private fun createNextMonthsAfter(monthValueOfNow: YearMonth): List<CalendarMonthUiData> {
        val nextMonths = arrayListOf<CalendarMonthUiData>()
        // Counting up keeps the list in chronological order, nearest month first.
        for(i in 1L .. monthLoadBuffer) {
            nextMonths.add(getMonthUiData(yearMonth = monthValueOfNow.plusMonths(i)))
        }
        return nextMonths
    }

    // Calendar date was selected
    fun onDateSelected(newSelectedDate: CalendarDateUiData) {
        // Return if the date is already selected
        if(_calendarData.selectedDate?.isSameDate(newSelectedDate) == true) return

        // Any earlier selection coroutine still held in selectDateJob is passed to
        // cancelSafeIfRunning before the new one starts.
        selectDateJob.cancelSafeIfRunning()
        selectDateJob = viewModelScope.launch(Dispatchers.Default) {
            // Stored on _calendarData, so updateCalendarUiFromCacheOrFetch can reapply the
            // selection when the user changes month.
            _calendarData.selectedDate = newSelectedDate
            val currentCalendarMonthUiData = _calendarData.monthUiState.value
            // Only the month on screen is updated now; other months pick up the selection when
            // they are shown.
            currentCalendarMonthUiData.updateSelectedDate(_calendarData.selectedDate?.localDate)
        }
    }
    // </editor-fold>

    // Get the workout response from the CalendarCompletedWorkoutUiItem
    fun getWorkoutResponseFrom(item: CalendarCompletedWorkoutUiItem): Workout? {
        // The key comes from the item's own localDate, computed with the same year*12+month
        // formula used when the cache was filled.
        val cacheId = (item.localDate.year * 12 + item.localDate.monthValue)
        // Recorded before the lookup, so even a null result leaves this item marked as viewed for
        // the delete listener.
        viewingWorkoutUiId = item.uiId
        // find returns the first raw workout with this createdAtInterval, the same value used as
        // the deduplication key.
        return completedWorkoutsCache[cacheId]?.find { it.createdAtInterval == item.createdAtInterval }
    }
}
