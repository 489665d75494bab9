/*
 * Defines a key-value store contract where writes and clears are suspend calls returning a
 * Boolean, while reads are Flows so callers can observe values over time. String operations also
 * come in variants that wrap results in Arrow's Either instead of a Boolean.
 */
package com.dranelia.method.domain.common

import arrow.core.Either
import kotlinx.coroutines.flow.Flow

interface AppDataStore {

    suspend fun saveIntValue(key: String, value: Int): Boolean
    fun getIntValueBy(key: String, defaultValue: Int = 0): Flow<Int>
    suspend fun clearIntValueBy(key: String): Boolean


    suspend fun writeBooleanWithKey(key: String, value: Boolean): Boolean

    suspend fun saveBooleanValueByKey(key: String, value: Boolean): Boolean

    fun getBooleanBy(key: String): Flow<Boolean>

    suspend fun clearBooleanByKey(key: String): Boolean

    /**
     * By its type, a failure is an Exception on the Left and success is Unit on the Right.
     */
    fun writeStringWithKeyArrowFlow(key: String, value: String): Flow<Either<Exception, Unit>>

    fun getStringBy(key: String): Flow<String?>

    suspend fun saveStringValueByKey(key: String, value: String): Boolean
    suspend fun clearStringByKey(key: String): Boolean

    suspend fun saveLongValueByKey(key: String, value: Long): Boolean

    fun getLongValueBy(key: String, defaultValue: Long = 0L): Flow<Long>

    suspend fun clearLongByKey(key: String): Boolean

    suspend fun saveObjAsStringByKey(key: String, obj: Any?): Boolean

    fun clearStringWithKeyArrowFlow(key: String): Flow<Either<Exception, Unit>>

    /**
     * Unlike getStringBy, a read error arrives as a value, and a Right may still carry a null
     * string.
     */
    fun getStringArrowFlow(key: String): Flow<Either<Exception, String?>>

}
