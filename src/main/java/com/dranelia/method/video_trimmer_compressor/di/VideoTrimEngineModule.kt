/*
 * Binds VideoTrimEngine to a Media3VideoTrimEngine built from the application context, so Hilt
 * injects one shared engine everywhere in the app.
 */
package com.dranelia.method.video_trimmer_compressor.di

import android.content.Context
import com.dranelia.method.video_trimmer_compressor.util.Media3VideoTrimEngine
import com.dranelia.method.video_trimmer_compressor.util.VideoTrimEngine
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton

/**
 * Provides the default [VideoTrimEngine] binding, backed by [Media3VideoTrimEngine].
 */
@Module
@InstallIn(SingletonComponent::class)
object VideoTrimEngineModule {

    @Provides
    @Singleton
    fun provideVideoTrimEngine(@ApplicationContext ctx: Context): VideoTrimEngine =
        Media3VideoTrimEngine(ctx)
}
