/*
 * Three states a load can be in: loading, success, failed.
 */
package com.dranelia.method.ui.rewards.component

enum class LoadState { LOADING, SUCCESS, FAILED }
