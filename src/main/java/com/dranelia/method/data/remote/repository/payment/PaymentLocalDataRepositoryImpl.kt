/*
 * Implements that storage with a DataStore that holds a single nullable value. Both save and clear
 * replace the whole value, and retrieve passes the store's own flow straight through.
 */
package com.dranelia.method.data.remote.repository.payment

import androidx.datastore.core.DataStore
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.payment.PendingSingleProgramData
import kotlinx.coroutines.flow.Flow

class PaymentLocalDataRepositoryImpl(
    private val dataStore: DataStore<PendingSingleProgramData?>,
) : PaymentLocalDataRepository {
    override suspend fun save(data: PendingSingleProgramData) {
        try {
            // Replaces the stored record outright rather than merging. Any exception is only
            // logged and then swallowed, so callers get no failure signal.
            dataStore.updateData {
                data
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    /**
     * Emits the current value and then every later update, including null after clear.
     */
    override fun retrieve(): Flow<PendingSingleProgramData?> = dataStore.data

    override suspend fun clear() {
        try {
            // Writes null instead of removing the store, so collectors of retrieve see null next.
            dataStore.updateData {
                null
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }
}
