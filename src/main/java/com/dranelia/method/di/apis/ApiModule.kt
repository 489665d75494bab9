/*
 * Builds three HTTP stacks and the API service interfaces on top of them. The default client uses
 * AppInterceptor and VersionInterceptor, the upload client uses the same interceptors with a
 * separate builder, and the migration client uses MigrationAppInterceptor in place of
 * AppInterceptor. Each client is wrapped in an ApiServiceCreatorImpl, and each service provider
 * picks a creator by its @Named qualifier and passes a base URL. Qualifiers must match on both
 * sides, because an unnamed IApiServiceCreator is a different binding from the "UploadFile" and
 * "MigrationApi" ones.
 */
package com.dranelia.method.di.apis

import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiInterface
import com.dranelia.method.api.AppInterceptor
import com.dranelia.method.api.DotNetApiClient
import com.dranelia.method.api.MigrationAppInterceptor
import com.dranelia.method.data.remote.ApiV5
import com.dranelia.method.data.remote.DraneliaApi
import com.dranelia.method.data.remote.DraneliaDotNetApi
import com.dranelia.method.network.base.IApiServiceCreator
import com.dranelia.method.network.impl.ApiServiceCreatorImpl
import com.dranelia.method.network.impl.DraneliaOkhttpClient
import com.dranelia.method.network.impl.VersionInterceptor
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.OkHttpClient

@Module
@InstallIn(SingletonComponent::class)
object ApiModule {

    /**
     * The interceptor providers have no scope, so each client that asks for an interceptor gets a
     * fresh instance.
     */
    @Provides
    @Named("AppModule")
    fun provideAppInterceptor(): Interceptor = AppInterceptor()

    @Provides
    @Named("VersionInterceptor")
    fun provideVersionInterceptor(): Interceptor = VersionInterceptor()

    /**
     * This unnamed client, and the creator built from it, back every service injected without a
     * qualifier, which here means ApiInterface and ApiV5.
     */
    @Singleton
    @Provides
    fun provideOkhttpClientBuilder(
        @Named("AppModule") interceptor: Interceptor,
        @Named("VersionInterceptor") versionInterceptor: Interceptor
    ): OkHttpClient = DraneliaOkhttpClient.getBuilder(interceptorTag = "APP-CURL", listOf(interceptor, versionInterceptor), false, false)

    @Singleton
    @Provides
    fun provideApiCreator(okHttpClient: OkHttpClient): IApiServiceCreator = ApiServiceCreatorImpl(okHttpClient)

    /**
     * Uses the same interceptors as the default client but a different builder, so upload calls
     * get their own OkHttpClient instance.
     */
    @Singleton
    @Named("UploadFile")
    @Provides
    fun provideUploadOkhttpClientBuilder(
        @Named("AppModule") interceptor: Interceptor,
        @Named("VersionInterceptor") versionInterceptor: Interceptor
    ): OkHttpClient = DraneliaOkhttpClient.getSupportUploadBuilder(interceptorTag = "APP-CURL", listOf(interceptor, versionInterceptor), false, false)

    @Singleton
    @Named("UploadFile")
    @Provides
    fun provideSupportUploadApiCreator(
        @Named("UploadFile") okHttpClient: OkHttpClient
    ): IApiServiceCreator = ApiServiceCreatorImpl(okHttpClient)

    /**
     * ApiClient and DotNetApiClient are Kotlin objects, so these providers return the object
     * itself and the scope adds nothing beyond making the type injectable.
     */
    @Singleton
    @Provides
    fun provideApiClient(): ApiClient = ApiClient

    @Singleton
    @Provides
    fun provideDotNetApiClient(): DotNetApiClient = DotNetApiClient

    @Singleton
    @Provides
    fun provideLegacyPhpApi(serviceCreator: IApiServiceCreator): ApiInterface {
        // The base URL comes from the "dranelia.api.php" system property and falls back to the
        // literal default. The result is a singleton, so the property must be set before the first
        // injection to have any effect.
        return serviceCreator.createApiService(ApiInterface::class, System.getProperty("dranelia.api.php", "https://web.example/api/v5/"))
    }

    @Singleton
    @Named("UploadFile")
    @Provides
    fun provideLegacyPhpUploadApi(@Named("UploadFile") serviceCreator: IApiServiceCreator): ApiInterface {
        // Has the same interface and base URL as provideLegacyPhpApi but is built on the upload
        // client, so callers choose it by the "UploadFile" name.
        return serviceCreator.createApiService(ApiInterface::class, System.getProperty("dranelia.api.php", "https://web.example/api/v5/"))
    }

    @Singleton
    @Provides
    fun provideApiV5(serviceCreator: IApiServiceCreator): ApiV5 {
        // ApiV5 uses ApiInterface's base URL property and the default client; only the service
        // interface differs.
        return serviceCreator.createApiService(ApiV5::class, System.getProperty("dranelia.api.php", "https://web.example/api/v5/"))
    }

    /**
     * This interceptor feeds only the migration client, while VersionInterceptor is requested by
     * the same name by all three clients.
     */
    @Provides
    @Named("MigrationApi")
    fun provideMigrationAppInterceptor(): Interceptor = MigrationAppInterceptor()

    @Singleton
    @Named("MigrationApi")
    @Provides
    fun provideMigrationOkHttpClientBuilder(
        @Named("MigrationApi") interceptor: Interceptor,
        @Named("VersionInterceptor") versionInterceptor: Interceptor
    ): OkHttpClient = DraneliaOkhttpClient.getBuilder(interceptorTag = "APP-CURL", listOf(interceptor, versionInterceptor), false, false)

    @Singleton
    @Named("MigrationApi")
    @Provides
    fun provideMigrationApiCreator(
        @Named("MigrationApi") okHttpClient: OkHttpClient
    ): IApiServiceCreator = ApiServiceCreatorImpl(okHttpClient)

    /**
     * DraneliaApi and DraneliaDotNetApi go through the migration client.
     */
    @Singleton
    @Provides
    fun provideDraneliaApi(@Named("MigrationApi") serviceCreator: IApiServiceCreator): DraneliaApi {
        // Reads the "dranelia.api.aws" property rather than "dranelia.api.dotnet", so the two
        // migration-client services can be pointed at different base URLs independently.
        return serviceCreator.createApiService(DraneliaApi::class, System.getProperty("dranelia.api.aws", "https://api.example/v1/"))
    }

    @Singleton
    @Provides
    fun provideDraneliaDotNetApi(@Named("MigrationApi") serviceCreator: IApiServiceCreator): DraneliaDotNetApi {
        return serviceCreator.createApiService(DraneliaDotNetApi::class, System.getProperty("dranelia.api.dotnet", "https://api.example/migration/v2/"))
    }

    /**
     * This upload variant of DraneliaDotNetApi uses the UploadFile creator. Its client carries
     * AppInterceptor, not MigrationAppInterceptor, against the migration base URL.
     */
    @Singleton
    @Named("UploadFile")
    @Provides
    fun provideUploadDotNetApi(@Named("UploadFile") serviceCreator: IApiServiceCreator): DraneliaDotNetApi {
        // Injecting DraneliaDotNetApi without the name returns the migration-client instance
        // instead, because the two are separate singletons.
        return serviceCreator.createApiService(DraneliaDotNetApi::class, System.getProperty("dranelia.api.dotnet", "https://api.example/migration/v2/"))
    }
}
