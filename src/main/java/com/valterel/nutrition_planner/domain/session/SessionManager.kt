/*
 * Exposes the authentication key that use cases pass to repositories.
 */
package com.valterel.nutrition_planner.domain.session

interface SessionManager {
    val authKey: String
}
