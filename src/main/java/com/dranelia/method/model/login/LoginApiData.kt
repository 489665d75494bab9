/*
 * Fixes the default login debug value to ByPass.FALSE's value, which is null.
 */
package com.dranelia.method.model.login

val LOGIN_BYPASS = ByPass.FALSE.value
