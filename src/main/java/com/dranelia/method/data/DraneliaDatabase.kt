/*
 * Declares the app's Room database type, which exposes one abstract accessor for each DAO and so
 * gives callers a single way to reach every table's queries.
 */
package com.dranelia.method.data

import androidx.room.RoomDatabase
import com.dranelia.method.data.dao.CurrentProgramDao
import com.dranelia.method.data.dao.FAQDao
import com.dranelia.method.data.dao.MetadataDao
import com.dranelia.method.data.dao.MinimalProgramDao
import com.dranelia.method.data.dao.PreloadDao
import com.dranelia.method.data.dao.ProgramCategoriesDao
import com.dranelia.method.data.dao.ProgramsDao
import com.dranelia.method.data.dao.RatingsDao
import com.dranelia.method.data.dao.RecommendedProgramsDao
import com.dranelia.method.data.dao.UserProgramsDao
import com.dranelia.method.data.dao.WorkoutsDao

/**
 * A top-level compile-time constant, so it can be read without a database instance.
 */
const val DB_NAME = "DRANELIA_DATABASE.db"

abstract class DraneliaDatabase : RoomDatabase() {
    abstract val workoutsDao: WorkoutsDao
    abstract val userProgramsDao: UserProgramsDao
    abstract val recommendedProgramsDao: RecommendedProgramsDao
    /**
     * The property name differs from its type: callers reach MetadataDao through cacheMetadataDao.
     */
    abstract val cacheMetadataDao: MetadataDao
    abstract val programsDao: ProgramsDao
    abstract val programCategoriesDao: ProgramCategoriesDao
    abstract val fAQDao: FAQDao
    abstract val ratingsDao: RatingsDao
    abstract val minimalProgramDao: MinimalProgramDao
    abstract val currentProgramDao: CurrentProgramDao
    abstract val preloadDao: PreloadDao
}
