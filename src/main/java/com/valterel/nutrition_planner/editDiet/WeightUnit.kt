/*
 * Weight units, each with a lowercase text form used for storage.
 */
package com.valterel.nutrition_planner.editDiet

enum class WeightUnit(var value: String){
    Lbs("lbs"), Kg("kg")
}
