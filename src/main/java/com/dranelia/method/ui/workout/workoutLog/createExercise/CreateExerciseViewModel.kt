/*
 * Backs a screen that either creates a custom exercise or edits an existing exercise's type, timer
 * and rest period. Bundle arguments first set the action type, which picks the starting pager page
 * and, for create actions, loads body-part and exercise-type categories into drop-down state
 * exposed as StateFlows. Edit input arrives as JSON in the arguments or from the data store, and
 * updateExercise writes the result back to the data store before signalling onExerciseEdited.
 * createExercise sends the name, description, cover file and selected category ids, then caches
 * the created exercise with the chosen timer settings and signals onExerciseCreated. Selected
 * drop-down indexes live in private fields beside the filter state, so a later category load can
 * re-apply them.
 */
package com.dranelia.method.ui.workout.workoutLog.createExercise

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.common.compose.dropDown.DropDownData
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.common.dataHelper.extensions.launchOnIO
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.common.dataHelper.extensions.toJsonOrNull
import com.dranelia.method.common.dataHelper.models.data.isMember
import com.dranelia.method.common.dataHelper.utils.FileHandler
import com.dranelia.method.common.dataHelper.utils.deleteFilePathSafe
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.domain.usecase.exercise.ExerciseUseCase
import com.dranelia.method.domain.usecase.exercise.ExercisesFetchUseCase
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.Exercise
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.model.StrengthSetData
import com.dranelia.method.model.TimeSetData
import com.dranelia.method.model.exercise.ExerciseCategoryResponse
import com.dranelia.method.model.exercise.ExerciseLibraryDataResponse
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.workout.workoutLog.createExercise.model.CompressedCoverState
import com.dranelia.method.ui.workout.workoutLog.createExercise.model.CreateExerciseAction
import com.dranelia.method.ui.workout.workoutLog.createExercise.model.EditExerciseFragmentInputData
import com.dranelia.method.ui.workout.workoutLog.createExercise.model.EditExerciseFragmentResultData
import com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model.ExerciseCategoryFilterData
import com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model.ExerciseCategoryFilterEnumState
import com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model.ExerciseCategoryFiltersUiState
import com.dranelia.method.utils.DataManager
import com.dranelia.method.utils.UploadImageUtil
import com.google.gson.Gson

import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Hilt supplies the dependencies; the data store, Gson and toast helpers come wrapped in dagger
 * Lazy, so each is built only on its first get().
 */
