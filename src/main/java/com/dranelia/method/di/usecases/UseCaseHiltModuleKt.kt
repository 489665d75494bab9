/*
 * Declares a string constant in a JVM facade class named UseCaseHiltModuleKt.
 */
@file:JvmName("UseCaseHiltModuleKt")

package com.dranelia.method.di.usecases

const val LAZY_INJECT_GSON = "Gson"
