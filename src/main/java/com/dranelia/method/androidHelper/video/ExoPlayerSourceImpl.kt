package com.dranelia.method.androidHelper.video

import android.content.Context

/**
 * Holds the application context (as UseCaseHiltModule hands it over), never an activity, so
 * keeping a source alive holds no screen.
 */
class ExoPlayerSourceImpl(
    private val appContext: Context
) : ExoPlayerSource
