/*
 * Drives the pre-workout switch sheet. loadData reads the exercise and position that
 * SwitchExercisePreWorkoutViewModel left in AppDataStore. It then either lists the exercise with
 * its sub-exercises as a progression view, or asks the server which exercises it can be switched
 * to. A tap either selects one row in switch mode or opens a confirm dialog for a sub-exercise
 * swap, and the dialog handlers edit only the ShowSwitchDialog state. onSwitchProceed hands the
 * confirmed dialog state to SwitchExerciseBottomSheetViewModelV2OnSwitchProceed1, which runs
 * checkAvailableToSwitch and then sets navigationState to SwitchAndClose or SwapAndClose.
 * allSwapList, switchItems and currentExerciseModel hold Gson JSON built during loading, and the
 * later handlers read it back.
 */
package com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.common.compose.utils.ScreenStateV2
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.common.dataHelper.models.data.isLiteMember
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.domain.usecase.exercise.ExerciseUseCase
import com.dranelia.method.domain.usecase.exercise.IncreaseSwitchExerciseCountUseCase
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.model.Exercise
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.repositories.UserProfileRepository
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.model.SwitchExerciseItemUiData
import com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.model.SwitchExerciseSheetExerciseModel
import com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.model.SwitchExerciseSheetUiState
import com.dranelia.method.ui.workout.workoutLog.swapExercise.model.SwitchExerciseDialogState
import com.dranelia.method.ui.workout.workoutLog.swapExercise.model.SwitchExerciseDialogUiData
import com.dranelia.method.ui.workout.workoutLog.swapExercise.model.SwitchExerciseNavigationState
import com.dranelia.method.ui.workout.workoutLog.swapExercise.model.SwitchScope
import com.google.gson.Gson
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * DataStore keys through which SwitchExercisePreWorkoutViewModel.onItemSwitchPressed hands over
 * the workout id, the home flag and the "page,exercise" position. Both view models spell these
 * keys as literal strings equal to these values.
 */
const val KEY_SWITCH_EXERCISE_WORKOUT_ID = "KEY_SWITCH_EXERCISE_WORKOUT_ID"
const val KEY_SWITCH_EXERCISE_INDEX = "KEY_SWITCH_EXERCISE_INDEX"
const val KEY_SWITCH_EXERCISE_IS_HOME = "KEY_SWITCH_EXERCISE_IS_HOME"

/**
 * ViewModel for the Switch Exercise Bottom Sheet (pre-workout variant).
 *
 * Shows either the sub-exercises of the current exercise or the exercises it can be switched to.
 * Users can toggle into switch mode, select one, and apply.
 */
