/*
 * Maps a two-state flag to its request string, with FALSE giving null.
 */
package com.dranelia.method.model.login

enum class ByPass (val value: String?){
    TRUE("true"),
    FALSE(null)
}
