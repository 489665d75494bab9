package com.dranelia.method.utils

/**
 * The app's in-process named events are one bus, written in the nutrition module
 * (com.valterel.nutrition_planner.utils.NotificationCenter); callers in this package name it here.
 */
typealias NotificationCenter = com.valterel.nutrition_planner.utils.NotificationCenter
