/*
 * Keeps the pending payment record in one DataStore that holds a nullable value. Saving replaces
 * the whole value, clearing writes null, and readers see each change through the data flow.
 */
package com.dranelia.method.data.repository.payment

import androidx.datastore.core.DataStore
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.payment.PendingSingleProgramData
import kotlinx.coroutines.flow.Flow

class PaymentLocalDataRepositoryImpl(
    private val dataStore: DataStore<PendingSingleProgramData?>
) : PaymentLocalDataRepository {

    override suspend fun save(data: PendingSingleProgramData) {
        // Any exception from the write is only logged and then dropped, so a caller of save or
        // clear cannot tell that the write failed.
        try {
            dataStore.updateData { data }
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    override fun retrieve(): Flow<PendingSingleProgramData?> {
        return dataStore.data
    }

    override suspend fun clear() {
        try {
            dataStore.updateData { null }
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }
}
