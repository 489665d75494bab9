/*
 * Runs the fragment's result-state and event collection side by side as two child coroutines of
 * the receiving scope.
 */
package com.valterel.nutrition_planner.editDiet.dietResult

import com.valterel.nutrition_planner.databinding.FragmentEditDietResultBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private suspend fun CoroutineScope.observeDietResult(
    fragment: EditDietResultFragment,
    binding: FragmentEditDietResultBinding
) {
    // launch returns at once, so neither collection waits for the other.
    launch { fragment.collectDietResultState(binding) }
    launch { fragment.collectDietResultEvents() }
}
