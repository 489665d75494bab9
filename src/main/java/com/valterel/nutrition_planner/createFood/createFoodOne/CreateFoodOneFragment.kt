package com.valterel.nutrition_planner.createFood.createFoodOne

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.valterel.nutrition_planner.R

/**
 * Create a custom food, step one: name, brand, serving and unit (or a barcode scan). The work is in
 * [CreateFoodOneProvider]; its arguments (meal, goalId, date, barcode) come through the add-food
 * graph.
 */
class CreateFoodOneFragment : Fragment() {

    private var provider: CreateFoodOneProvider? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_create_food_one, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built for each new view, as its presenter looks its widgets up in this view.
        provider = CreateFoodOneProvider(this)
    }

    override fun onDestroyView() {
        provider = null
        super.onDestroyView()
    }
}
