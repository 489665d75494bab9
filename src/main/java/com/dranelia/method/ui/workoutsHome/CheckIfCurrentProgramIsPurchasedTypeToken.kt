/*
 * Captures the List<Int> generic type at runtime for Gson.
 */
package com.dranelia.method.ui.workoutsHome

import com.google.gson.reflect.TypeToken

private class CheckIfCurrentProgramIsPurchasedTypeToken : TypeToken<List<Int>>()
