/*
 * Maps either a string or a boolean onto one of the two weight units, falling back to a
 * caller-chosen default that is KG unless given.
 */
package com.dranelia.method.ui.setup

import java.util.Locale

enum class WeightUnit(var value: String) {
    LBS("LBS"),
    KG("KG");

    companion object {
        fun from(weightStr: String?, default: WeightUnit = KG): WeightUnit {
            // Normalize input
            val normalized = (weightStr ?: "")
                .trim()
                .uppercase(Locale.ROOT)   // also handles lowercase "kg"


            // Matching trims and uppercases both sides, so " lbs " gives LBS, while null, blank or
            // unrecognised input returns the default.
            return entries.firstOrNull { it.value.uppercase(Locale.ROOT) == normalized } ?: default
        }

        fun from(isKg: Boolean, default: WeightUnit = KG): WeightUnit {
            // Normalize input
            val normalized = (if(isKg) WeightUnit.KG else WeightUnit.LBS)
                .toString()

            // The enum constant's name, KG or LBS, is compared with each entry's uppercased value.
            return entries.firstOrNull { it.value.uppercase(Locale.ROOT) == normalized } ?: default
        }
    }
}
