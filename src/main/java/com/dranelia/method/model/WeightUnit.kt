/*
 * Lists the two weight units offered: pounds (LBS) and kilograms (KG).
 */
package com.dranelia.method.model

enum class WeightUnit {
    LBS,
    KG,
}
