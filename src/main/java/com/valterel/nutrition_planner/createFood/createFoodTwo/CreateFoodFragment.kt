package com.valterel.nutrition_planner.createFood.createFoodTwo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.valterel.nutrition_planner.R

/**
 * Create a custom food, step two: the nutrition facts. [CreateFoodProvider] sends the new food and
 * opens it in AddFoodFragment.
 */
class CreateFoodFragment : Fragment() {

    private var provider: CreateFoodProvider? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_create_food, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        provider = CreateFoodProvider(this)
    }

    override fun onDestroyView() {
        provider = null
        super.onDestroyView()
    }
}
