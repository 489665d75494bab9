package com.dranelia.method.retrofit

/**
 * The app's in-process named events are one bus, written in the nutrition module
 * (com.valterel.nutrition_planner.utils.NotificationCenter); older callers name it here.
 */
typealias NotificationCenter = com.valterel.nutrition_planner.utils.NotificationCenter
