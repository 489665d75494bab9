package com.dranelia.method.ui.forum.createtopic

/**
 * Private to this file, so only code here can use this key.
 */
private const val JOB_SHOW_LOADING_FORUMS = "JOB_SHOW_LOADING_FORUMS"
