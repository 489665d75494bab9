/*
 * Provides the local persistence singletons: the Room database and the DbClient built on it, two
 * typed DataStores kept as files in the cache directory, and the app's Preferences DataStore. Hilt
 * creates the database before DbClient because DbClient's provider takes the database as a
 * parameter. The file-backed stores are singletons because DataStore allows only one active
 * instance per file.
 */
package com.dranelia.method.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.MultiProcessDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.room.Room
import com.dranelia.method.data.local.DbClient
import com.dranelia.method.data.local.DraneliaDatabase
import com.dranelia.method.data.remote.model.payment.PendingPaymentDataSerializer
import com.dranelia.method.data.remote.model.workout.logWorkout.RestoreWorkoutSerializer
import com.dranelia.method.domain.common.appDataStore
import com.dranelia.method.model.WorkoutToRestore
import com.dranelia.method.model.payment.PendingSingleProgramData
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.io.File
import javax.inject.Singleton
import timber.log.Timber

@Module
@InstallIn(SingletonComponent::class)
object LocalDbModule {

    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): DraneliaDatabase {
        // With fallbackToDestructiveMigration, a schema version change that has no matching
        // migration drops and recreates the tables. Every stored row is lost in that case, and
        // opening the database does not fail.
        return Room.databaseBuilder(
            context,
            DraneliaDatabase::class.java,
            "DRANELIA_DATABASE.db"
        ).fallbackToDestructiveMigration().build()
    }

    // Room query callback logger; not attached to the database builder
    private fun logSqlQuery(sqlQuery: String, bindArgs: List<Any?>) {
        Timber.tag("ROOM").d("SQL Query: $sqlQuery SQL Args: $bindArgs")
    }

    @Provides
    @Singleton
    fun provideDbClient(database: DraneliaDatabase): DbClient {
        return DbClient(database)
    }

    @Provides
    @Singleton
    fun provideWorkoutRestoreDataStore(@ApplicationContext appContext: Context): DataStore<WorkoutToRestore> {
        // The file lives in cacheDir, which Android may clear, so the saved workout can vanish and
        // reads then fall back to the serializer's default value. produceFile runs only on first
        // access.
        return MultiProcessDataStoreFactory.create(
            serializer = RestoreWorkoutSerializer(),
            produceFile = { File("${appContext.cacheDir.path}/cache_performing_workout.preferences_pb") }
        )
    }

    @Provides
    @Singleton
    fun providePendingSingleProgramDataStore(@ApplicationContext appContext: Context): DataStore<PendingSingleProgramData?> {
        // The element type is nullable, so readers must handle null as well as the serializer's
        // default.
        return MultiProcessDataStoreFactory.create(
            serializer = PendingPaymentDataSerializer(),
            produceFile = { File("${appContext.cacheDir.path}/cpsp.preferences_pb") }
        )
    }

    @Provides
    @Singleton
    fun provideAppDataStore(@ApplicationContext appContext: Context): DataStore<Preferences> {
        // Delegates to the appDataStore extension on the application Context instead of building a
        // store here.
        return appContext.appDataStore
    }
}
