/*
 * Hilt module in the ViewModel component that supplies IAppDownloader as a new AppDownloaderImpl;
 * because the binding is unscoped, each injection gets its own instance.
 */
package com.dranelia.method.common.dataHelper.di

import com.dranelia.method.common.dataHelper.utils.AppDownloaderImpl
import com.dranelia.method.common.dataHelper.utils.IAppDownloader
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.Provides

@Module
@InstallIn(ViewModelComponent::class)
object DataHelperModule {
    @Provides
    fun provideAppDownloader(): IAppDownloader {
        return AppDownloaderImpl()
    }
}
