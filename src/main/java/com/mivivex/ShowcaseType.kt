/*
 * Lists the shapes a showcase highlight can take around its target.
 */
package com.mivivex

enum class ShowcaseType {
    CIRCLE,
    RECTANGLE,
    ROUND_RECTANGLE
}
