/*
 * Backs a forum user's profile screen by loading a user's monthly workout history and turning each
 * response into profile state and a scrollable calendar of months. Loading starts in
 * readArgsAndGetData or reloadScreenData and goes through initializeAndFetchData, which rebuilds a
 * window of months around today in _calendarData and requests the current month. Each request is a
 * flow from apiHandler. Loading, Error and Success states are mapped into _screenState and into
 * the per-month calendar cache. The month buttons move monthIndex through monthsCache, extending
 * it at either end by _monthLoadBuffer months and fetching months not yet loaded. Adding a workout
 * reads the current program from local storage and keeps the ids in cacheData so a retry can
 * resend them.
 */
package com.dranelia.method.ui.forum.profile

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.model.NoInternetException
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.common.dataHelper.utils.DateTimeConverter
import com.dranelia.method.data.local.entities.CurrentProgramEntity
import com.dranelia.method.data.local.program.LocalProgramDataSource
import com.dranelia.method.data.remote.repository.general.GeneralRepository
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.domain.usecase.forum.UserWorkoutHistoryUseCase
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.model.forum.UserWorkoutHistoryResponse
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.forum.model.toUiData
import com.dranelia.method.ui.forum.profile.model.AddWorkoutCacheData
import com.dranelia.method.ui.forum.profile.model.CalendarComposeUiData
import com.dranelia.method.ui.forum.profile.model.CalendarDateLoadState
import com.dranelia.method.ui.forum.profile.model.CalendarDateUiData
import com.dranelia.method.ui.forum.profile.model.CalendarMonthUiData
import com.dranelia.method.ui.forum.profile.model.TopicProfileNavigationState
import com.dranelia.method.ui.forum.profile.model.TopicProfileScreenError
import com.dranelia.method.ui.forum.profile.model.TopicProfileScreenState
import com.dranelia.method.ui.forum.profile.model.TopicProfileUiData
import com.dranelia.method.ui.forum.profile.model.toCalendarDateUiData
import com.dranelia.method.ui.forum.profile.model.toUiDataV2
import com.dranelia.method.ui.forum.profile.model.updateSelectedDate

import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext

import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger

import javax.inject.Inject
import javax.inject.Named

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * Built by Hilt. _calendarData is changed from both Dispatchers.Default and Dispatchers.IO
 * coroutines, so calendar updates from responses go through dataLock.
 */
