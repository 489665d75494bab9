/*
 * Declares the Room database as an abstract RoomDatabase subclass with one accessor per DAO. Room
 * supplies the concrete class and the DAO instances, and DbClient reaches its tables by calling
 * these accessors on each operation.
 */
package com.dranelia.method.data.local

import androidx.room.RoomDatabase
import com.dranelia.method.data.local.dao.CurrentProgramDao
import com.dranelia.method.data.local.dao.FAQDao
import com.dranelia.method.data.local.dao.MetadataDao
import com.dranelia.method.data.local.dao.MinimalProgramDao
import com.dranelia.method.data.local.dao.PreloadDao
import com.dranelia.method.data.local.dao.ProgramCategoriesDao
import com.dranelia.method.data.local.dao.ProgramsDao
import com.dranelia.method.data.local.dao.RatingsDao
import com.dranelia.method.data.local.dao.RecommendedProgramsDao
import com.dranelia.method.data.local.dao.UserProgramsDao
import com.dranelia.method.data.local.dao.UserProgramsDao_Impl
import com.dranelia.method.data.local.dao.WorkoutsDao
import kotlin.reflect.KClass

/**
 * This is the name of the SQLite database file.
 */
const val DB_NAME = "DRANELIA_DATABASE.db"

/**
 * Each abstract accessor is implemented by Room and returns the DAO tied to this database
 * instance. DbClient calls them on every operation and does not keep the DAOs.
 */
abstract class DraneliaDatabase : RoomDatabase() {
    abstract fun getPreloadDao(): PreloadDao
    abstract fun getProgramCategoriesDao(): ProgramCategoriesDao
    abstract fun getWorkoutsDao(): WorkoutsDao
    abstract fun getCacheMetadataDao(): MetadataDao
    abstract fun getFAQDao(): FAQDao
    abstract fun getCurrentProgramDao(): CurrentProgramDao
    abstract fun getMinimalProgramDao(): MinimalProgramDao
    abstract fun getUserProgramsDao(): UserProgramsDao
    abstract fun getRatingsDao(): RatingsDao
    abstract fun getProgramsDao(): ProgramsDao
    abstract fun getRecommendedProgramsDao(): RecommendedProgramsDao
}

/**
 * DraneliaDatabase_Impl reads each DAO's converters through getRequiredConverters(); the user
 * programs DAO keeps them in a property.
 */
internal fun UserProgramsDao_Impl.Companion.getRequiredConverters(): List<KClass<*>> = requiredConverters
