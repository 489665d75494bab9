/*
 * Shows one saved workout in a bottom sheet. The fragment reads a JSON workout from its arguments,
 * keeps only its id and name, and hosts a Compose tree that asks MyWorkoutViewModel to load that
 * id. The composable draws a loading, failure or content view from the view model's load state. It
 * reacts to the delete state by showing a loading dialog or an error dialog, and it dismisses the
 * sheet once deletion succeeds. The content lists the exercises in a lazy column, draws each
 * exercise picture in a WebView from generated HTML, and ends with edit and delete buttons. Delete
 * goes through a confirmation dialog before the view model is called, edit only opens a
 * restriction dialog, and the video icon starts PlayerActivity with the exercise's video URL.
 */
package com.dranelia.method.ui.workout.myworkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import com.valterel.nutrition_planner.utils.Extension.findNavControllerSafe
import com.dranelia.method.R
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.Workout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.dranelia.method.common.compose.dialog.LoadingDialog
import com.dranelia.method.common.compose.utils.ScreenState
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.window.Dialog
import com.dranelia.method.common.compose.modifier.singleClick.singleClick
import com.dranelia.method.common.compose.spacer.SpacerHorizontal
import com.dranelia.method.common.compose.theme.AppTextStyle
import com.dranelia.method.model.ExerciseType
import com.dranelia.method.ui.uimodel.MyWorkoutUiModel
import com.dranelia.method.utils.appSafeNavigate
import com.dranelia.method.utils.player.PlayerActivity
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import com.dranelia.method.common.compose.spacer.SpacerVertical
import com.dranelia.method.ui.uimodel.MyExerciseUiModel
import android.text.TextUtils
import android.util.Base64
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.tooling.preview.Preview

/**
 * Hilt injection is wired through the Hilt_ base class, and the BottomSheetDialogFragment given to
 * the annotation is the class that base extends.
 */
@AndroidEntryPoint(BottomSheetDialogFragment::class)
class MyWorkoutBottomSheetDialogFragment : Hilt_MyWorkoutBottomSheetDialogFragment() {

    /**
     * The view model is scoped to this fragment, so its load and delete state outlive
     * configuration changes and reach the composable through the parameter passed in onCreateView.
     */
    private val viewModel: MyWorkoutViewModel by viewModels()

    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The arguments are parsed before composition starts, so the composable receives plain
        // strings and never reads the bundle.
        val data = getArgumentData()
        // This returns null when the fragment has no context; otherwise the whole sheet is a
        // single ComposeView.
        return context?.let {
            ComposeView(it).apply {
                // The composition is tied to the fragment's view lifecycle, so it is torn down
                // with the view rather than when the window detaches.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    // The id and name are passed in pair order, with a callback that dismisses the
                    // sheet; the composable uses that callback both for the close button and after
                    // a successful delete.
                    MyWorkoutBottomSheet(
                        viewModel,
                        data.first,
                        data.second,
                        this@MyWorkoutBottomSheetDialogFragment.findNavControllerSafe(),
                        {
                            dismiss()
                        }
                    )
                }
            }
        }
    }

    /**
     * Turns the JSON stored under WORKOUT_DATA_KEY into an (id, name) pair. Missing arguments, a
     * missing key or JSON that Gson cannot parse all give ("", ""). A null field becomes "", so
     * {"workoutName":"Legs"} gives ("", "Legs"). An empty id is still passed on to the fetch.
     */
    private fun getArgumentData(): Pair<String, String> {
        val workoutDataJson = arguments?.getString(WORKOUT_DATA_KEY)

        val workout = try {
            workoutDataJson?.let {
                Gson().fromJson(it, Workout::class.java)
            }
        } catch (ex: Exception) {
            // The parse error is only logged, and the fallback pair below keeps the sheet open
            // instead of crashing.
            ex.printDebugStackTrace()
            null
        }

        return if (workout != null) {
            Pair(workout.workoutId ?: "", workout.workoutName ?: "")
        } else {
            Pair("", "")
        }
    }

    companion object {
        /**
         * Whoever creates this fragment must put the workout JSON under this key.
         */
        const val WORKOUT_DATA_KEY = "workout"
    }
}