@HiltViewModel
class TopicProfileViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    private val apiHandler: ApiHandlerUseCaseV2,
    private val userWorkoutHistoryUseCase: UserWorkoutHistoryUseCase,
    private val dateTimeConverter: DateTimeConverter,
    internal val localProgramDataSource: LocalProgramDataSource,
    lazyGeneralRepository: Lazy<GeneralRepository>,
    internal val appEventStore: AppEventStore
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    /**
     * Calling get() here resolves the lazy binding as soon as the view model is constructed,
     * instead of on first use.
     */
    internal val generalRepository: GeneralRepository = lazyGeneralRepository.get()
    /**
     * With a value of 1, a window built around March 2024 holds February, March and April, and
     * each extension at either end adds one month.
     */
    private val _monthLoadBuffer: Long = 1 //load n month ahead, n month earlier than current month
    var id: String? = null
    /**
     * Requests parse this with toIntOrNull().orZero(), so a blank or non-numeric value is sent as
     * user 0.
     */
    internal var userId: String = ""

    /**
     * Holds only the latest date-selection coroutine; it is cancelled before a new selection
     * starts.
     */
    private var selectDateJob: Job? = null
    //lock to sync calendar data and workout history data
    private val dataLock = Any()
    /**
     * Its incrementAndGet supplies ids when completed workouts are mapped to UI data. The counter
     * is never reset, so ids keep growing across months and reloads.
     */
    private val atomicId = AtomicInteger()
    /**
     * Internal callers format the first day of a month with it, for example 2024-03-01.
     */
    private val workoutDateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")

    /**
     * Remembers the last add-workout request so retryAddWorkoutToCurrentProgram can resend it
     * without reading the program again.
     */
    private val cacheData = AddWorkoutCacheData()

    /**
     * Starts as Shimmer. Once it holds Success, later loading or error states no longer replace
     * it.
     */
    internal val _screenState = MutableStateFlow<TopicProfileScreenState>(TopicProfileScreenState.Shimmer)
    val screenState = _screenState.asStateFlow()
    /**
     * Set only when a response produces profile data that differs from what is on screen.
     */
    internal var _successData: TopicProfileUiData? = null


    private val _calendarData = CalendarComposeUiData()
    /**
     * Exposes the month currently shown; it changes through updateUiNewMonth.
     */
    val calendarUiState = _calendarData.monthUiState

    /**
     * Returned to StandBy by resetStateAddWorkout.
     */
    internal val _navigationState = MutableStateFlow<TopicProfileNavigationState>(TopicProfileNavigationState.StandBy)
    val navigationState = _navigationState.asStateFlow()

    fun readArgsAndGetData(args: Bundle? = null) {
        viewModelScope.launch(Dispatchers.Default) {
            // The user id comes under the "id" key; an unchanged id skips the refetch.
            ReadArgsAndGetDataAction(args, this@TopicProfileViewModel)(this)
        }
    }

    /**
     * Rebuilds the calendar around today and refetches the current month on the IO dispatcher.
     */
    fun reloadScreenData() {
        viewModelScope.launch(Dispatchers.IO) {
            initializeAndFetchData()
        }
    }

    /**
     * The calendar has to be rebuilt before the request, because a Success response caches its
     * workouts into the month at yearMonth. If today is 2024-03-17, the request is sent for
     * 2024-03-01.
     */
    internal suspend fun initializeAndFetchData() {
        initializeCalendarData()
        val currentYearMonth = YearMonth.now()
        val nowDate = LocalDate.of(currentYearMonth.year, currentYearMonth.month, 1)
        fetchTopicProfile(userId.toIntOrNull().orZero(), nowDate.format(workoutDateFormatter), YearMonth.now())
    }

    /**
     * Lays out [previous months, current month, next months]. Only the current month marks today
     * as selected. The cache is cleared before appending so that repeated calls do not stack
     * duplicate months.
     */
    private fun initializeCalendarData() {
        val currentYearMonth = YearMonth.now()
        val currentMonth = getMonthUiData(currentYearMonth, LocalDate.now())
        val newCalendarMonths = mutableListOf<CalendarMonthUiData>()

        val prevMonths: List<CalendarMonthUiData> = getPreviousMonthsBefore(currentYearMonth)
        val nextMonths: List<CalendarMonthUiData> = createNextMonthsAfter(currentYearMonth)

        newCalendarMonths.addAll(prevMonths)
        newCalendarMonths.add(currentMonth)
        newCalendarMonths.addAll(nextMonths)

        // Equals prevMonths.size, the position of the current month; with a buffer of 1 that is
        // index 1.
        _calendarData.monthIndex = prevMonths.lastIndex + 1
        _calendarData.selectedDate = LocalDate.now().toCalendarDateUiData()
        _calendarData.monthsCache.clear()
        _calendarData.appendMonths(newCalendarMonths)
        _calendarData.updateUiNewMonth(currentMonth)
    }

    /**
     * Refetches one month for the stored user; workoutDate is sent as given.
     */
    fun reload(workoutDate: String, yearMonthData: YearMonth) {
        viewModelScope.launch(Dispatchers.IO) {
            fetchTopicProfile(userId.toIntOrNull().orZero(), workoutDate, yearMonthData)
        }
    }

    /**
     * Loading shows the shimmer only before the first success. Error shows a full-screen error
     * before the first success and a per-month error after it. Success updates both the profile
     * and the month. In the catch, a cancellation ends the flow silently. A missing connection
     * only shows a toast and emits nothing. Any other failure becomes ApiState.error() and is
     * handled as an Error.
     */
    private suspend fun fetchTopicProfile(userId: Int, workoutDate: String, yearMonthData: YearMonth) {
        apiHandler
            .handleRequest(userWorkoutHistoryUseCase.fetchUserWorkoutHistory(userId, workoutDate))
            .catch { error ->
                if (error is CancellationException) return@catch
                if (error is NoInternetException) showBottomToast(R.string.no_internet_connection)
                else emit(ApiState.error())
            }
            .flowOn(Dispatchers.IO)
            .collect { state ->
                when (state) {
                    is ApiState.Loading -> updateLoadingScreenState()
                    is ApiState.Error -> setStateLoadError(state.message, workoutDate, yearMonthData)
                    is ApiState.Success -> {
                        // Profile state is updated first, then the month's workouts are cached
                        // under dataLock, so both parts of the screen come from the same response.
                        val responseData = state.data
                        //update profile info ui
                        updateSuccessScreenState(responseData)
                        //update calendar and workout history ui
                        _calendarData.cacheAndUpdateUIOnCalendarAndWorkoutHistory(
                            completedWorkoutsInMonth = responseData.completedWorkout.toUiData(atomicId::incrementAndGet, dateTimeConverter),
                            yearMonth = yearMonthData,
                            lock = dataLock
                        )
                    }
                }
            }

    }

    //#region calendar and datetime handle logic

    /**
     * Get display data of a month
     * @param selectedLocalDate is the local date user chooses in the calendar view
     * @return CalendarMonth data is the data for showing on calendar widget UI
     */
    private fun getMonthUiData(month: YearMonth, selectedLocalDate: LocalDate? = null): CalendarMonthUiData {
        // Month.toString() gives the English constant name, so MARCH becomes "March 2024" whatever
        // the device locale is.
        val monthTitle = getCalendarTitle(month.month.toString(), month.year)
        val currentMonthWeeks = getListDatesOfMonth(month, selectedLocalDate)
        // monthIndex counts months in one sequence: March 2024 gives 3 + 2024*12 = 24291, and
        // December 2023 (24288) is directly followed by January 2024 (24289).
        return CalendarMonthUiData(
            monthIndex = month.monthValue + (month.year * 12),
            title = monthTitle,
            yearMonth = month,
            _datesOfMonthState = MutableStateFlow(currentMonthWeeks),
        )
    }

    private fun getCalendarTitle(monthValue: String, yearValue: Int): String {
        return String.format(
            Locale.getDefault(),
            "%s %d",
            monthValue.lowercase().replaceFirstChar { letter -> letter.uppercase() },
            yearValue
        )
    }

    /**
     * Returns one row per week, each row starting on a Monday. For March 2024, the 1st is a Friday
     * (value 5), so the first row starts on February 26. The rows then start on March 4, 11, 18
     * and 25, and the loop stops at April 1, giving five rows.
     */
    private fun getListDatesOfMonth(
        monthDateData: YearMonth,
        selectedDate: LocalDate?
    ): List<List<CalendarDateUiData>> {
        val firstDateOfGivenMonth = LocalDate.of(monthDateData.year, monthDateData.month, 1)
        val listWeekFirstDate = mutableListOf<LocalDate>()

        // Monday of the week containing the first day of the month
        var firstDateOfWeek = firstDateOfGivenMonth.minusDays(firstDateOfGivenMonth.dayOfWeek.value - 1L)

        // The do-while always keeps the first row, even when it starts in the previous month or
        // the previous year.
        do {
            listWeekFirstDate.add(firstDateOfWeek)
            firstDateOfWeek = firstDateOfWeek.plusWeeks(1)
        } while ( firstDateOfWeek.year < monthDateData.year || (firstDateOfWeek.year == monthDateData.year && firstDateOfWeek.month <= monthDateData.month))

        // Each week start becomes a row of seven cells.
        return listWeekFirstDate.map { date ->
            getDatesOfOneWeek(date, monthDateData, selectedDate)
        }.toList()
    }

    /**
     * A cell is selected only when it equals selectedDate; a null selection marks no cell.
     */
    private fun getDatesOfOneWeek(
        startDateOfWeek: LocalDate,
        currentMonth: YearMonth,
        selectedDate: LocalDate?
    ): List<CalendarDateUiData> {
        val result = mutableListOf<CalendarDateUiData>()
        // Always seven cells, Monday to Sunday. Days from the neighbouring months are kept but
        // flagged enabled = false.
        for (addDayCount in 0..6L) {
            // The first cell reuses the start date, and the others count forward from it.
            val item = if (addDayCount == 0L) startDateOfWeek else startDateOfWeek.plusDays(addDayCount)
            result.add(
                CalendarDateUiData(
                    enabled = currentMonth.month == item.month && currentMonth.year == item.year,
                    isSelected = selectedDate == item,
                    dayOfMonth = item.dayOfMonth,
                    monthValue = item.monthValue,
                    year = item.year,
                    localDate = item
                )
            )
        }
        return result
    }

    /**
     * Handles three cases. An empty cache is rebuilt and index 0 is shown, which is the month
     * before the current one. At index 0, older months are prepended. Otherwise the view steps
     * back one position.
     */
    fun onPrevMonthBtnClicked(){
        viewModelScope.launch(Dispatchers.Default) {
            // Read before any rebuild, so it only decides the branch.
            val currentIndex = _calendarData.monthIndex
            if(_calendarData.monthsCache.isEmpty()){
                initializeCalendarData()
                // Stops if the rebuilt window has no month before the current one.
                if (_calendarData.monthsCache.size <= 1) return@launch

                val prevMonth = _calendarData.monthsCache[0]
                updateCalendarUiFromCacheOrFetch(newCalendarMonth = prevMonth, newIndex = 0)
            }
            else if(currentIndex == 0) {
                val firstMonth = _calendarData.monthsCache.first()
                val newPrevMonths = getPreviousMonthsBefore(firstMonth.yearMonth)
                if(newPrevMonths.isEmpty()) return@launch

                // After addMonthsAtPrefix the earlier first month shifts right by the size of the
                // batch, so the last index of the batch points at the month just before it.
                val newIndex = newPrevMonths.lastIndex
                val newMonth = newPrevMonths.last()

                _calendarData.addMonthsAtPrefix(newPrevMonths)
                updateCalendarUiFromCacheOrFetch(newCalendarMonth = newMonth, newIndex = newIndex)
            } else {
                val newIndex = currentIndex - 1
                val newCalendarMonth = _calendarData.monthsCache[newIndex]
                updateCalendarUiFromCacheOrFetch(newCalendarMonth = newCalendarMonth, newIndex = newIndex)
            }
        }
    }

    /**
     * Mirrors onPrevMonthBtnClicked. monthsCount is the last index, so reaching it extends the
     * cache forward.
     */
    fun onNextMonthBtnClicked(){
        viewModelScope.launch(Dispatchers.Default) {
            val currentIndex = _calendarData.monthIndex
            val monthsCount = _calendarData.monthsCache.lastIndex
            if(_calendarData.monthsCache.isEmpty()) {
                initializeCalendarData()
                if(_calendarData.monthsCache.size <= 1) return@launch

                val nextMonth = _calendarData.monthsCache[0]
                updateCalendarUiFromCacheOrFetch(newCalendarMonth = nextMonth, newIndex = 0)
            } else if (currentIndex >= monthsCount) {
                val lastMonth = _calendarData.monthsCache.last()
                val newNextMonths: List<CalendarMonthUiData> = createNextMonthsAfter(lastMonth.yearMonth)
                if(newNextMonths.isEmpty()) return@launch

                // Computed before appendMonths, so it lands on the first appended month.
                val newIndex = _calendarData.monthsCache.lastIndex + 1
                val newCalendarMonth = newNextMonths.first()
                _calendarData.appendMonths(newNextMonths)
                updateCalendarUiFromCacheOrFetch(newCalendarMonth = newCalendarMonth, newIndex = newIndex)
            } else {
                val newIndex = currentIndex+1
                val newCalendarMonth = _calendarData.monthsCache[newIndex]
                updateCalendarUiFromCacheOrFetch(newCalendarMonth = newCalendarMonth, newIndex = newIndex)
            }
        }
    }

    /**
     * Sets monthIndex first, then checks the cached entry at that index. Any state other than
     * Loading counts as already loaded: the selected date is re-applied and the month is shown. A
     * month still Loading is shown right away. If it lies after the current month, it is marked
     * Success without a request, since it can hold no history; otherwise it is requested from its
     * first day. If there is no cached entry at newIndex, only the index changes.
     */
    private suspend fun updateCalendarUiFromCacheOrFetch(
        newCalendarMonth: CalendarMonthUiData,
        newIndex: Int
    ) {
        _calendarData.monthIndex = newIndex
        val cacheInIndex = _calendarData.monthsCache.getOrNull(newIndex)
        var isCacheAvailable = false
        cacheInIndex?.let {
            isCacheAvailable = cacheInIndex.workoutHistoryLoadState.value !is CalendarDateLoadState.Loading
            if(isCacheAvailable) {
                // The selected date may have changed while this month was off screen, so its cells
                // are updated before it is shown again.
                newCalendarMonth.updateSelectedDate(_calendarData.selectedDate?.localDate)
                _calendarData.updateUiNewMonth(newCalendarMonth)
            } else {
                _calendarData.updateUiNewMonth(newCalendarMonth)
                if(newCalendarMonth.yearMonth > YearMonth.now()) {
                    cacheInIndex.updateWorkoutHistoryState(CalendarDateLoadState.Success())
                } else {
                    val nowDate = LocalDate.of(newCalendarMonth.yearMonth.year, newCalendarMonth.yearMonth.month, 1)
                    fetchTopicProfile(userId.toIntOrNull().orZero(), nowDate.format(workoutDateFormatter), newCalendarMonth.yearMonth)
                }
            }
        }
    }

    /**
     * Returns months oldest first. For example, a buffer of 2 on March gives January, February.
     * These months are built with no selected date.
     */
    private fun getPreviousMonthsBefore(month: YearMonth): List<CalendarMonthUiData> {
        val result = mutableListOf<CalendarMonthUiData>()
        for(addIndex in _monthLoadBuffer downTo 1) {
            val yearMonth = month.minusMonths(addIndex)
            result.add(getMonthUiData(yearMonth))
        }
        return result
    }

    /**
     * Returns months in ascending order, with no selected date.
     */
    private fun createNextMonthsAfter(month: YearMonth): List<CalendarMonthUiData> {
        val result = mutableListOf<CalendarMonthUiData>()
        for(addIndex in 1.._monthLoadBuffer) {
            val yearMonth = month.plusMonths(addIndex)
            result.add(getMonthUiData(yearMonth))
        }
        return result
    }

    /**
     * In case user changes a new selected date => update the selected date on the calendar UI
     * @param newSelectedDate date that user selects in the calendar
     */
    fun onDateSelected(newSelectedDate: CalendarDateUiData) {
        // Returns early when the new date counts as the same as the current selection, so no
        // coroutine is started.
        if(_calendarData.selectedDate?.isSameDate(newSelectedDate) == true) return

        // Cancelling the earlier job keeps a slower, older selection from overwriting a newer one.
        selectDateJob.cancelSafeIfRunning()
        // Only the month on screen is updated here. Other cached months receive the selection when
        // they are shown again.
        selectDateJob = viewModelScope.launch(Dispatchers.Default) {
            _calendarData.selectedDate = newSelectedDate
            val displayingMonth = _calendarData.monthUiState.value
            //update new date selected into calendar UI
            displayingMonth.updateSelectedDate(_calendarData.selectedDate?.localDate)
        }
    }
    //#endregion

    //#region Responding to user commands

    fun onAddWorkoutToCurrentProgram(workoutId: Long, workoutName: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // The ref lets CurrentProgramExistsCheck pass the loaded program back out of the retry
            // block.
            val currentProgramRef = Ref.ObjectRef<CurrentProgramEntity?>()

            // Keeps the first stored current program; a missing one is read again after 200 ms.
            withRetry(2, 200, CurrentProgramExistsCheck(currentProgramRef, this@TopicProfileViewModel))
            val currentProgram = currentProgramRef.element

            // A program without a block id or a plan id cannot be used for the request, so either
            // missing value ends with the failure toast.
            val workoutBlockId = currentProgram?.programInfo?.workoutBlockId
            val planId = currentProgram?.programInfo?.id

            if(workoutBlockId == null || planId == null) return@launch showBottomToast(R.string.failed_to_add_workout_please_contact)

            // The ids are stored before the call, so a retry can resend them even if this request
            // fails.
            cacheData.apply {
                this.workoutId = workoutId
                this.workoutName = workoutName
                this.blockId = workoutBlockId
                this.planId = planId
            }

            callApiAddWorkoutToCurrentProgram(workoutId, workoutBlockId, planId, workoutName)
        }
    }

    /**
     * Resends the request stored in cacheData. A workoutId of -1 or a blank block or plan id means
     * nothing usable was stored, and only the failure toast is shown.
     */
    fun retryAddWorkoutToCurrentProgram() {
        viewModelScope.launch(Dispatchers.IO) {

            val workoutId = cacheData.workoutId
            val workoutName = cacheData.workoutName
            val workoutBlockId = cacheData.blockId
            val planId = cacheData.planId

            if(workoutId == -1L || workoutBlockId.isBlank() || planId.isBlank())
                return@launch showBottomToast(R.string.failed_to_add_workout_please_contact)

            callApiAddWorkoutToCurrentProgram(workoutId, workoutBlockId, planId, workoutName)
        }
    }

    /**
     * Uses the same catch rules as fetchTopicProfile. Emitted states go to
     * AddWorkoutStateCollector along with the workout name, with a null name passed as an empty
     * string.
     */
    private suspend fun callApiAddWorkoutToCurrentProgram(workoutId: Long, blockId: String, planId: String, workoutName: String?) {
        apiHandler
            .handleRequest(userWorkoutHistoryUseCase.addWorkoutToWorkoutPlan(workoutId = workoutId, workoutBlockId = blockId, workoutPlanId = planId))
            .catch { error ->
                if (error is CancellationException) return@catch

                if (error is NoInternetException) showBottomToast(R.string.no_internet_connection)
                else emit(ApiState.error())
            }
            .flowOn(Dispatchers.IO)
            .collect(AddWorkoutStateCollector(this@TopicProfileViewModel, workoutName.orEmpty()))
    }

    /**
     * Runs on viewModelScope's default main dispatcher.
     */
    fun resetStateAddWorkout() {
        viewModelScope.launch {
            _navigationState.value = TopicProfileNavigationState.StandBy
        }
    }
    //#endregion

    //#region Handle error and loading UI state
    private fun updateLoadingScreenState() {
        // Once profile data is on screen, a later request keeps it visible instead of going back
        // to the shimmer.
        if(_screenState.value !is TopicProfileScreenState.Success) {
            _screenState.value = TopicProfileScreenState.Shimmer
        }
    }

    /**
     * Before the first success, the whole screen shows LOAD_FAILED. After it, only the failed
     * month is marked with an error, so the profile stays visible.
     */
    private fun setStateLoadError(errMessage: String?, workoutDate: String, yearMonth: YearMonth) {
        if(_screenState.value !is TopicProfileScreenState.Success) {
            _screenState.value = TopicProfileScreenState.Error(
                errMessage = errMessage.orEmpty(),
                errorType = TopicProfileScreenError.LOAD_FAILED
            )
        } else {
            _calendarData.setLoadErrorOnYearMonth(workoutDate = workoutDate, yearMonth = yearMonth)
        }
    }

    private fun updateSuccessScreenState(response: UserWorkoutHistoryResponse) {
        val uiData = response.toUiDataV2(dateTimeConverter)
        // Compares the new data with what is on screen using equals. If they are equal, neither
        // _successData nor the screen state changes.
        if((_screenState.value as? TopicProfileScreenState.Success)?.profileUiData != uiData) {
            _successData = uiData
            _screenState.value = TopicProfileScreenState.Success(uiData)
        }
    }
    //#endregion
}
