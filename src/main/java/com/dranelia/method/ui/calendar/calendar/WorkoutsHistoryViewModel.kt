/*
 * Backs a month calendar of completed workouts: it builds Monday-first week grids for a run of
 * months, keeps them in _calendarData.monthsCache with monthIndex pointing at the month on screen,
 * and grows that list by monthLoadBuffer months whenever navigation walks past either end. A
 * month's load state decides what happens when it is shown: a month still in Loading is fetched
 * from the remote repository through apiHandler, unless it lies after the current month, in which
 * case it is marked Success without a request. Each successful response is kept raw in
 * completedWorkoutsCache under the key year*12+month, so a tapped calendar item can be mapped back
 * to its Workout. Init starts screen logging, the first build and fetch, and the showcase-overlay
 * check as separate IO coroutines.
 */
package com.dranelia.method.ui.calendar.calendar

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.androidHelper.extensions.logFirebaseScreen
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.model.NoInternetException
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.common.dataHelper.utils.DateTimeConverter
import com.dranelia.method.domain.request.WorkoutHistoryRequest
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
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class WorkoutsHistoryViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    lazyWorkoutRepository: Lazy<RemoteWorkoutRepository>,
    lazyApiHandler: Lazy<ApiHandlerUseCaseV2>,
    lazyDateTimeConverter: Lazy<DateTimeConverter>
) : BaseAppViewModel(appContext=appContext, savedStateHandle=savedStateHandle,internetChecker=internetChecker){
    private val apiHandler: ApiHandlerUseCaseV2 = lazyApiHandler.get()
    private val workoutRepository: RemoteWorkoutRepository = lazyWorkoutRepository.get()
    private val dateTimeConverter: DateTimeConverter = lazyDateTimeConverter.get()
    /**
     * Months added before and after the current month at start, and at each extension; with 1, the
     * initial list is previous, current and next month.
     */
    private val monthLoadBuffer: Long = 1
    /**
     * Shared lock object passed to cacheAndUpdateUIOnCalendarAndWorkoutHistory on every successful
     * load; fetches for different months run concurrently on IO threads.
     */
    private val dataLock = Any()
    /**
     * Gives every CalendarCompletedWorkoutUiItem built here a distinct id for the life of this
     * view model; atomic because results are collected on IO threads.
     */
    private val atomicId = AtomicInteger()
    /**
     * Request dates are always the first day of a month in this year-month-day form.
     */
    private val workoutDateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")

    /**
     * Keyed by monthValue + year*12, the same formula as CalendarMonthUiData.id, so month Y*12+12
     * (December) and Y*12+13 (next January) stay consecutive; holds the full response, including
     * workouts left out of the calendar items.
     */
    private var completedWorkoutsCache: HashMap<Int, List<Workout>> =
        hashMapOf<Int, List<Workout>>()

    private val _calendarData = CalendarComposeUiData()

    /**
     * Exposes the month currently shown; its weeks and load state are updated in place by the
     * methods below.
     */
    val calendarUiState = _calendarData.monthUiState

    /**
     * True until the showcase with id CALENDAR_2_ID has been displayed; set once in init.
     */
    private val _showOverlay = MutableStateFlow(false)
    val showOverlay = _showOverlay.asStateFlow()

    private val _navigationState = MutableStateFlow<TopicProfileNavigationState>(
        TopicProfileNavigationState.StandBy
    )
    val navigationState = _navigationState.asStateFlow()

    init {
        viewModelScope.launch(Dispatchers.IO) {
            appContext.logFirebaseScreen("Calendar Screen", "Calendar Screen")
        }
        viewModelScope.launch(Dispatchers.IO) {
            initializeAndFetchData()
        }
        viewModelScope.launch(Dispatchers.IO) {
            val spHelper = ShowcasePreferences(appContext)
            val isDisplayed = spHelper.isDisplayed("CALENDAR_2_ID")
            _showOverlay.update { !isDisplayed }
        }
    }

    /**
     * Holds the latest date-selection coroutine so a newer tap can cancel one that has not
     * finished.
     */
    private var selectDateJob: Job? = null

    private fun initializeAndFetchData() {

        // Must run before the fetch: the Loading, Error and Success branches look up the month by
        // yearMonth in monthsCache and silently skip the update when it is absent.
        initializeCalendarData()

        // Fetch current month's data immediately
        val now = YearMonth.now()
        val workoutDate = LocalDate.of(now.year, now.month, 1).format(workoutDateFormatter)
        fetchWorkoutHistory(workoutDate, YearMonth.now())
    }

    private fun initializeCalendarData() {
        val currentDate = YearMonth.now()
        val currentCalendarMonthUiData = getMonthUiData(currentDate, LocalDate.now())
        val listNewMonth = mutableListOf<CalendarMonthUiData>()
        val previousMonth = getPreviousMonthsBefore(currentDate)
        val nextMonth = createNextMonthsAfter(currentDate)

        listNewMonth.addAll(previousMonth)
        listNewMonth.add(currentCalendarMonthUiData)
        listNewMonth.addAll(nextMonth)

        // Index of the current month in the combined list; with monthLoadBuffer 1 the previous
        // list has one entry, so this is 1.
        val currentMonthIndex = previousMonth.lastIndex + 1
        _calendarData.monthIndex = currentMonthIndex // index current month


        // Today starts selected, both here and in the current month's grid built above.
        _calendarData.selectedDate = LocalDate.now().toCalendarDateUiData()
        _calendarData.appendMonths(listNewMonth)
        _calendarData.updateUiNewMonth(currentCalendarMonthUiData)
    }

    private fun getMonthUiData(
        monthDateData: YearMonth,
        selectedLocalDate: LocalDate? = null
    ): CalendarMonthUiData {
        // Month.toString gives the enum name in capitals, so "MARCH" becomes "March"; the month
        // name is not localized, only the year's digits follow the default locale.
        val calendarTitle = getCalendarTitle(monthDateData.month.toString(), monthDateData.year)
        val monthItemData = getListDatesOfMonth(
            monthDateData,
            selectedLocalDate
        )

        return CalendarMonthUiData(
            id = monthDateData.monthValue + (monthDateData.year * 12),
            navigatorTitle = calendarTitle,
            yearMonth = monthDateData,
            weeksInMonthsUiState = MutableStateFlow(monthItemData)
        )
    }

    private fun getCalendarTitle(monthValue: String, yearValue: Int): String {
        val locale = Locale.getDefault()
        val monthName: String = monthValue.lowercase()
            .replaceFirstChar { it.uppercase() }
        return String.format(locale, "%s %d", monthName, yearValue)
    }

    /**
     * Builds one row per week, starting from the Monday on or before the 1st: dayOfWeek is 1 for
     * Monday through 7 for Sunday, so a month starting on Sunday steps back 6 days into the
     * previous month. Rows are added while the next Monday is still inside the month; a 28-day
     * month starting on Monday gives 4 rows, a 31-day month starting on Sunday gives 6. The year
     * test makes a Monday in next January end December's loop even though JANUARY <= DECEMBER.
     */
    private fun getListDatesOfMonth(
        monthDateData: YearMonth,
        selectedDate: LocalDate?
    ): List<List<CalendarDateUiData>> {
        val startLocalDate = LocalDate.of(monthDateData.year, monthDateData.month, 1)
        val allStartDateThisMonth = mutableListOf<LocalDate>()
        var firstDayOfWeek = startLocalDate.minusDays((startLocalDate.dayOfWeek.value - 1).toLong())

        do {
            allStartDateThisMonth.add(firstDayOfWeek)
            // Monday + 7 days
            firstDayOfWeek = firstDayOfWeek.plusWeeks(1)
        } while ((firstDayOfWeek.year < (monthDateData.year)) || (firstDayOfWeek.month <= monthDateData.month && firstDayOfWeek.year == monthDateData.year))

        return allStartDateThisMonth.map { startOfWeek ->
            getDatesOfOneWeek(
                startDateOfWeek = startOfWeek,
                currentMonth = monthDateData,
                selectedDate = selectedDate
            )
        }
    }

    /**
     * Always returns seven days from startDateOfWeek; days from neighbouring months get
     * isInCurrentMonth false, and isSelected is true only for the day equal to selectedDate, none
     * when it is null.
     */
    private fun getDatesOfOneWeek(
        startDateOfWeek: LocalDate,
        currentMonth: YearMonth,
        selectedDate: LocalDate?
    ): List<CalendarDateUiData> {
        val result = mutableListOf<CalendarDateUiData>() // seven days of the week
        for (i in 0L..6L) {
            val localDate = if (i == 0L) startDateOfWeek else startDateOfWeek.plusDays(i)
            val isInCurrentMonth =
                currentMonth.month == localDate.month && currentMonth.year == localDate.year
            val isSelected = selectedDate == localDate
            val dateData = CalendarDateUiData(
                isInCurrentMonth = isInCurrentMonth,
                day = localDate.dayOfMonth,
                month = localDate.monthValue,
                year = localDate.year,
                localDate = localDate,
                isSelected = isSelected
            )
            result.add(dateData)
        }
        return result
    }

    /**
     * Returns without a request when there is no current user or its id is not an integer. A
     * CancellationException ends the flow with no emission; NoInternetException only shows a
     * toast, leaving the month in its previous state; any other error is turned into
     * ApiState.error() and handled by the Error branch.
     */
    fun fetchWorkoutHistory(
        workoutDate: String,
        yearMonthData: YearMonth
    ) {
        val dataManager = DataManager.instance
        val userId = dataManager.currentUser?.id?.toIntOrNull() ?: return
        viewModelScope.launch(Dispatchers.IO) {
            workoutRepository
                .fetchWorkoutsHistory(WorkoutHistoryRequest(workoutDate))
                .let {
                    apiHandler
                        .handleRequest(it)
                        .catch { error ->
                            if (error is CancellationException) return@catch
                            when (error) {
                                is NoInternetException -> showBottomToast(R.string.no_internet_connection)
                                else -> emit(ApiState.error())
                            }
                        }
                }.collect {
                    when (it) {
                        is ApiState.Loading -> {
                            // Load state is set on the month whose yearMonth matches, not on the
                            // one on screen, since the user may have navigated away before the
                            // result arrives.
                            _calendarData.monthsCache.firstOrNull { it.yearMonth == yearMonthData }
                                ?.updateWorkoutHistoryState(
                                CalendarDateLoadState.Loading
                            )
                        }

                        is ApiState.Error -> {
                            // Falls back to a fixed message when the server's message is blank.
                            val errorMsg = it.message.ifBlank {
                                "Unable to load the history! Please try again or contact support for help!"
                            }
                            _calendarData.monthsCache.firstOrNull { it.yearMonth == yearMonthData }
                                ?.updateWorkoutHistoryState(
                                CalendarDateLoadState.Error(
                                    errorMsg = errorMsg,
                                    workoutDate = workoutDate,
                                    yearMonthData = yearMonthData
                                )
                            )
                        }

                        is ApiState.Success -> {
                            val monthKey = yearMonthData.monthValue + (yearMonthData.year * 12)
                            // Stored before filtering, so getWorkoutResponseFrom can find workouts
                            // whose calendar item was built from this response.
                            completedWorkoutsCache[monthKey] = it.data
                            val calendarWorkouts = mutableListOf<CalendarCompletedWorkoutUiItem>()
                            // Only the first workout per created_at_interval value becomes a
                            // calendar item; a null interval counts as 0, so all workouts without
                            // one share a single slot. Workouts without an integer workoutId are
                            // skipped and do not take up their interval.
                            val dateInMonthHistory = mutableSetOf<Long>() // Check data in one month.
                            it.data.forEach { workoutData ->
                                val workoutId = workoutData.workoutId?.toLongOrNull()
                                val createdAtInterval = workoutData.created_at_interval.orZero()
                                if (workoutId != null && dateInMonthHistory.add(createdAtInterval)) {
                                    val createdAt = workoutData.created_at ?: ""
                                    val calendarDateTime = CalendarCompletedWorkoutUiItem(
                                        id = atomicId.incrementAndGet(),
                                        workoutId = workoutId,
                                        workoutName = (workoutData.workoutName ?: "").trim(),
                                        workoutDescription = (workoutData.workoutDescription
                                            ?: "").trim(),
                                        createdAt = createdAt,
                                        createdAtInterval = createdAtInterval,
                                        cover = (workoutData.cover.orEmpty().trim())
                                            .replace("http://", "https://"),
                                        localDate = createdAt.parseToLocalDate(
                                            createdAtInterval,
                                            dateTimeConverter
                                        ),
                                    )
                                    calendarWorkouts.add(calendarDateTime)
                                }
                            }
                            _calendarData
                                .cacheAndUpdateUIOnCalendarAndWorkoutHistory(
                                    calendarData = calendarWorkouts,
                                    yearMonthData = yearMonthData,
                                    lock = dataLock
                                )
                        }
                    }
                }
        }
    }

    /**
     * Three cases: an empty cache is rebuilt and the first month shown; at index 0 older months
     * are prepended; otherwise the index simply moves back by one.
     */
    fun onPrevMonthBtnClicked() {
        viewModelScope.launch(Dispatchers.Default) {
            val calendarCurrentIndex = _calendarData.monthIndex
            // special state should not happen
            if (_calendarData.monthsCache.isEmpty()) {
                initializeCalendarData()
                if (_calendarData.monthsCache.size <= 1) {
                    // -> this is invalid state to display calendar view
                    return@launch
                } else {
                    val newCalendarMonthUiData = _calendarData.monthsCache[0]
                    updateCalendarUiFromCacheOrFetch(
                        newCalendarMonth = newCalendarMonthUiData,
                        newIndex = 0
                    )

                }
            } else {
                if (calendarCurrentIndex == 0) {

                    // Reached when the first month is on screen, so months before it must be
                    // created first.
                    val firstMonthData = _calendarData.monthsCache.first()
                    val monthsBefore = getPreviousMonthsBefore(firstMonthData.yearMonth)
                    if (monthsBefore.isEmpty()) return@launch // far to infinity. this will be never happens in calendar case

                    // Prepending shifts existing months right, so the month just before the old
                    // first one sits at the last index of the new block, 0 when monthLoadBuffer is
                    // 1.
                    val lastIndexNewMonths = monthsBefore.lastIndex
                    val lastNewCalendarMonth = monthsBefore.last()

                    // like add month to firstIndex! will be look like monthList.add(0, month)
                    _calendarData.addMonthsAtPrefix(monthsBefore)

                    updateCalendarUiFromCacheOrFetch(
                        newCalendarMonth = lastNewCalendarMonth,
                        newIndex = lastIndexNewMonths
                    )

                } else {
                    val newIndex = calendarCurrentIndex - 1
                    val newCalendarMonthUiData = _calendarData.monthsCache[newIndex]
                    updateCalendarUiFromCacheOrFetch(
                        newCalendarMonth = newCalendarMonthUiData,
                        newIndex = newIndex
                    )
                }
            }
        }
    }

    fun onNextMonthBtnClicked() {
        viewModelScope.launch(Dispatchers.Default) {
            // Index and last index are read before a possible rebuild; in the empty case they are
            // not used.
            val calendarCurrentIndex = _calendarData.monthIndex
            val lastIndex = _calendarData.monthsCache.lastIndex
            if (_calendarData.monthsCache.isEmpty()) {
                initializeCalendarData()
                if (_calendarData.monthsCache.size <= 1) {
                    // -> this is invalid
                    return@launch
                } else {
                    val newCalendarMonthUiData = _calendarData.monthsCache[0]
                    updateCalendarUiFromCacheOrFetch(
                        newCalendarMonth = newCalendarMonthUiData,
                        newIndex = 0
                    )

                }
            } else {
                if (calendarCurrentIndex >= lastIndex) {
                    val lastMonthData = _calendarData.monthsCache.last()
                    val monthsAfter = createNextMonthsAfter(lastMonthData.yearMonth)
                    if (monthsAfter.isEmpty()) return@launch // far to infinity. this will be never happens in calendar case
                    // The first appended month lands at the old size, e.g. index 3 when the list
                    // held three months.
                    val firstIndexNewMonths = _calendarData.monthsCache.lastIndex + 1
                    val firstNewCalendarMonth = monthsAfter.first()

                    _calendarData.appendMonths(monthsAfter)

                    updateCalendarUiFromCacheOrFetch(
                        newCalendarMonth = firstNewCalendarMonth,
                        newIndex = firstIndexNewMonths
                    )

                } else {
                    val newIndex = calendarCurrentIndex + 1
                    val newCalendarMonthUiData = _calendarData.monthsCache[newIndex]

                    updateCalendarUiFromCacheOrFetch(
                        newCalendarMonth = newCalendarMonthUiData,
                        newIndex = newIndex
                    )
                }
            }
        }
    }

    /**
     * Sets monthIndex before reading the month back from monthsCache; callers pass the month at
     * that same index. A month still in Loading is shown and then either marked Success, when it
     * is after the current month, or fetched from its first day. Any other month is shown from
     * cache after re-applying the selected date, which may have changed while it was off screen.
     */
    private fun updateCalendarUiFromCacheOrFetch(
        newCalendarMonth: CalendarMonthUiData,
        newIndex: Int
    ) {
        _calendarData.monthIndex = newIndex
        val newDateItem = _calendarData.monthsCache.getOrNull(newIndex) ?: return

        val isLoadingState = newDateItem.workoutHistoryLoadState.value is
                CalendarDateLoadState.Loading
        if (isLoadingState) {

            _calendarData.updateUiNewMonth(newCalendarMonth)
            // YearMonth compares chronologically, so any month later than the current one has no
            // history to request.
            val isAfterNextMonth = newCalendarMonth.yearMonth > YearMonth.now()
            if (isAfterNextMonth) {
                newDateItem.updateWorkoutHistoryState(CalendarDateLoadState.Success())
            } else {
                val newLocalDate = LocalDate.of(
                    newCalendarMonth.yearMonth.year,
                    newCalendarMonth.yearMonth.month,
                    /* day = */ 1
                )
                val workoutDate = newLocalDate.format(workoutDateFormatter)
                fetchWorkoutHistory(
                    workoutDate,
                    newCalendarMonth.yearMonth
                )
            }
        } else {
            val selectedDate = _calendarData.selectedDate
            newCalendarMonth.updateSelectedDate(selectedDate?.localDate)
            _calendarData.updateUiNewMonth(newCalendarMonth)
        }
    }

    /**
     * Counts down from monthLoadBuffer so the list runs oldest first, e.g. month-2 then month-1
     * for a buffer of 2, ready to be prepended in order.
     */
    private fun getPreviousMonthsBefore(month: YearMonth): List<CalendarMonthUiData> {
        return buildList {
            for (index in monthLoadBuffer downTo 1) {
                val newMonth = month.minusMonths(index)
                val monthUiData = getMonthUiData(newMonth)
                add(monthUiData)
            }
        }
    }

    /**
     * Counts up so the list runs month+1, month+2 and so on, ready to be appended in order.
     */
    private fun createNextMonthsAfter(month: YearMonth): List<CalendarMonthUiData> {
        return buildList {
            for (index in 1..monthLoadBuffer) {
                val newMonth = month.plusMonths(index)
                val monthUiData = getMonthUiData(newMonth)
                add(monthUiData)
            }
        }
    }

    /**
     * Tapping the date already selected does nothing. Only the month on screen has its grid
     * updated here; other months pick up the selection when updateCalendarUiFromCacheOrFetch shows
     * them from cache.
     */
    fun onDateSelected(newSelectedDate: CalendarDateUiData) {
        val currentSelectedDate = _calendarData.selectedDate
        if (currentSelectedDate != null) {
            if (currentSelectedDate.isSameDate(other = newSelectedDate)) return
        }

        // Cancelled first so an older selection cannot overwrite this one if it finishes later.
        selectDateJob.cancelSafeIfRunning()

        selectDateJob = viewModelScope.launch(Dispatchers.Default) {

            _calendarData.selectedDate = newSelectedDate
            _calendarData.monthUiState.value.updateSelectedDate(
                _calendarData.selectedDate?.localDate
            )
        }
    }

    /**
     * Looks up the raw response of the item's month, keyed year*12+month from item.localDate, and
     * returns the first workout with the same created_at_interval; null when that month was never
     * fetched successfully or no workout matches.
     */
    fun getWorkoutResponseFrom(item: CalendarCompletedWorkoutUiItem): Workout? {
        val monthKey = item.localDate.year * 12 + item.localDate.monthValue
        val completedMonthWorkouts = completedWorkoutsCache[monthKey] ?: return null
        return completedMonthWorkouts.firstOrNull {
            it.created_at_interval == item.createdAtInterval
        }
    }
}
