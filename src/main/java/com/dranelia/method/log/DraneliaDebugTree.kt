/*
 * Tags each Timber debug log with the caller's file name and line, like Foo.kt:42.
 */
package com.dranelia.method.log

import timber.log.Timber

class DraneliaDebugTree : Timber.DebugTree() {
    override fun createStackElementTag(element: StackTraceElement): String =
        "${element.fileName}:${element.lineNumber}"
}
