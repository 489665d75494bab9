package com.dranelia.method.ui.workout.myworkout

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.dranelia.method.ui.uimodel.MyWorkoutUiModel

// Previews of the my-workout bottom sheet views, rendered with sample data and no-op callbacks.

@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun MyWorkoutContentPreview() {
    // The full-size Column gives each view the whole device frame that showSystemUi draws.
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        // Arguments are positional and every callback is an empty lambda, so reordering the
        // callback parameters may still compile here without the preview showing it.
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
    DialogConfirmDeleteMyWorkout(
        {},
        {}
    )
}
