/*
 * Sets out the contract for per-table cache metadata, which gives each table name a timestamp and
 * a validity flag. Update and clear methods return the changed-row count, and DbClient reports
 * false when it is zero.
 */
package com.dranelia.method.data.local.dao

import com.dranelia.method.data.local.entities.MetadataEntity
import kotlinx.coroutines.flow.Flow

interface MetadataDao {
    suspend fun insertMetadata(metadata: MetadataEntity): Long

    suspend fun updateMetadata(metadata: MetadataEntity): Int

    suspend fun getMetadataForTable(tableName: String): MetadataEntity?

    fun getTimestamp(tableName: String): Flow<Long?>

    /**
     * The nullable result lets callers tell a missing answer apart from false, though
     * DbClient.isValidCache treats both as invalid.
     */
    suspend fun isValidCache(tableName: String): Boolean?

    suspend fun updateTimestamp(tableName: String, timestamp: Long): Int

    suspend fun updateValidCache(tableName: String, isValid: Boolean): Int

    suspend fun clearMetadataByTableName(tableName: String): Int
}