@Composable
fun MyWorkoutBottomSheet(
    viewModel: MyWorkoutViewModel,
    workoutId: String,
    workoutName: String,
    navController: NavController?,
    onDismissRequest: () -> Unit,
) {
    val context = LocalContext.current
    // All three flows are collected with lifecycle awareness, so collection pauses while the
    // lifecycle is below STARTED.
    val uiModel = viewModel.uiModelState.collectAsStateWithLifecycle().value
    val screenState = viewModel.loadDataState.collectAsStateWithLifecycle().value
    val deleteMyWorkoutUiState = viewModel.deleteMyWorkoutState.collectAsStateWithLifecycle().value
    // These flags use plain remember, not saved state, so an open dialog closes when the activity
    // is recreated.
    var deleteDialogShown by remember { mutableStateOf(false) }
    var editDialogShown by remember { mutableStateOf(false) }

    // Keyed on workoutId, so the fetch runs on first composition and again only when a different
    // id arrives; recomposition alone never fetches.
    LaunchedEffect(key1 = workoutId) {
        fetchData(viewModel, workoutId)
    }

    // Keyed on the whole delete state, so the effect runs again on every unequal value the view
    // model emits. The sheet closes only when that value reports success.
    LaunchedEffect(key1 = deleteMyWorkoutUiState) {
        if (deleteMyWorkoutUiState.status.isSuccess) {
            onDismissRequest()
        }
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Exactly one body is chosen from the load state. Any state not listed draws nothing
        // inside the column, while the dialogs below still apply.
        when (screenState) {
            ScreenState.LOADING -> {
                LoadingView(workoutName, onDismissRequest)
            }

            ScreenState.FAIL -> {
                // Retry calls the same fetch with the same id, so the load state decides what
                // shows next.
                LoadDataFailView(workoutName, onDismissRequest) { fetchData(viewModel, workoutId) }
            }

            ScreenState.SUCCESS -> {
                // Edit and delete only set local flags here; the dialogs themselves are composed
                // after the column. A video tap starts the player with the LocalContext read at
                // the top.
                MyWorkoutContent(
                    workoutName = workoutName,
                    model = uiModel,
                    onCloseClick = { onDismissRequest() },
                    onEditClick = { editDialogShown = true },
                    onDeleteClick = { deleteDialogShown = true },
                    onViewVideoClick = {
                        navigateToPlayerActivity(context = context, video = it.videoUrl)
                    }
                )
            }

            else -> {}
        }
    }

    // The dialogs are composed after the column so they draw over it. The loading dialog stays up
    // for as long as the delete status reports loading.
    if (deleteMyWorkoutUiState.status.isLoading) {
        LoadingDialog(
            dimColorResId = R.color.dim_loading,
            progressIndicatorColorResId = R.color.colorPrimary,
        )
    }

    if (deleteMyWorkoutUiState.status.isFail) {
        // A null or blank errorMessage falls back to the localized string, so the dialog never
        // shows empty text.
        val errorMessage =
            if (deleteMyWorkoutUiState.errorMessage.isNullOrBlank()) {
                stringResource(id = R.string.unable_to_delete_this_workout)
            } else {
                deleteMyWorkoutUiState.errorMessage
            }
        // Dismissing asks the view model to clear the error; the dialog stays visible until the
        // delete status stops reporting failure.
        DialogDeleteMyWorkoutError(errorMessage) {
            viewModel.hideDialogError()
        }
    }

    if (deleteDialogShown) {
        // Confirming starts the delete and the dialog closes itself. From then on the delete state
        // drives the loading dialog, the error dialog or the dismissal.
        DialogConfirmDeleteMyWorkout(onDismiss = { deleteDialogShown = false }) {
            viewModel.deleteMyWorkout()
        }
    }

    if (editDialogShown) {
        // Edit never navigates from this screen; it only shows the restriction dialog.
        EditWorkoutRestrictionDialog(onDismiss = { editDialogShown = false })
    }
}