@HiltViewModel
class SwitchExerciseBottomSheetViewModelV2 @Inject constructor(
	@ApplicationContext appContext: Context,
	@Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
	internetChecker: InternetChecker,
	private val appDataStore: AppDataStore,
	@Named("Gson") internal val lazyGson: Lazy<Gson>,
	private val exerciseUseCase: ExerciseUseCase,
	private val increaseSwitchExerciseCountUseCase: IncreaseSwitchExerciseCountUseCase,
	private val apiHandler: ApiHandlerUseCaseV2,
	private val userProfileRepository: UserProfileRepository
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {
	
	/**
	 * The single sheet state. Every writer goes through update with copy, so fields that a writer
	 * does not name keep their previous values.
	 */
	internal val _uiState = MutableStateFlow(SwitchExerciseSheetUiState())
	val uiState: StateFlow<SwitchExerciseSheetUiState> = _uiState.asStateFlow()
	
	internal val _exceededSwitchedExercises = MutableStateFlow("")
	val exceededSwitchedExercises: StateFlow<String> = _exceededSwitchedExercises.asStateFlow()
	
	/**
	 * StandBy when nothing is shown, Display for a plain message set by showDialog, and
	 * ShowSwitchDialog for the confirm dialog that holds the pending exercises.
	 */
	private val _dialogState = MutableStateFlow<SwitchExerciseDialogState>(SwitchExerciseDialogState.StandBy)
	val dialogState: StateFlow<SwitchExerciseDialogState> = _dialogState.asStateFlow()
	
	/**
	 * Progression entries keyed "1".."n" by their position in the parent-plus-sub-exercises list.
	 * Only the progression branch of loadData fills this, and showSwitchDialogForSwap reads it.
	 */
	private var allSwapList: ImmutableList<SwitchExerciseSheetExerciseModel> = persistentListOf()
	/**
	 * API results keyed "0".."n-1", the same keys given to the switch-mode rows, so a selected row
	 * key finds its exercise here.
	 */
	internal var switchItems: Map<String, SwitchExerciseSheetExerciseModel> = emptyMap()
	/**
	 * Always keyed "0". Its JSON is the whole parent exercise, including its subExercises.
	 */
	internal var currentExerciseModel: SwitchExerciseSheetExerciseModel? = null
	internal var showLoadingJob: Job? = null
	
	/**
	 * Holds ViewAll, SwitchAndClose or SwapAndClose until resetNavigationState puts it back to
	 * StandBy.
	 */
	internal val _navigationState = MutableStateFlow<SwitchExerciseNavigationState>(SwitchExerciseNavigationState.StandBy)
	val navigationState: StateFlow<SwitchExerciseNavigationState> = _navigationState.asStateFlow()
	
	/** Views:
	 * 1. If the exercise has sub-exercises it's ViewAll mode
	 * 2. Otherwise it's Switch view -> calls the API for switchable exercises **/
	fun loadData() {
		// The sheet is marked visible before any DataStore read, so it shows before the content
		// has loaded.
		viewModelScope.launch(Dispatchers.IO) {
			_uiState.update {
				it.copy(isVisible = true)
			}
			val exerciseJson = appDataStore.getStringBy("KEY_SWITCH_EXERCISE_CURRENT").firstOrNull()
			val exerciseCode = appDataStore.getStringBy("KEY_SWITCH_EXERCISE_CODE").firstOrNull()
			// Both keys are cleared right after reading, so a later opening of the sheet cannot
			// pick up this exercise again.
			appDataStore.clearStringByKey("KEY_SWITCH_EXERCISE_CURRENT")
			appDataStore.clearStringByKey("KEY_SWITCH_EXERCISE_CODE")
			
			/** Process: parse the stored exercise and attach its code **/
			val copiedParent = lazyGson.get().fromJsonOrNull(exerciseJson, Exercise::class.java)
			// The code stored under its own key replaces any code inside the JSON. Missing or
			// unparsable JSON gives null here and leads to the error branch below.
			val updatedParentExercise = copiedParent?.copy(
				code = exerciseCode
			)
			
			/** Update ui data **/
			val parentExercise = updatedParentExercise ?: run {
				_uiState.update {
					it.copy(
						screenState = ScreenStateV2.ERROR,
						errorMsgResId = R.string.no_swap_exercises
					)
				}
				// Ends the coroutine with screenState ERROR and no_swap_exercises, and the stored
				// keys are already cleared.
				return@launch
			}
			
			/** Parent exercise first, followed by its sub-exercises **/
			val listSwapExerciseData = mutableListOf(parentExercise.copy(subExercises = null)).apply {
				// The parent copy has subExercises set to null, so its entry does not repeat the
				// children. A parent with two sub-exercises gives three entries, which sends
				// loadData into the progression branch.
				addAll(parentExercise.subExercises.orEmpty())
			}
			
			// Serialised from the full parent, subExercises included, so showSwitchDialogForSwap
			// can read the current exercise's userNote and code.
			currentExerciseModel = SwitchExerciseSheetExerciseModel(
				key = "0",
				json = lazyGson.get().toJson(parentExercise)
			)
			_uiState.update {
				it.copy(currentExerciseName = parentExercise.exerciseName.orEmpty())
			}
			
			// The size is above one exactly when the parent has at least one sub-exercise.
			// Otherwise the sheet goes to server-driven switch mode.
			if (listSwapExerciseData.size > 1) {
				// Entries with a null exerciseId are dropped, but keys still follow the original
				// position, so gaps can appear. For example, a null id at index 1 leaves the keys
				// "1" and "3".
				allSwapList = listSwapExerciseData.mapIndexedNotNull { index, exercise ->
					exercise.exerciseId?.let {
						SwitchExerciseSheetExerciseModel(
							key = (index + 1).toString(),
							json = lazyGson.get().toJson(exercise)
						)
					}
				}.toImmutableList()
				
				// Uses the same index+1 keys as allSwapList, so a tapped row maps back to its
				// entry whatever order the comparator sorts the rows into.
				val listSwitchExerciseItemUiData = listSwapExerciseData
					.mapIndexedNotNull { index, exercise ->
						val exerciseId = exercise.exerciseId ?: return@mapIndexedNotNull null
						// isSelected is true for every entry whose non-null exerciseIndex equals
						// the parent's, including the parent copy itself. Level is exerciseIndex
						// clamped at zero plus one: null counts as 1 and gives 2, 0 gives 1, and
						// -3 gives 1.
						SwitchExerciseItemUiData(
							key = (index + 1).toString(),
							isSelected = exercise.exerciseIndex != null && exercise.exerciseIndex == parentExercise.exerciseIndex,
							thumbnail = exercise.finalThumbnail,
							exerciseName = exercise.exerciseName.orEmpty(),
							level = (exercise.exerciseIndex ?: 1).coerceAtLeast(0) + 1
						)
					}
					.sortedWith(ExerciseLevelComparator())
					.toImmutableList()
				
				/** for case: button View All **/
				_uiState.update {
					// isSwitchMode false makes onItemPressed open the swap dialog rather than
					// select a row.
					it.copy(
						titleResId = R.string.exercise_progression,
						screenState = ScreenStateV2.SUCCESS,
						isSwitchMode = false,
						items = listSwitchExerciseItemUiData
					)
				}
			} else {
				// The pre-workout screen writes these three keys only for exercises without
				// sub-exercises, which is exactly this branch. A missing workout id becomes "",
				// and a missing or non-numeric home flag becomes 0.
				val workoutId = appDataStore.getStringBy("KEY_SWITCH_EXERCISE_WORKOUT_ID").firstOrNull().orEmpty()
				val isHomeWorkout = appDataStore.getStringBy("KEY_SWITCH_EXERCISE_IS_HOME").firstOrNull()?.toIntOrNull() ?: 0
				val exerciseIndex = appDataStore.getStringBy("KEY_SWITCH_EXERCISE_INDEX").firstOrNull().orEmpty()
				
				// The title and switch mode are set before the request, so the switch layout
				// appears while the request loads.
				_uiState.update {
					it.copy(
						titleResId = R.string.switch_exercise,
						isSwitchMode = true
					)
				}
				
				// Without an exerciseId the API is never called and the sheet shows
				// no_swap_exercises.
				val exerciseId = parentExercise.exerciseId ?: run {
					_uiState.update {
						it.copy(
							screenState = ScreenStateV2.ERROR,
							errorMsgResId = R.string.no_swap_exercises
						)
					}
					return@launch
				}
				
				callApiGetSwitchableExercises(
					exerciseId = exerciseId,
					workoutId = workoutId,
					exerciseIndex = exerciseIndex,
					isHomeWorkout = isHomeWorkout
				)
			}
		}
	}
	
	/** Fetches the exercises the current one can be switched to. **/
	fun callApiGetSwitchableExercises(exerciseId: Int, workoutId: String, exerciseIndex: String, isHomeWorkout: Int) {
		// The four arguments go straight through to ExerciseUseCase.switchExercise. callFlowApi,
		// from the base class, receives the request together with the state callbacks below.
		callFlowApi(
			onRequest = { exerciseUseCase.switchExercise(exerciseId, workoutId, exerciseIndex, isHomeWorkout) },
			onSuccess = { data ->
				/** Process: convert to ui data **/
				switchItems = data.mapIndexed { index, swapExercise ->
					index.toString() to SwitchExerciseSheetExerciseModel(
						key = index.toString(),
						json = lazyGson.get().toJson(swapExercise)
					)
				}.toMap()
				
				val listSwitchExerciseItemUiData = data.mapIndexed { index, exercise ->
					SwitchExerciseItemUiData(
						key = index.toString(),
						isSelected = false,
						thumbnail = exercise.finalThumbnail,
						exerciseName = exercise.exerciseName.orEmpty()
					)
				}.toImmutableList()
				
				/** Update ui data **/
				_uiState.update {
					// An empty result still gives SUCCESS, just with an empty item list, and every
					// row starts unselected until onItemPressed picks one.
					it.copy(
						screenState = ScreenStateV2.SUCCESS,
						isSwitchMode = true,
						items = listSwitchExerciseItemUiData
					)
				}
			},
			onFail = { apiError ->
				_uiState.update {
					// Keeps both the generic resource and the server message, so the UI can choose
					// either one.
					it.copy(
						screenState = ScreenStateV2.ERROR,
						errorMsgResId = R.string.something_went_wrong,
						errorMessage = apiError.message
					)
				}
			},
			
			onShowLoading = {
				_uiState.update {
					// The empty onHideLoading leaves LOADING in place until the success or failure
					// callback overwrites screenState.
					it.copy(screenState = ScreenStateV2.LOADING)
				}
			},
			
			onHideLoading = {},
			
			onNoInternetConnection = {
				_uiState.update {
					// Shown as an ERROR state with its own message resource.
					it.copy(
						screenState = ScreenStateV2.ERROR,
						errorMsgResId = R.string.no_internet_connection
					)
				}
			}
		)
	}
	
	/** the only perform for switch **/
	fun onSwitchButtonPressed(selectedKey: String) {
		// The key, which may be empty, and this view model go to SwitchButtonPressedAction, which
		// is invoked on the IO dispatcher.
		viewModelScope.launch(Dispatchers.IO) {
			SwitchButtonPressedAction(
				selectedKey,
				this@SwitchExerciseBottomSheetViewModelV2
			)()
		}
	}
	
	/** Shows a message dialog. */
	internal fun showDialog(
		type: String,
		title: String,
		message: String,
		positiveButton: String,
		negativeButton: String = "",
		selectedExercise: Exercise? = null
	) {
		// Replaces whatever dialog state was there, including a pending ShowSwitchDialog and its
		// pending exercises.
		_dialogState.value = SwitchExerciseDialogState.Display(
			type = type,
			title = title,
			message = message,
			positiveButton = positiveButton,
			negativeButton = negativeButton,
			exercise = selectedExercise
		)
	}
	
	fun showSwitchDialogForSwap(key: String) {
		viewModelScope.launch(Dispatchers.IO) {
			// Only progression keys match. A key unknown to allSwapList, such as any key in switch
			// mode, does nothing.
			val selectedSwap = allSwapList.firstOrNull { it.key == key } ?: return@launch
			
			/** Process: parse the selected and the remaining sub-exercises **/
			val selectedExercise = lazyGson.get().fromJson(selectedSwap.json, Exercise::class.java)
			// With parent, A and B keyed "1","2","3", pressing "3" gives B as selected and the
			// parent copy plus A as the others.
			val otherSubExercises = allSwapList.filter { it.key != key }
				.map { it -> lazyGson.get().fromJson(it.json, Exercise::class.java) }
				.toImmutableList()
			
			/** Process: parse the current exercise **/
			val currentExercise = currentExerciseModel?.json?.let {
				// Null when loadData stopped before building the model. The dialog then shows an
				// empty current name and no notes checkbox.
				lazyGson.get().fromJson(it, Exercise::class.java)
			}
			
			/** Update ui data **/
			buildAndShowSwitchDialog(
				newExercise = selectedExercise,
				currentExercise = currentExercise,
				pendingSwapSubExercise = selectedExercise,
				pendingOtherSubExercises = otherSubExercises
			)
		}
	}
	
	/**
	 * Gives the exercise name without its leading code. A blank code or blank name returns the
	 * name unchanged.
	 */
	private fun stripCodePrefix(exercise: Exercise): String {
		val code = exercise.code.orEmpty()
		val name = exercise.exerciseName.orEmpty()
		if (code.isBlank() || name.isBlank()) return name
		return when {
			// The dotted form is checked first. For code "B2", "B2. Squat" gives "Squat"; checking
			// the plain code alone would leave ". Squat".
			name.startsWith("$code.") -> name.substringAfter("$code.").trim()
			name.startsWith(code) -> name.substringAfter(code).trim()
			else -> name
		}
	}
	
	/**
	 * The dialog always starts with scope ALL_UPCOMING, notes transfer off and no progression
	 * warning. The notes checkbox appears only when the current exercise has a userNote, and only
	 * the current name has its code stripped.
	 */
	internal fun buildAndShowSwitchDialog(
		newExercise: Exercise,
		currentExercise: Exercise?,
		pendingSwitchExercise: Exercise? = null,
		pendingSwapSubExercise: Exercise? = null,
		pendingOtherSubExercises: ImmutableList<Exercise>? = null
	) {
		/** Process: convert to ui data **/
		val uiData = SwitchExerciseDialogUiData(
			currentExerciseName = currentExercise?.let { stripCodePrefix(it) }.orEmpty(),
			newExerciseName = newExercise.exerciseName.orEmpty(),
			showProgressionWarning = false,
			selectedScope = SwitchScope.ALL_UPCOMING,
			showTransferNotesCheckbox = currentExercise?.userNote != null,
			isTransferNotes = false,
		)
		
		/** Update ui data **/
		_dialogState.value = SwitchExerciseDialogState.ShowSwitchDialog(
			uiData = uiData,
			pendingSwitchExercise = pendingSwitchExercise,
			pendingSwapSubExercise = pendingSwapSubExercise,
			pendingOtherSubExercises = pendingOtherSubExercises
		)
	}
	
	/**
	 * With no row selected the key is "", and it still goes to onSwitchButtonPressed.
	 */
	fun onSwitchConfirmPressed() {
		val key = _uiState.value.items.firstOrNull { it.isSelected }?.key.orEmpty()
		onSwitchButtonPressed(key)
	}
	
	fun onItemPressed(key: String) {
		// The same row tap means "select" in switch mode and "open swap dialog" in progression
		// mode.
		if (_uiState.value.isSwitchMode) {
			/** switch-mode tap: select cell for Make Switch **/
			onExerciseItemSelectedInSwitchMode(key)
		} else {
			/** normal tap: open switch dialog for sub-exercise swap **/
			showSwitchDialogForSwap(key)
		}
	}
	
	/**
	 * Marks only the tapped key as selected and clears every other row, so at most one row is
	 * selected.
	 */
	private fun onExerciseItemSelectedInSwitchMode(key: String) {
		_uiState.update {
			it.copy(
				isSwitchMode = true,
				items = it.items.map { data ->
					data.copy(isSelected = data.key == key)
					/** Reset other **/
				}.toImmutableList()
			)
		}
	}
	
	/**
	 * Navigation only. The list state is left as it is.
	 */
	fun onViewAllBtnPressed() {
		_navigationState.value = SwitchExerciseNavigationState.ViewAll
	}
	
	
	/**
	 * Does nothing unless the confirm dialog is showing.
	 */
	fun onScopeSelected(scope: SwitchScope) {
		_dialogState.update { state ->
			if (state !is SwitchExerciseDialogState.ShowSwitchDialog) return@update state
			state.copy(uiData = state.uiData.copy(selectedScope = scope))
		}
	}
	
	/**
	 * Flips the flag inside the dialog. Like scope changes, it is ignored when no ShowSwitchDialog
	 * is present.
	 */
	fun onTransferNotesToggled() {
		_dialogState.update { state ->
			if (state !is SwitchExerciseDialogState.ShowSwitchDialog) return@update state
			state.copy(uiData = state.uiData.copy(isTransferNotes = !state.uiData.isTransferNotes))
		}
	}
	
	fun onSwitchProceed() {
		// The state is captured before resetDialogState replaces it with StandBy. The captured
		// copy still holds the pending exercises and the user's choices.
		val current = _dialogState.value
		if (current !is SwitchExerciseDialogState.ShowSwitchDialog) return
		// Only THIS_WORKOUT_ONLY turns on isIgnoreSwitch, and every other scope passes false.
		val isCurrentWorkoutOnly = current.uiData.selectedScope == SwitchScope.THIS_WORKOUT_ONLY
		resetDialogState()
		
		// The proceed action receives this coroutine's scope as its argument.
		viewModelScope.launch(Dispatchers.Default) {
			SwitchExerciseBottomSheetViewModelV2OnSwitchProceed1(
				currentState = current,
				viewModel = this@SwitchExerciseBottomSheetViewModelV2,
				isIgnoreSwitch = isCurrentWorkoutOnly
			)(this)
		}
	}
	
	/** lite members must first increase their switch count through the API **/
	internal fun checkAvailableToSwitch(onAvailable: () -> Unit) {
		// For non-lite members onAvailable runs at once on the caller's thread. Lite members go
		// through the count-increase request first.
		val privateUserProfile = userProfileRepository.retrieveLocalUserProfile()
		val isFreeMember = privateUserProfile.isLiteMember()
		if (isFreeMember) {
			fetchApiToIncreaseSwitchExerciseCount(onAvailable)
		} else {
			onAvailable()
		}
	}
	
	fun fetchApiToIncreaseSwitchExerciseCount(onAvailable: () -> Unit) {
		viewModelScope.launch(Dispatchers.IO) {
			// Errors in the request flow are routed through catchExceptionV2 to
			// FetchApiErrorHandler, and the flow is not cancelled by this code.
			val flow = apiHandler.handleRequest(increaseSwitchExerciseCountUseCase()).catchExceptionV2(
				FetchApiErrorHandler(this@SwitchExerciseBottomSheetViewModelV2)::invoke
			)
			
			// FetchStateCollector receives each emitted value along with onAvailable and this view
			// model.
			flow.collect(
				FetchStateCollector(
					viewModel = this@SwitchExerciseBottomSheetViewModelV2,
					onAvailable = onAvailable
				)
			)
		}
	}
	
	fun hideInnerSheet() {
		// Only isVisible is cleared. isSwitchMode is left as it was.
		_uiState.update {
			it.copy(isVisible = false)
		}
	}
	
	fun resetStateExceedSwitchedExercises() {
		// Sets the value back to "".
		_exceededSwitchedExercises.value = ""
	}
	
	fun resetDialogState() {
		_dialogState.value = SwitchExerciseDialogState.StandBy
	}
	
	/**
	 * A StateFlow does not emit a value equal to its current one, so each state must go back to
	 * StandBy before the same event can fire again.
	 */
	fun resetNavigationState() {
		_navigationState.value = SwitchExerciseNavigationState.StandBy
	}
}
