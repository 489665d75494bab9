/*
 * Holds one process-wide mutable flag, true until something reassigns it.
 */
package com.dranelia.method.base.androidComponent.utils

object ApiSwitchConstant  {
    var switchToDotNetApi: Boolean = true
}