/**
 * Both the first effect and the retry button go through this one fetch path. The value passed in
 * is the workout id.
 */
private fun fetchData(
    viewModel: MyWorkoutViewModel,
    workoutName: String
) {
    viewModel.fetchData(workoutName)
}

/**
 * Opens the create-workout destination in edit mode. Nothing happens when the view model has no
 * original workout JSON or when navController is null. The destination must read the bundle keys
 * with exactly these spellings.
 */
private fun navigateToCreateOwnWorkoutFragment(
    viewModel: MyWorkoutViewModel,
    navController: NavController?
) {
    viewModel.getOriginalWorkoutJson()?.let { json ->
        val arg = Bundle().apply {
            putBoolean("isEdit", true)
            putString("BUNDLE_CUSTOM_WORKOUT", json)
        }
        navController?.appSafeNavigate(R.id.createOwnWorkoutFragment, arg)
    }
}

private fun navigateToPlayerActivity(context: Context, video: String) {
    // The intent is built with the given context and started at once. The player receives the URL
    // under the "VideoURL" extra.
    Intent(context, PlayerActivity::class.java).apply {
        putExtra("VideoURL", video)
        context.startActivity(this)
    }
}

// Editing opens only when every exercise is a strength exercise.
private fun checkStrengthAndNavigate(
    workoutUiModel: MyWorkoutUiModel,
    onClickListener: (() -> Unit),
    hasNonStrengthTypeState: MutableState<Boolean>,
    viewModel: MyWorkoutViewModel,
    navController: NavController?,
) {
    // The flag becomes true when any exercise is not STRENGTH. An empty exercise list gives false,
    // so it counts as editable and navigates.
    hasNonStrengthTypeState.value = workoutUiModel.exercises.any {
        it.exerciseType != ExerciseType.STRENGTH
    }

    if (!hasNonStrengthTypeState.value) {
        navigateToCreateOwnWorkoutFragment(viewModel, navController)
        // The callback runs only on the editable path, after navigation has been requested.
        // Otherwise the flag stays true for whoever observes that state.
        onClickListener.invoke()
    }
}

/**
 * Back presses or taps outside the dialog call only onDismiss; only the delete text calls
 * onDelete.
 */
@Composable
private fun DialogConfirmDeleteMyWorkout(
    onDismiss: () -> Unit,
    onDelete: () -> Unit,
) {
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = Color.White,
                    RoundedCornerShape(dimensionResource(id = R.dimen.radius_32))
                )
                .padding(dimensionResource(id = R.dimen.padding_24)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(id = R.string.title_dialog_delete_workout),
                style = AppTextStyle.size18Bold.copy(color = Color.Black)
            )
            Text(
                text = stringResource(id = R.string.message_dialog_delete_workout),
                modifier = Modifier.padding(top = dimensionResource(id = R.dimen.padding_default)),
                style = AppTextStyle.size16.copy(color = Color.Black)
            )
            // Arranged to the end, the go-back and delete actions sit at the right edge, separated
            // by a fixed spacer.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = dimensionResource(id = R.dimen.padding_default)),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.End
            ) {
                Text(
                    text = stringResource(id = R.string.completed_workout_dialog_button_go_back),
                    modifier = Modifier.singleClick { onDismiss() },
                    style = AppTextStyle.size16Medium.copy(color = colorResource(id = R.color.colorPrimary))
                )

                SpacerHorizontal(width = dimensionResource(id = R.dimen.padding_30))

                Text(
                    text = stringResource(id = R.string.delete),
                    modifier = Modifier.singleClick {
                        // onDelete runs before onDismiss, so the delete request is issued before
                        // the caller's flag hides this dialog.
                        onDelete()
                        onDismiss()
                    },
                    style = AppTextStyle.size16Medium.copy(color = colorResource(id = R.color.delete_icon_tint))
                )
            }
        }
    }
}