@HiltViewModel
class CreateExerciseViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    private val apiHandler: ApiHandlerUseCaseV2,
    private val fetchUseCase: ExercisesFetchUseCase,
    private val exerciseUseCase: ExerciseUseCase,
    private val fileHandler: FileHandler,
    private val lazyAppStore: Lazy<AppDataStore>,
    private val lazyGson: Lazy<Gson>,
    private val lazyToastUseCase: Lazy<AppToastAndDialogUseCase>,
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {
    /**
     * Exercise under edit; while it is non-null, readInputData returns at once, so the input data
     * is applied at most once.
     */
    internal var exercise: Exercise? = null

    /**
     * Stays null until handleActionType resolves it from the arguments; while null,
     * handleActionTypeOrFilters resolves the type instead of refreshing the filters.
     */
    internal var actionType: CreateExerciseAction? = null

    /**
     * Filled only from data-store input (-1 when absent) and sent back unchanged in the edit
     * result; it stays 0 when the input came from argument JSON.
     */
    private var editedPageIndex = 0

    /**
     * Filled from either input path (-1 when absent) and returned with the edited exercise so the
     * receiver can place it.
     */
    private var editedExerciseIndex = 0

    /**
     * Id of the leading "none" drop-down entry; it does not parse as an integer, so choosing it
     * sends a null category id when creating.
     */
    private val noneId = "none"

    /**
     * -1 means the count has not been read; once a value of at least 0 is stored,
     * showRemainCustomExercises returns early, so its toast appears at most once.
     */
    private var _customExercisesNumber = -1

    private val _actionTypeState = MutableStateFlow<CreateExerciseAction?>(null)
    internal val actionTypeState = _actionTypeState.asStateFlow()

    /**
     * Moves from IDLE to LOADING while categories are fetched, then to SUCCESS or FAILURE.
     */
    private var _filtersUiState = MutableStateFlow(ExerciseCategoryFilterEnumState.IDLE)
    internal val filtersUiState = _filtersUiState.asStateFlow()

    private val _filtersDataState = MutableStateFlow(ExerciseCategoryFiltersUiState())
    internal val filtersDataState = _filtersDataState.asStateFlow()

    /**
     * -1 means nothing selected; these indexes are kept outside the filter state so a fresh
     * category load can restore the user's choice.
     */
    private var _selectedBodyPartIndex = -1
    private var _selectedExerciseTypeIndex = -1
    /**
     * Set by loadCategories before it starts a request and checked there, so a second call does
     * not start a parallel fetch while the flag is true.
     */
    internal var _isFetchingCategories = false

    /**
     * Counters start at 1 and go up by one for each category that arrives with a blank name, so
     * default names are numbered 1, 2, 3 across loads.
     */
    private var unNamedBodyPartIndex = 1
    private var unNamedExerciseTypeIndex = 1

    /**
     * Idle, Compressing, then Success with the bitmap or Failed; resetStateCompressCover returns
     * it to Idle.
     */
    private val _compressedCoverState = MutableStateFlow<CompressedCoverState>(CompressedCoverState.Idle)
    internal val compressedCoverState = _compressedCoverState.asStateFlow()

    /**
     * Name of exercise that user wants to create
     */
    private var _exerciseName = MutableLiveData<String?>(null)
    internal val exerciseName: LiveData<String?> = _exerciseName
    /**
     * A null name maps through orZero to length 0, so the button is off until at least one
     * character is set; a name of only spaces still enables it, though createExercise rejects it.
     */
    internal val nextButtonEnabled: LiveData<Boolean> =
        _exerciseName.map { it?.length.orZero() > 0 }

    private var _exerciseTypeIsTimed = MutableLiveData<Boolean?>(null)
    /**
     * Turns on once a type has been chosen, whether timed (true) or strength (false); only the
     * initial null keeps it off.
     */
    internal val createButtonEnabled: LiveData<Boolean> =
        _exerciseTypeIsTimed.map { it != null }

    private var _onExerciseCreated = MutableLiveData<Boolean>()
    internal val onExerciseCreated: LiveData<Boolean> = _onExerciseCreated

    private var _onExerciseEdited = MutableLiveData<Boolean>()
    internal val onExerciseEdited: LiveData<Boolean> = _onExerciseEdited

    private val _loading = MutableLiveData<Boolean>()
    internal val loading: LiveData<Boolean> = _loading

    /**
     * Path of the compressed cover picked by the user, or of the temporary default cover; a null
     * value makes the create request generate the default file first.
     */
    internal var exerciseCoverPath: String? = null

    private var exerciseDescription: String? = null

    /**
     * Marks that the current cover path is the generated default, so a failed create request knows
     * to regenerate it.
     */
    private var isUsingDefaultCover = false

    /**
     * Exercise Type of the edited exercise (Time/Strength)
     *
     * null when no exercise is being edited
     */
    internal var initialExerciseTypeIsTimed: Boolean? = null

    /**
     * Duration of the timer (in seconds) of a timed exercise
     */
    private var timerPeriodSeconds: Long = 0L

    /**
     * Duration of the time between sets (in seconds) of an exercise
     */
    private var restPeriodSeconds: Long = 0L

    /**
     * Rest Duration (in seconds) of the exercise that is being edited
     *
     * null on Create action (CREATE_EXERCISE_TWO_STEPS,CREATE_EXERCISE_ONE_STEP)
     */
    internal var initialRestSeconds: Long? = null

    /**
     * Exercise timer duration (in seconds) of the exercise that is being edited
     */
    internal var initialTimedSeconds: Long? = null

    /**
     * -1 until the action type is known; handleActionType sets 1 for edit actions and 0 for create
     * actions, and updatePageIndex moves it afterwards.
     */
    private val _pagerIndexState = MutableStateFlow(-1)
    internal val pagerIndexState = _pagerIndexState.asStateFlow()

    /**
     * Message for the upgrade dialog; null means no dialog, and resetStateSubRecommendation clears
     * it after it is shown.
     */
    private val _subRecommendation = MutableStateFlow<String?>(null)
    internal val subRecommendation = _subRecommendation.asStateFlow()

    fun getExercise(): Exercise? = this.exercise
    fun getActionType(): CreateExerciseAction? = this.actionType
    /**
     * Category filters only apply to the two create actions; edit actions and a null action type
     * skip them.
     */
    private val _showFilters
        get() = actionType in listOf(
            CreateExerciseAction.CREATE_EXERCISE_ONE_STEP,
            CreateExerciseAction.CREATE_EXERCISE_TWO_STEPS
        )

    fun getActionTypeState(): StateFlow<CreateExerciseAction?> = this.actionTypeState
    fun getFiltersUiState(): StateFlow<ExerciseCategoryFilterEnumState> = this.filtersUiState
    fun getFiltersDataState(): StateFlow<ExerciseCategoryFiltersUiState> = this.filtersDataState

    /**
     * True unless the last load succeeded and both lists hold items; after a successful load each
     * list has at least its leading "none" entry.
     */
    private val _isFiltersDataEmpty
        get() = _filtersUiState.value != ExerciseCategoryFilterEnumState.SUCCESS
                || _filtersDataState.value.bodyParts.items.isEmpty()
                || _filtersDataState.value.exerciseTypes.items.isEmpty()

    fun getCompressedCoverState(): StateFlow<CompressedCoverState> = compressedCoverState

    fun getExerciseName(): LiveData<String?> = this.exerciseName
    fun getNextButtonEnabled(): LiveData<Boolean> = this.nextButtonEnabled
    fun getCreateButtonEnabled(): LiveData<Boolean> = this.createButtonEnabled

    fun getOnExerciseCreated(): LiveData<Boolean> = this.onExerciseCreated
    fun getOnExerciseEdited(): LiveData<Boolean> = this.onExerciseEdited
    fun getLoading(): LiveData<Boolean> = this.loading
    fun getInitialExerciseTypeIsTimed(): Boolean? = this.initialExerciseTypeIsTimed
    fun setInitialExerciseTypeIsTimed(initialExerciseTypeIsTimed: Boolean?) {
        this.initialExerciseTypeIsTimed = initialExerciseTypeIsTimed
    }

    fun getInitialRestSeconds(): Long? = this.initialRestSeconds
    fun setInitialRestSeconds(initialRestSeconds: Long?) {
        this.initialRestSeconds = initialRestSeconds
    }

    fun getInitialTimedSeconds(): Long? = this.initialTimedSeconds
    fun setInitialTimedSeconds(initialTimedSeconds: Long?) {
        this.initialTimedSeconds = initialTimedSeconds
    }

    fun getPagerIndexState(): StateFlow<Int> = this.pagerIndexState

    fun getSubRecommendation(): StateFlow<String?> = this.subRecommendation

    /**
     * Hands the bundle and this view model to ReadArgumentsLambda on the IO dispatcher, off the
     * main thread.
     */
    fun readArguments(args: Bundle) {
        viewModelScope.launch(Dispatchers.IO) {
            ReadArgumentsLambda(args, this@CreateExerciseViewModel)()
        }
    }

    /**
     * Shows how many custom exercises a non-member may still create, once per view model and only
     * when the bundle carries the count.
     */
    internal fun showRemainCustomExercises(args: Bundle) {
        /**
         * CASE
         *  - user is a member
         *  OR
         *  - the number of custom exercises has been read before
         * => skip...
         */
        if (
            isMember(DataManager.getInstance().getCurrentUser())
            || _customExercisesNumber >= 0
        ) return

        if (!args.containsKey("KEY_BUNDLE_NUMBER_OF_CUSTOM_EXERCISES")) return

        _customExercisesNumber = args.getInt("KEY_BUNDLE_NUMBER_OF_CUSTOM_EXERCISES")
        if (_customExercisesNumber < 0) return

        // Example: with 7 already created, remain is 10 - 7 = 3 and the prompt reads 3 of 10; with
        // 12 created, 10 - 12 = -2 is raised to 0.
        val freeLiteMembers = 10
        val remain = (freeLiteMembers - _customExercisesNumber).coerceAtLeast(0)
        val msg = appContext.getString(
            R.string.prompt_remain_custom_exercises_can_create_and_recommend_upgrade_member,
            remain,
            freeLiteMembers,
        )
        showBottomToast(
            msg,
            R.color.toast_bg_color_very_light_cyan,
            R.color.toast_text_color_dark_green,
            4,
            82,
        )
    }

    /**
     * The first call resolves the action type; later calls rebuild the filter labels from the
     * stored indexes, but only for create actions whose categories have loaded.
     */
    internal fun handleActionTypeOrFilters(args: Bundle) {
        if (actionType == null) {
            handleActionType(args)
            return
        }
        if (_isFiltersDataEmpty || !_showFilters) return

        handleFilters()
    }

    /**
     * Re-applies the stored indexes to the loaded lists and recomputes both labels; an index that
     * misses the list, such as -1, falls back to the first string of the matching array resource,
     * or to an empty string when that array is empty.
     */
    private fun handleFilters() {
        val currentFiltersData = _filtersDataState.value
        val bodyPart =
            currentFiltersData.bodyParts.copy(selectedIndex = _selectedBodyPartIndex)
        val exerciseType =
            currentFiltersData.exerciseTypes.copy(selectedIndex = _selectedExerciseTypeIndex)
        val nameBodyPartItem = currentFiltersData.bodyParts.items.getOrNull(_selectedBodyPartIndex)?.name
        val bodyPartName = nameBodyPartItem.ifNullOrBlank {
            appContext.resources.getStringArray(R.array.create_exercise_body_part)
                .firstOrNull().orEmpty()
        }
        val nameExerciseTypeItem = currentFiltersData.exerciseTypes.items.getOrNull(_selectedExerciseTypeIndex)?.name
        val exerciseTypeName = nameExerciseTypeItem.ifNullOrBlank {
            appContext.resources.getStringArray(R.array.create_exercise_exercise_type)
                .firstOrNull().orEmpty()
        }
        updateStateFiltersData(
            ExerciseCategoryFiltersUiState(
                bodyPartName,
                bodyPart,
                exerciseTypeName,
                exerciseType
            )
        )
    }

    /**
     * An unknown or missing "actionType" string gives null, which ends the method and leaves
     * actionType null so the next handleActionTypeOrFilters call tries again.
     */
    private fun handleActionType(args: Bundle) {
        val actionTypeString = args.getString("actionType")
        actionType = CreateExerciseAction.from(actionTypeString)
        // The state is updated before the branch below, so observers see the type before the pager
        // index changes.
        _actionTypeState.update { actionType }

        when (actionType) {
            null -> return
            CreateExerciseAction.EDIT_EXERCISE,
            CreateExerciseAction.EDIT_EXERCISE_V2 -> _pagerIndexState.update { 1 }

            CreateExerciseAction.CREATE_EXERCISE_ONE_STEP,
            CreateExerciseAction.CREATE_EXERCISE_TWO_STEPS -> {
                _pagerIndexState.update { 0 }

                // Categories are fetched only when no usable filter data is held, which avoids a
                // reload when the screen returns.
                loadCategoriesIfEmpty()
            }
        }
    }

    /**
     * Reads the exercise to edit, from the data store for EDIT_EXERCISE_V2 and from argument JSON
     * otherwise; missing or unparsable argument JSON leaves every field unchanged without any
     * message.
     */
    internal suspend fun readInputData(args: Bundle) {
        if (exercise != null) return

        /**
         * Edit exercise: the input data is read from DataStore
         */
        if (actionType == CreateExerciseAction.EDIT_EXERCISE_V2) {
            retrieveEditExerciseInputData()
            return
        }

        /**
         * Otherwise the input data is passed as JSON in the arguments
         */
        val exerciseJson = args.getString("exerciseJson")
        val editObj = lazyGson.get().fromJsonOrNull(
            exerciseJson,
            EditExerciseFragmentInputData::class.java
        )
        if (editObj == null) return

        val exerciseData = editObj.exerciseData
        exercise = editObj.exerciseData
        // A missing index becomes -1; the exercise itself is stored even when null, so a later
        // call may read the input again.
        editedExerciseIndex = editObj.exerciseIndex ?: -1

        if (exerciseData == null) return

        setInitData(exerciseData = exerciseData)
    }

    /**
     * Parses the stored strings as seconds; null or non-numeric values become 0. The working rest
     * period is clamped to at least 0, while initialRestSeconds keeps the parsed value, so "-5"
     * gives 0 and -5.
     */
    private fun setInitData(exerciseData: Exercise) {
        val restTime = exerciseData.restTime?.toLongOrNull() ?: 0L
        setRestPeriod(seconds = restTime.coerceAtLeast(0))

        // Records the edited exercise's kind so the UI can preselect timed or strength.
        initialExerciseTypeIsTimed = exerciseData.exerciseKind == ExerciseType.TIME

        initialRestSeconds = exerciseData.restTime?.toLongOrNull() ?: 0L

        initialTimedSeconds = exerciseData.exerciseTime?.toLongOrNull() ?: 0L
    }

    /**
     * Takes only the first value the data store emits for the key; a blank value or JSON that
     * fails to parse shows the error toast and leaves the edit fields unchanged.
     */
    private suspend fun retrieveEditExerciseInputData() {
        withContext(Dispatchers.IO) {
            // Get the saved data about the `Edited Exercise` from DataStore
            val currentExerciseData = lazyAppStore.get()
                .getStringBy("edit_exercise_input_data")
                .firstOrNull()
                .takeIf { !it.isNullOrBlank() } ?: run {
                // Show the error toast...
                onGetInputFailed()
                return@withContext
            }

            // Convert the saved data above from `String` type to `EditExerciseFragmentInputData` type
            val editObj = lazyGson.get().fromJsonOrNull(
                currentExerciseData,
                EditExerciseFragmentInputData::class.java
            ) ?: run {
                // Show the error toast...
                onGetInputFailed()
                return@withContext
            }

            // Keep the page/exercise indexes to send them back with the edited exercise
            editedPageIndex = editObj.pageIndex ?: -1
            editedExerciseIndex = editObj.exerciseIndex ?: -1
            // The exercise is stored before the null check, so an input with no exercise data
            // still records its indexes.
            exercise = editObj.exerciseData

            val exerciseData = editObj.exerciseData ?: return@withContext

            setInitData(exerciseData = exerciseData)
        }
    }

    private fun onGetInputFailed() {
        lazyToastUseCase.get().showToast(R.string.something_went_wrong_try_again, textColorRes = R.color.red)
    }

    private fun loadCategoriesIfEmpty() {
        if (_isFiltersDataEmpty) {
            loadCategories()
        }
    }

    /**
     * Errors from the request flow go to LoadCategoriesErrorLambda and emitted results to
     * LoadCategoriesCollector, both given this view model so they can call the state handlers
     * below.
     */
    private fun loadCategories() {
        if (_isFetchingCategories) return
        _isFetchingCategories = true

        viewModelScope.launch(Dispatchers.IO) {
            apiHandler.handleRequest(fetchUseCase.invoke(false, true))
                .catchExceptionV2 { LoadCategoriesErrorLambda(this@CreateExerciseViewModel)(it) }
                .collect(LoadCategoriesCollector(this@CreateExerciseViewModel))
        }
    }

    /**
     * Shows placeholder drop-downs whose only entry reads the loading text, with id "-1" and no
     * selection, so the filters cannot be used mid-load; it also moves the UI state to LOADING.
     */
    internal fun onFetchingCategories() {
        val loadingThreeDots = appContext.resources.getString(R.string.loading_3_dots)
        val loadingBodyParts = DropDownData(
            -1,
            false,
            listOf(ExerciseCategoryFilterData("-1", loadingThreeDots))
        )
        val loadingExerciseTypes = DropDownData(
            -1,
            false,
            listOf(ExerciseCategoryFilterData("-1", loadingThreeDots))
        )
        updateStateFiltersData(
            ExerciseCategoryFiltersUiState(
                loadingThreeDots,
                loadingBodyParts,
                loadingThreeDots,
                loadingExerciseTypes
            )
        )
        updateStateLoadingCategories()
    }

    /**
     * Builds both drop-downs from the response and keeps a stored selection only when it still
     * fits the new list. Example: a stored body-part index of 2 with four named parts gives five
     * entries, so the label is the entry at 2; with one part the index is dropped to -1 and the
     * label falls back to the array resource.
     */
    internal fun onFetchCategoriesSuccess(data: ExerciseLibraryDataResponse) {
        val defaultBodyPartCategoryName = { index: Int ->
            appContext.getString(R.string.unnamed_body_part_category, index)
        }
        val defaultExerciseTypeCategoryName = { index: Int ->
            appContext.getString(R.string.unnamed_exercise_type_category, index)
        }

        val setupListDropDownDataBodyParts = data.bodyParts.convertRemoteDataToDropDownData(
            currentSelectedIndex = _selectedBodyPartIndex,
            getDefaultCategoryName = { defaultBodyPartCategoryName(unNamedBodyPartIndex++) },
        )

        val setupListDropDownDataExerciseTypes = data.exerciseTypes.convertRemoteDataToDropDownData(
            currentSelectedIndex = _selectedExerciseTypeIndex,
            getDefaultCategoryName = { defaultExerciseTypeCategoryName(unNamedExerciseTypeIndex++) },
        )

        val bodyPartName = setupListDropDownDataBodyParts.items
            .getOrNull(_selectedBodyPartIndex)?.name
            .ifNullOrBlank {
                appContext.resources.getStringArray(R.array.create_exercise_body_part)
                    .firstOrNull().orEmpty()
            }

        val exerciseTypeName = setupListDropDownDataExerciseTypes.items
            .getOrNull(_selectedExerciseTypeIndex)?.name
            .ifNullOrBlank {
                appContext.resources.getStringArray(R.array.create_exercise_exercise_type)
                    .firstOrNull().orEmpty()
            }

        val selectedBodyPartName = setupListDropDownDataBodyParts.items
            .getOrNull(setupListDropDownDataBodyParts.selectedIndex)?.name
            .ifNullOrBlank { bodyPartName }

        val selectedExerciseTypeName = setupListDropDownDataExerciseTypes.items
            .getOrNull(setupListDropDownDataExerciseTypes.selectedIndex)?.name
            .ifNullOrBlank { exerciseTypeName }

        updateStateFiltersData(
            ExerciseCategoryFiltersUiState(
                selectedBodyPartName,
                setupListDropDownDataBodyParts,
                selectedExerciseTypeName,
                setupListDropDownDataExerciseTypes
            )
        )
        updateStateLoadFiltersSuccess()
    }

    /**
     * Turns category responses into drop-down data: entries without an id are dropped, blank names
     * get numbered defaults, names are trimmed and sorted, and the "none" entry is placed first. A
     * null list yields only the "none" entry.
     */
    private fun List<ExerciseCategoryResponse>?.convertRemoteDataToDropDownData(
        currentSelectedIndex: Int,
        getDefaultCategoryName: () -> String
    ): DropDownData<ExerciseCategoryFilterData> {
        val response =
            this
                ?.mapNotNull { categoryResponse ->
                    val categoryId = categoryResponse.id ?: return@mapNotNull null
                    val categoryName =
                        categoryResponse.name
                            .ifNullOrBlank { getDefaultCategoryName() }
                            .trim()

                    ExerciseCategoryFilterData(categoryId, categoryName)
                }
                ?.toMutableList()
                ?: mutableListOf()

        // Sorting uses plain String order, which is case-sensitive, so uppercase names sort before
        // lowercase ones.
        val responseSorted = response.sortedBy { it.name }.toMutableList()

        // The first item lets the user pick no category
        responseSorted.add(0, ExerciseCategoryFilterData(noneId, appContext.getString(R.string.none)))

        // The index refers to the final list, including "none" at 0. Example: three categories
        // give four entries, so index 3 is kept and index 4 becomes -1.
        val selectIndex = if (
            currentSelectedIndex < 0
            || currentSelectedIndex >= responseSorted.count()
        ) -1
        else currentSelectedIndex

        return DropDownData(
            selectedIndex = selectIndex,
            items = responseSorted
        )
    }

    /**
     * postValue applies the name later on the main thread, so a read of .value right after this
     * call may still return the old name.
     */
    fun setExerciseName(name: String) {
        _exerciseName.postValue(name)
    }

    fun setExerciseDescription(description: String) {
        exerciseDescription = description
    }

    fun setExerciseTypeIsTimed(isTimed: Boolean) {
        _exerciseTypeIsTimed.postValue(isTimed)
    }

    fun setRestPeriod(
        seconds: Long
    ) {
        restPeriodSeconds = seconds
    }

    fun setTimerPeriod(
        seconds: Long
    ) {
        timerPeriodSeconds = seconds
    }

    fun updatePageIndex(
        pageIndex: Int,
    ) {
        _pagerIndexState.update { pageIndex }
    }

    /**
     * The index is stored at once, while the state changes inside a coroutine; an index outside
     * the list sets an empty label.
     */
    fun onBodyPartFilterItemSelected(index: Int) {
        _selectedBodyPartIndex = index
        viewModelScope.launch {
            _filtersDataState.update { state ->
                val bodyParts = state.bodyParts.copy(selectedIndex = index)
                val name = state.bodyParts.items.getOrNull(index)?.name ?: ""
                state.copy(selectedBodyPartText = name, bodyParts = bodyParts)
            }
        }
    }

    fun onExerciseTypeFilterItemSelected(index: Int) {
        _selectedExerciseTypeIndex = index
        viewModelScope.launch {
            _filtersDataState.update { state ->
                val exerciseTypes = state.exerciseTypes.copy(selectedIndex = index)
                val name = state.exerciseTypes.items.getOrNull(index)?.name ?: ""
                state.copy(selectedExerciseTypeText = name, exerciseTypes = exerciseTypes)
            }
        }
    }

    /**
     * Compresses the picked image on IO, writes it to a file named with the current milliseconds
     * so each run gets a new name, and points exerciseCoverPath at it. A null result or any
     * exception sets Failed and shows a toast without changing the stored path.
     */
    fun compressImage(context: Context, imageUri: Uri) {
        viewModelScope.launch(Dispatchers.IO) {
            _compressedCoverState.update { CompressedCoverState.Compressing }

            try {
                val compressedImage = UploadImageUtil.compressImage(context, imageUri)
                if (compressedImage == null) {
                    _compressedCoverState.update { CompressedCoverState.Failed }
                    showBottomToast(R.string.image_cannot_be_compressed_message)
                    return@launch
                }

                val (imageBytes, bitmap) = compressedImage
                exerciseCoverPath = fileHandler.writeByteArrayToFile(
                    imageBytes,
                    fileName = "exercise_cover_" + System.currentTimeMillis() + ".jpeg",
                )
                _compressedCoverState.update { CompressedCoverState.Success(bitmap) }
            } catch (e: Exception) {
                e.printDebugStackTrace()
                _compressedCoverState.update { CompressedCoverState.Failed }
                showBottomToast(R.string.image_cannot_be_compressed_message)
            }
        }
    }

    /**
     * Applies the chosen type, timer and rest period to the edited exercise. A timed exercise
     * drops its strength sets and gets one time set plus the timer seconds; a strength exercise
     * gets one strength set and keeps its exercise time.
     */
    fun updateExercise(exercise: Exercise) {
        viewModelScope.launch(Dispatchers.Default) {
            val restTime = restPeriodSeconds.toString()
            val updatedExercise = if (_exerciseTypeIsTimed.value == true) {
                exercise.copy(
                    strengthSets = null,
                    timeSets = arrayListOf(TimeSetData("1", setCode = "1")),
                    restTime = restTime,
                    exerciseType = ExerciseType.TIME.toString(),
                    exerciseTime = timerPeriodSeconds.toString(),
                )
            } else {
                exercise.copy(
                    strengthSets = arrayListOf(StrengthSetData("1", setCode = "1")),
                    timeSets = null,
                    restTime = restTime,
                    exerciseType = ExerciseType.STRENGTH.toString(),
                )
            }

            val resultData = EditExerciseFragmentResultData(
                editedPageIndex,
                editedExerciseIndex,
                updatedExercise
            )
            // When serialization yields nothing, a toast is shown and onExerciseEdited is not
            // signalled; otherwise the JSON is saved under "edit_exercise_result_data" before the
            // signal, so the receiver can read it.
            val resultJson = lazyGson.get().toJsonOrNull(resultData)
            if (resultJson.isNullOrBlank()) {
                showBottomToast(R.string.something_went_wrong_try_again)
                return@launch
            }

            lazyAppStore.get().saveStringValueByKey("edit_exercise_result_data", resultJson)

            _onExerciseEdited.postValue(true)
        }
    }

    /**
     * A null or blank name shows a toast and sends no request.
     */
    fun createExercise() {
        val exerciseName = _exerciseName.value
            .takeIf { !it.isNullOrBlank() } ?: run {
            showBottomToast(R.string.create_exercise_error_input_exercise_name)
            return
        }

        callApiCreateCustomExercise(exerciseName)
    }

    /**
     * Wires the create request into callFlowApi: the request builds the cover and category ids,
     * success caches the result, failure restores the default cover and reports the error, and
     * loading, hiding and no-internet each map to their own handler.
     */
    private fun callApiCreateCustomExercise(exerciseName: String) {
        callFlowApi(
            onRequest = {
                // Without a picked cover, the default cover is uploaded
                if (exerciseCoverPath == null) {
                    exerciseCoverPath = createFileOfDefaultExerciseCover()
                    // The default cover is written only when no cover path exists, and the flag
                    // records that it was generated.
                    isUsingDefaultCover = true
                }

                val filtersData = _filtersDataState.value
                val bodyPartId = filtersData.bodyParts.items
                    .getOrNull(_selectedBodyPartIndex)?.id?.toIntOrNull()
                val exerciseTypeId = filtersData.exerciseTypes.items
                    .getOrNull(_selectedExerciseTypeIndex)?.id?.toIntOrNull()

                exerciseUseCase.createCustomExercise(
                    exerciseName,
                    exerciseDescription,
                    exerciseCoverPath,
                    bodyPartId,
                    exerciseTypeId
                )
            },
            onSuccess = this::onCreateExerciseSuccess,
            onFail = {
                if (isUsingDefaultCover) {
                    isUsingDefaultCover = false
                    viewModelScope.launchOnIO {
                        exerciseCoverPath = createFileOfDefaultExerciseCover()
                    }
                }

                val errMessage = it.validMessage
                when (it.errCode) {
                    // Error code 803 sends the server message to the upgrade dialog, with a
                    // default limit message when it is blank; other codes show the server message,
                    // or a generic error when it is blank.
                    803 -> {
                        showSubRecommendDialog(errMessage)
                    }

                    else -> {
                        if (!errMessage.isNullOrBlank()) {
                            showBottomToast(errMessage)
                        } else {
                            showBottomToast(R.string.create_exercise_error_api_failed)
                        }
                    }
                }
            },
            onShowLoading = {
                showLoadingFullScreen()
            },
            onHideLoading = {
                hideLoadingFullScreen()
            },
            onNoInternetConnection = {
                showBottomToast(R.string.no_internet_connection)
            }
        )
    }

    /**
     * Runs when the create request succeeds; the cover file is deleted first, whether picked or
     * default.
     */
    private suspend fun onCreateExerciseSuccess(exercises: List<Exercise>) {
        /**
         * A temp cover is not needed anymore
         */
        exerciseCoverPath.deleteFilePathSafe()

        val exercise = exercises.firstOrNull()
        // An empty result list counts as failure: a toast appears and onExerciseCreated is not
        // signalled.
        if (exercise == null) {
            showBottomToast(R.string.create_exercise_error_api_failed)
            return
        }

        // Cache the created exercise with the chosen type, timer and rest period
        val updatedExercise = if (_exerciseTypeIsTimed.value == true) {
            exercise.copy(
                exerciseTime = timerPeriodSeconds.toString(),
                exerciseType = ExerciseType.TIME.toString(),
                timeSets = arrayListOf(TimeSetData("1")),
                restTime = restPeriodSeconds.toString()
            )
        } else {
            exercise.copy(
                exerciseType = ExerciseType.STRENGTH.toString(),
                strengthSets = arrayListOf(StrengthSetData("1")),
                restTime = restPeriodSeconds.toString()
            )
        }
        lazyAppStore.get().saveObjAsStringByKey("CACHE_CREATED_EXERCISE", updatedExercise)

        // The fetch use case's cache is cleared before the created signal goes out.
        ExercisesFetchUseCase.clearCache()

        _onExerciseCreated.postValue(true)
    }

    /**
     * Decodes the bundled default cover and saves it as a fixed name in the cache directory, so
     * each call writes the same file; the !! throws if the drawable cannot be decoded.
     */
    private suspend fun createFileOfDefaultExerciseCover(): String? {
        val coverBitmap = BitmapFactory.decodeResource(appContext.resources, R.drawable.default_cover)!!

        return fileHandler.saveBitmapToFile(
            appContext.cacheDir,
            "temp_exercise_cover.jpeg",
            coverBitmap,
        )
    }

    /**
     * postValue lets these run from any thread, including the request's background work.
     */
    private fun showLoadingFullScreen() {
        _loading.postValue(true)
    }

    private fun hideLoadingFullScreen() {
        _loading.postValue(false)
    }

    private fun updateStateLoadingCategories() {
        _filtersUiState.update { ExerciseCategoryFilterEnumState.LOADING }
    }

    /**
     * Called from outside this class, such as by the category error handler.
     */
    internal fun updateStateLoadCategoriesFailed() {
        _filtersUiState.update { ExerciseCategoryFilterEnumState.FAILURE }
    }

    private fun updateStateLoadFiltersSuccess() {
        _filtersUiState.update { ExerciseCategoryFilterEnumState.SUCCESS }
    }

    /**
     * Replaces the whole filter state, including both drop-downs and their labels.
     */
    private fun updateStateFiltersData(uiState: ExerciseCategoryFiltersUiState) {
        _filtersDataState.update { uiState }
    }

    fun resetStateCompressCover() {
        _compressedCoverState.update { CompressedCoverState.Idle }
    }

    /**
     * A blank server message is replaced by the default limit message, so the dialog always has
     * text.
     */
    private fun showSubRecommendDialog(msg: String?) {
        val subMsg =
            msg.ifNullOrBlank {
                appContext.getString(R.string.message_dialog_limit_created_exercises_for_lite_member)
            }

        _subRecommendation.update { subMsg }
    }

    fun resetStateSubRecommendation() {
        _subRecommendation.update { null }
    }
}
