/*
 * Shows a full-screen Compose editor for an exercise note, with Cancel and Save actions, and
 * returns the result to the previous navigation entry. The fragment reads its arguments into the
 * view model in onCreate. The composable renders the view model's note StateFlow and sends each
 * edit back through onNoteTextChanged. On save, the fragment merges the view model's input data
 * with the trimmed text into ExerciseUserNoteResultData. It stores that as JSON in the previous
 * back-stack entry's SavedStateHandle, then leaves through the same back path used by Cancel and
 * the system back button.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseUserNote

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.dranelia.method.androidHelper.extensions.findNavControllerOrNull
import com.dranelia.method.androidHelper.extensions.popBackStackSafe
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.workout.workoutLog.exerciseUserNote.model.ExerciseUserNoteResultData
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.focusable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.animateSingleClick
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.theme.APP_SF_PRO_TEXT_FONT_FAMILY
import com.dranelia.method.common.compose.theme.DraneliaTheme
import kotlinx.coroutines.flow.StateFlow

@AndroidEntryPoint(Fragment::class)
class AddEditExerciseNoteFragment : Hilt_AddEditExerciseNoteFragment() {

    /**
     * Scoped to this fragment, so the note text survives configuration changes while the fragment
     * stays on the back stack.
     */
    private val viewModel: AddEditExerciseNoteViewModel by viewModels()

    // Set while back is being handed to the dispatcher, whose enabled BackHandler calls back here.
    private var isDispatchingBack = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before onCreateView, so the view model holds the input data that getData returns
        // when the user saves.
        viewModel.readArguments(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // When the fragment has no context, this returns null and no view is created.
        return context?.let {
            val composeView = ComposeView(it)
            // Ties the composition to the fragment's view lifecycle, so it is disposed when the
            // view is destroyed rather than only when the window detaches.
            composeView.setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            composeView.setContent {
                WorkoutUserNoteScreen(
                    userNoteTextField = viewModel.userNoteValueState,
                    onUserNoteFieldUpdated = { newValue ->
                        viewModel.onNoteTextChanged(newValue)
                    },
                    onBackPressed = {
                        onBackPressed()
                    },
                    onSavePressed = { currentNoteText ->
                        handleOnSaveButtonClicked(currentNoteText)
                    }
                )
            }

            composeView
        }
    }

    /**
     * Pops the nav back stack when possible and otherwise hands the back event to the activity's
     * dispatcher.
     */
    private fun onBackPressed() {
        if (isDispatchingBack) return
        if (findNavControllerOrNull()?.popBackStackSafe() == true) return
        // The dispatcher can reach the BackHandler registered by WorkoutUserNoteScreen, which
        // calls this method again. The flag makes that nested call return at once instead of
        // recursing, and the finally block clears it even if dispatch throws.
        isDispatchingBack = true
        try {
            activity?.onBackPressedDispatcher?.onBackPressed()
        } finally {
            isDispatchingBack = false
        }
    }

    private fun handleOnSaveButtonClicked(currentNoteText: String) {
        try{
            // This is null when there is no NavController or no previous entry. The result is then
            // not stored, but the screen still navigates back.
            val previousSaveHandle =  findNavControllerOrNull()?.previousBackStackEntry?.savedStateHandle
            val exerciseUserNoteInData = viewModel.getData()
            val data = ExerciseUserNoteResultData.from(
                exerciseUserNoteInData,
                currentNoteText.trimEnd()
            )
            val dataInJson = Gson().toJson(data)

            // The key string equals the USER_NOTE_RESULT constant, and the value is a JSON string
            // that the receiving screen must parse back.
            previousSaveHandle?.set("USER_NOTE_RESULT", dataInJson)

            onBackPressed()
        }
        catch (ex: Exception){
            printDebugStackTrace(ex)
        }
    }

}

/**
 * Argument key under which the caller passes the note input to this screen.
 */
