/*
 * Wipes all local database data before logout and reports the outcome as a boolean.
 */
package com.dranelia.method

import com.dranelia.method.log.printDebugStackTrace

internal class MainViewModelClearDataBeforeLogout(
    private val model: MainViewModel
) {
    /**
     * ログアウト処理前にクリアする
     *
     * @return Boolean クリア処理が正しく成功した場合 true
     */
    suspend operator fun invoke(index: Int): Boolean {
        // Any exception while getting or clearing the database is logged and yields false.
        return try {
            val db = model.lazyDbClient.get()
            db.clearAllData()
            true
        } catch (e: Exception) {
            e.printDebugStackTrace()
            false
        }
    }

}