// Lays out the workout content: the title, the optional overview, the details heading
// and the exercise list followed by the edit and delete buttons.
@Composable
private fun MyWorkoutContent(
    workoutName: String,
    model: MyWorkoutUiModel,
    onCloseClick: () -> Unit,
    onEditClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onViewVideoClick: (MyExerciseUiModel) -> Unit
) {
    // The interop connection passes the list's scroll deltas to the view-based bottom sheet around
    // it, so dragging down at the top of the list can move the sheet.
    val nestedScrollInteropConnection = rememberNestedScrollInteropConnection()

    // These children have no layout of their own; they are emitted into the caller's Column and
    // stack vertically there.
    TitleView(workoutName, onCloseClick)
    // The overview heading, divider and text appear together or not at all.
    if (model.hasOverview()) {
        Text(
            stringResource(R.string.workout_overview),
            modifier = Modifier.padding(
                top = dimensionResource(R.dimen.padding_default),
                start = dimensionResource(R.dimen.padding_default)
            ),
            style = AppTextStyle.size16Bold.copy(colorResource(R.color.light_191c1b_dark_ffffff))
        )
        HorizontalDivider(
            modifier = Modifier.padding(
                top = dimensionResource(R.dimen.padding_default),
                start = dimensionResource(R.dimen.padding_default)
            )
        )

        Text(
            model.workoutOverview,
            modifier = Modifier.padding(
                top = dimensionResource(R.dimen.padding_default),
                start = dimensionResource(R.dimen.padding_default),
                end = dimensionResource(R.dimen.padding_default)
            ),
            style = AppTextStyle.size14.copy(colorResource(R.color.light_191c1b_dark_ffffff))
        )
    }

    Text(
        stringResource(R.string.workout_details),
        modifier = Modifier.padding(
            top = dimensionResource(R.dimen.padding_default),
            start = dimensionResource(R.dimen.padding_default)
        ),
        style = AppTextStyle.size16Bold.copy(colorResource(R.color.light_191c1b_dark_ffffff))
    )
    HorizontalDivider(
        modifier = Modifier.padding(
            top = dimensionResource(R.dimen.padding_default),
            start = dimensionResource(R.dimen.padding_default)
        )
    )
    // The list state is remembered here, so the scroll position resets whenever the content view
    // leaves the composition, for example during a reload.
    val lazyListState = rememberLazyListState()
    // The large bottom content padding leaves room under the delete button at the end of the list.
    LazyColumn(
        modifier = Modifier.fillMaxWidth().nestedScroll(nestedScrollInteropConnection),
        state = lazyListState,
        contentPadding = PaddingValues(
            start = dimensionResource(R.dimen.padding_default),
            top = dimensionResource(
                R.dimen.padding_default
            ),
            end = dimensionResource(R.dimen.padding_default),
            bottom = dimensionResource(
                R.dimen.padding_80
            )
        ),
        content = {
            items(model.exercises.size) {
                // Rows are addressed by index and have no keys, so each row is identified by its
                // position.
                ExerciseItemView(model.exercises[it], onViewVideoClick)
            }
            item {
                // The spacer and both buttons share one trailing item, so they always follow the
                // last exercise and scroll with the list.
                SpacerVertical(
                    height = dimensionResource(R.dimen.padding_30)
                )
                // Each button receives only resource ids and its callback; edit uses the green
                // color and delete uses the delete tint.
                ButtonView(
                    Modifier,
                    R.string.edit_workout,
                    R.drawable.ic_edit_workout_new,
                    R.color.new_green_primary_view,
                    onEditClick,
                )
                SpacerVertical(
                    height = dimensionResource(R.dimen.padding_8)
                )
                ButtonView(
                    Modifier,
                    R.string.delete_workout,
                    R.drawable.ic_trash_bin,
                    R.color.delete_icon_tint,
                    onDeleteClick
                )
            }
        }
    )
}

