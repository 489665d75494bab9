/*
 * Declares cache bookkeeping queries keyed by table name: reading, inserting, updating and
 * clearing a metadata record, plus a timestamp and a validity flag for each table.
 */
package com.dranelia.method.data.dao

import com.dranelia.method.data.entities.MetadataEntity
import kotlinx.coroutines.flow.Flow

interface MetadataDao {
    suspend fun getMetadataForTable(tableName: String): MetadataEntity?

    suspend fun updateTimestamp(tableName: String, timestamp: Long): Int

    suspend fun insertMetadata(metadata: MetadataEntity): Long

    suspend fun clearMetadataByTableName(tableName: String): Int

    /**
     * This is the only read here that returns an observable Flow instead of a suspend call.
     */
    fun getTimestamp(tableName: String): Flow<Long>

    suspend fun updateValidCache(tableName: String, isValid: Boolean): Int

    suspend fun isValidCache(tableName: String): Boolean

    suspend fun updateMetadata(metadata: MetadataEntity): Int
}
