/*
 * Holds a top-level string constant; JvmName fixes its Java class name.
 */
@file:JvmName("UseCaseModuleKt")

package com.valterel.nutrition_planner.di

const val LAZY_INJECT_GSON = "Gson"