// One exercise row of the bottom sheet: a constraint layout with the top and bottom
// lines, the circle with the code, the name text, the video button, the image view
// and the divider.
@Composable
private fun ExerciseItemView(
    model: MyExerciseUiModel,
    onViewVideoClick: (MyExerciseUiModel) -> Unit
) {
    // Density is read during composition because the WebView update lambda below is not composable
    // and cannot read LocalDensity itself.
    val density = LocalDensity.current
    ConstraintLayout(
        modifier = Modifier.fillMaxWidth()
    ) {
        // The video reference is created even when no icon is drawn; constraints point at it only
        // when hasVideo is true.
        val (lineTop, lineBottom, circleExercise, tvExerciseName, androidView, video, divider) = createRefs()

        // A hidden connector keeps its size and is only made transparent, so the circle sits at
        // the same height whether the line shows or not.
        Box(
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.size_2))
                .height(dimensionResource(id = R.dimen.size_15))
                .background(color = if (model.isShowLineTop) colorResource(id = R.color.colorPrimary) else Color.Transparent)
                .constrainAs(lineTop) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    end.linkTo(circleExercise.start)
                    bottom.linkTo(circleExercise.top)
                }
        )

        // The circle is pinned to the start, directly below the top line, and the other elements
        // in the row are placed relative to it.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .size(dimensionResource(id = R.dimen.size_40))
                .border(
                    width = dimensionResource(id = R.dimen.border_2),
                    color = colorResource(id = R.color.colorPrimary),
                    shape = CircleShape
                )
                .constrainAs(circleExercise) {
                    start.linkTo(parent.start)
                    top.linkTo(lineTop.bottom)
                }
        ) {
            // Long codes are cut to one line with an ellipsis, so the text stays inside the fixed
            // circle.
            Text(
                text = model.code,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(all = dimensionResource(id = R.dimen.padding_2)),
                style = AppTextStyle.size16Bold.copy(
                    color = colorResource(id = R.color.colorPrimary)
                ),
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }

        Box(
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.size_2))
                .height(dimensionResource(id = R.dimen.size_15))
                .background(color = if (model.isShowLineBottom) colorResource(id = R.color.colorPrimary) else Color.Transparent)
                .constrainAs(lineBottom) {
                    start.linkTo(parent.start)
                    top.linkTo(circleExercise.bottom)
                    end.linkTo(circleExercise.start)
                    bottom.linkTo(parent.bottom)
                }
        )

        Text(
            modifier = Modifier
                .padding(start = dimensionResource(id = R.dimen.padding_default))
                .constrainAs(tvExerciseName) {
                    start.linkTo(circleExercise.end)
                    top.linkTo(circleExercise.top)
                    // With a video, the name ends at the icon's start; without one, it runs to the
                    // parent's end. fillToConstraints sets its width to that span, so up to three
                    // lines wrap within it.
                    end.linkTo(if (model.hasVideo) video.start else parent.end, margin = 0.dp)
                    width = Dimension.fillToConstraints
                },
            text = model.name,
            style = AppTextStyle.size16Bold.copy(color = colorResource(id = R.color.colorText)),
            textAlign = TextAlign.Start,
            maxLines = 3,
            overflow = TextOverflow.Clip
        )

        // The icon exists only when hasVideo is true, and it is centered vertically on the circle
        // at the end of the row.
        if (model.hasVideo) {
            Icon(
                painter = painterResource(id = R.drawable.ic_video),
                contentDescription = "View Video",
                modifier = Modifier
                    .padding(start = dimensionResource(id = R.dimen.padding_default))
                    .constrainAs(video) {
                        top.linkTo(circleExercise.top)
                        end.linkTo(parent.end)
                        bottom.linkTo(circleExercise.bottom)
                    }
                    .singleClick {
                        onViewVideoClick(model)
                    },
                tint = colorResource(id = R.color.colorPrimary)
            )
        }

        // The factory builds the WebView once. Update runs again on each recomposition that
        // reaches it and reloads the HTML every time.
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    webViewClient = object : WebViewClient() {
                        override fun shouldOverrideUrlLoading(
                            view: WebView?,
                            request: WebResourceRequest?
                        ): Boolean {
                            // Returning true cancels every navigation the page starts, such as a
                            // tapped link, so the row keeps showing the image.
                            return true // block navigation
                        }
                    }
                    isVerticalScrollBarEnabled = false
                    isHorizontalScrollBarEnabled  = false
                    // Overview mode together with a wide viewport scales the page to fit the
                    // view's width.
                    settings.javaScriptEnabled = true
                    settings.loadWithOverviewMode = true
                    settings.useWideViewPort = true
                }
            },
            modifier = Modifier
                .padding(
                    start = dimensionResource(id = R.dimen.padding_default),
                    top = dimensionResource(id = R.dimen.padding_default)
                )
                .constrainAs(androidView) {
                    // Only the top is constrained, so the WebView sits just under the name text
                    // and wraps its content width.
                    top.linkTo(tvExerciseName.bottom)
                    width = Dimension.preferredWrapContent
                },
            update = { webView ->
                val displayMetrics = webView.context.resources.displayMetrics
                val screenWidth = displayMetrics.widthPixels
                val desiredWidth = screenWidth - webView.context.resources.getDimension(R.dimen.width_70)
                val denominator = (model.wd.toFloat() / model.hd.toFloat())
                val desiredHeight = with(density) {
                    (desiredWidth / denominator).toDp().toPx()
                }
                webView.apply {
                    // The picture's width is the screen width minus the width_70 dimension in
                    // pixels, and its height keeps the wd:hd ratio. For example, a 1080 px screen,
                    // a 200 px dimension, wd 16 and hd 9 give a width of 880 and a height of 880 /
                    // (16/9) = 495. The dp round trip leaves that value about the same. The URL is
                    // HTML-escaped so quotes or ampersands cannot break out of the src attribute.
                    val iconSrc = TextUtils.htmlEncode(model.icn)
                    val htmlData = """
                    <html>
                        <body style="margin-top:0px;padding:0px;overflow:hidden;">
                            <img src="$iconSrc" 
                                width="$desiredWidth" 
                                height="$desiredHeight">
                        </body>
                    </html>
                    """.trimIndent()
                    // The page is passed base64-encoded with the "base64" encoding flag, so
                    // characters such as # or % in the HTML are not read as URL syntax.
                    loadData(Base64.encodeToString(htmlData.toByteArray(), Base64.NO_PADDING), "text/html", "base64");
                }
            }
        )

        HorizontalDivider(
            modifier = Modifier
                .padding(
                    start = dimensionResource(id = R.dimen.padding_default),
                    top = dimensionResource(id = R.dimen.padding_24),
                    bottom = dimensionResource(id = R.dimen.padding_default)
                )
                .constrainAs(divider) {
                    // The divider follows the WebView, so the row ends below the picture's height
                    // plus the divider padding.
                    top.linkTo(androidView.bottom)
                },
            thickness = dimensionResource(id = R.dimen.divider_default),
            color = colorResource(id = R.color.light_e5e5ea_dark_3a3a3c)
        )
    }
}

// Previews of the my-workout bottom sheet views, rendered with sample data and no-op callbacks.

@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun MyWorkoutContentPreview() {
    // Uses the sample data from MyWorkoutUiModel.mock(), with empty lambdas in the order close,
    // edit, delete, video.
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        MyWorkoutContent(
            "This is my workout",
            MyWorkoutUiModel.mock(),
            {},
            {},
            {},
            {}
        )
    }

}

@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun LoadingViewPreview() {
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        // Shows the loading state with a fixed title and an empty close callback.
        LoadingView(
            "This is my workout",
            {}
        )
    }

}

@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun LoadDataFailPreview() {
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        // The two empty lambdas fill the close and retry callbacks, in that order.
        LoadDataFailView(
            "This is my workout",
            {},
            {}
        )
    }

}

@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun DialogConfirmDeleteMyWorkoutPreview() {
    // Draws the dialog on its own; both go back and delete do nothing.
    DialogConfirmDeleteMyWorkout(
        {},
        {}
    )
}