const val BUNDLE_EXERCISE_USER_NOTE = "BUNDLE_EXERCISE_USER_NOTE"
const val USER_NOTE_RESULT = "USER_NOTE_RESULT"

@Composable
private fun WorkoutUserNoteScreen(
    userNoteTextField: StateFlow<TextFieldValue>,
    onUserNoteFieldUpdated: (TextFieldValue) -> Unit = {},
    onBackPressed: () -> Unit,
    onSavePressed: (String) -> Unit,
    isDarkMode: Boolean = isSystemInDarkTheme()
) {
    // Collects only while the lifecycle is at least STARTED, and recomposes with each new
    // TextFieldValue the view model emits.
    val userNote = userNoteTextField.collectAsStateWithLifecycle().value
    val colorScheme = DraneliaTheme.colorScheme
    val draneliaColorScheme = DraneliaTheme.draneliaColorScheme
    val focusManager = LocalFocusManager.current

    // Routes the system back gesture to the same handler as the Cancel button while this
    // composable is in the composition.
    BackHandler(onBack = onBackPressed)

    // A tap anywhere outside the text field clears focus and so dismisses the keyboard, without
    // showing a ripple.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .singleClick(
                showRipple = false,
                onClick = {
                    focusManager.clearFocus()
                }
            ),
        containerColor = colorScheme.background,
        contentColor = colorScheme.background,
        contentWindowInsets = WindowInsets.safeDrawing
    ) { _ ->
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Cancel button, a 50 dp tall touch target anchored at the top start, that runs the
            // same back path as the system back button.
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .height(50.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .animateSingleClick(
                        animationDuration = 100,
                        indication = ripple(
                            color = draneliaColorScheme.clickEffect
                        ),
                        onClick = {
                            onBackPressed()
                        }
                    )
                    .padding(horizontal = 16.dp)
            ) {
                Text(
                    text = stringResource(id = R.string.cancel),
                    modifier = Modifier.align(Alignment.Center),
                    style = TextStyle(
                        color = colorScheme.primary,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY
                    )
                )
            }
            // Chooses the logo drawable from the isDarkMode parameter, which defaults to the
            // system dark-theme setting.
            val res = if (isDarkMode) R.drawable.img_dranelia_logo else R.drawable.logo_color

            Image(
                painter = painterResource(id = res),
                contentDescription = stringResource(id = R.string.dranelia_logo),
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .height(50.dp)
                    .padding(vertical = 5.dp)
            )

            // Save button, mirroring Cancel at the top end, that passes the text collected at the
            // latest recomposition; trimming happens in the fragment.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .height(50.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .animateSingleClick(
                        animationDuration = 100,
                        indication = ripple(
                            color = draneliaColorScheme.clickEffect
                        ),
                        onClick = {
                            onSavePressed(userNote.text)
                        }
                    )
                    .padding(horizontal = 16.dp)
            ) {
                Text(
                    text = stringResource(id = R.string.save),
                    modifier = Modifier.align(Alignment.Center),
                    style = TextStyle(
                        color = colorScheme.primary,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY
                    )
                )
            }

            // The field is state-hoisted: it shows only the view model's value, and every
            // keystroke goes through onUserNoteFieldUpdated before the screen redraws.
            BasicTextField(
                value = userNote,
                onValueChange = { updatedValue ->
                    onUserNoteFieldUpdated(updatedValue)
                },
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(top = 45.dp)
                    .focusable()
                    .fillMaxSize(),
                textStyle = TextStyle(
                    color = colorResource(id = R.color.colorText),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = APP_SF_PRO_TEXT_FONT_FAMILY,
                    letterSpacing = (-0.41).sp
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.None,
                    showKeyboardOnFocus = true
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        focusManager.clearFocus()
                        onSavePressed(userNote.text)
                    }
                ),
                maxLines = 1000,
                cursorBrush = SolidColor(colorScheme.primary),
                decorationBox = { innerTextField ->
                    innerTextField()
                }
            )
        }
    }
}
