/*
 * Implements the user-program DAO on a RoomDatabase with SQL run over SQLiteStatement. Inserts go
 * through one reusable adapter that binds each UserProgram's eight fields into an INSERT OR
 * REPLACE statement. The read builds a Flow that reruns the SELECT whenever table_user_programs
 * changes and maps each row back into a UserProgram. Both deletes run in a write transaction and
 * report how many rows they removed. Nullable Booleans are stored as 1, 0 or NULL and read back
 * the same way.
 */
package com.dranelia.method.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.dranelia.method.model.UserProgram
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress(
  "CAST_NEVER_SUCCEEDS",
  "UNCHECKED_CAST",
  "LocalVariableName",
  "REDUNDANT_PROJECTION",
  "RemoveRedundantQualifierName"
)
public class UserProgramsDao_Impl(
  __db: RoomDatabase,
) : UserProgramsDao {
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every insertUserPrograms call.
   */
  private val __insertAdapterOfUserProgram: EntityInsertAdapter<UserProgram>
  init {
    this.__db = __db
    this.__insertAdapterOfUserProgram = object : EntityInsertAdapter<UserProgram>() {
      // Placeholders 1 to 8 follow this column list, which bind must fill in the same order; OR
      // REPLACE drops any row clashing on a unique key before inserting the new one.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `table_user_programs` (`planId`,`cover`,`programName`,`phaseName`,`isActive`,`completionPercentage`,`webLink`,`isCustomProgram`) VALUES (?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: UserProgram) {
        // planId is bound with no null check, so it must be non-null; each nullable field after it
        // binds NULL when absent.
        statement.bindText(1, entity.planId)
        val _tmpCover: String? = entity.cover
        if (_tmpCover == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpCover)
        }
        val _tmpProgramName: String? = entity.programName
        if (_tmpProgramName == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpProgramName)
        }
        val _tmpPhaseName: String? = entity.phaseName
        if (_tmpPhaseName == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpPhaseName)
        }
        // true binds 1, false binds 0 and null binds NULL, so a missing flag stays distinct from
        // false.
        val _tmp: Int? = entity.isActive?.let { if (it) 1 else 0 }
        if (_tmp == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmp.toLong())
        }
        val _tmpCompletionPercentage: String? = entity.completionPercentage
        if (_tmpCompletionPercentage == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpCompletionPercentage)
        }
        val _tmpWebLink: String? = entity.webLink
        if (_tmpWebLink == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpWebLink)
        }
        val _tmp_1: Int? = entity.isCustomProgram?.let { if (it) 1 else 0 }
        if (_tmp_1 == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmp_1.toLong())
        }
      }
    }
  }

  /**
   * Runs on a writable connection inside a transaction (read-only false, transaction true), so a
   * failure rolls back the whole batch; returns one row id per entity in list order.
   */
  public override suspend fun insertUserPrograms(programs: List<UserProgram>): List<Long>? = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfUserProgram.insertAndReturnIdsList(_connection, programs)
  }

  public override fun getUserPrograms(): Flow<List<UserProgram>?> {
    val _sql: String = "SELECT * FROM table_user_programs"
    // table_user_programs is the observed table, so each insert or delete through this DAO makes
    // the flow emit a fresh full list; false means the query runs outside a transaction.
    return createFlow(__db, false, arrayOf("table_user_programs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once per run; a missing column throws here rather
        // than reading the wrong field.
        val _columnIndexOfPlanId: Int = getColumnIndexOrThrow(_stmt, "planId")
        val _columnIndexOfCover: Int = getColumnIndexOrThrow(_stmt, "cover")
        val _columnIndexOfProgramName: Int = getColumnIndexOrThrow(_stmt, "programName")
        val _columnIndexOfPhaseName: Int = getColumnIndexOrThrow(_stmt, "phaseName")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfCompletionPercentage: Int = getColumnIndexOrThrow(_stmt, "completionPercentage")
        val _columnIndexOfWebLink: Int = getColumnIndexOrThrow(_stmt, "webLink")
        val _columnIndexOfIsCustomProgram: Int = getColumnIndexOrThrow(_stmt, "isCustomProgram")
        val _result: MutableList<UserProgram> = mutableListOf()
        // An empty table skips the loop and emits an empty list, not null.
        while (_stmt.step()) {
          val _item: UserProgram
          val _tmpPlanId: String
          _tmpPlanId = _stmt.getText(_columnIndexOfPlanId)
          val _tmpCover: String?
          if (_stmt.isNull(_columnIndexOfCover)) {
            _tmpCover = null
          } else {
            _tmpCover = _stmt.getText(_columnIndexOfCover)
          }
          val _tmpProgramName: String?
          if (_stmt.isNull(_columnIndexOfProgramName)) {
            _tmpProgramName = null
          } else {
            _tmpProgramName = _stmt.getText(_columnIndexOfProgramName)
          }
          val _tmpPhaseName: String?
          if (_stmt.isNull(_columnIndexOfPhaseName)) {
            _tmpPhaseName = null
          } else {
            _tmpPhaseName = _stmt.getText(_columnIndexOfPhaseName)
          }
          val _tmpIsActive: Boolean?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfIsActive)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          }
          // Reverses the insert mapping: 0 reads as false, any other number as true, NULL as null;
          // a stored 2 would give true.
          _tmpIsActive = _tmp?.let { it != 0 }
          val _tmpCompletionPercentage: String?
          if (_stmt.isNull(_columnIndexOfCompletionPercentage)) {
            _tmpCompletionPercentage = null
          } else {
            _tmpCompletionPercentage = _stmt.getText(_columnIndexOfCompletionPercentage)
          }
          val _tmpWebLink: String?
          if (_stmt.isNull(_columnIndexOfWebLink)) {
            _tmpWebLink = null
          } else {
            _tmpWebLink = _stmt.getText(_columnIndexOfWebLink)
          }
          val _tmpIsCustomProgram: Boolean?
          val _tmp_1: Int?
          if (_stmt.isNull(_columnIndexOfIsCustomProgram)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfIsCustomProgram).toInt()
          }
          _tmpIsCustomProgram = _tmp_1?.let { it != 0 }
          // Arguments are positional, so their order must match UserProgram's constructor.
          _item = UserProgram(_tmpPlanId,_tmpCover,_tmpProgramName,_tmpPhaseName,_tmpIsActive,_tmpCompletionPercentage,_tmpWebLink,_tmpIsCustomProgram)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteUserPrograms(): Int {
    val _sql: String = "DELETE FROM table_user_programs"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
        // Counts rows changed by the last statement on this connection: clearing three programs
        // returns 3, an empty table returns 0.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteUserProgramById(programId: String): Int {
    val _sql: String = "DELETE FROM table_user_programs WHERE planId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // programId fills the only placeholder, bound as text.
        _stmt.bindText(_argIndex, programId)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No type converters are needed, since each field maps to a plain text or integer column.
     */
    public val requiredConverters: List<KClass<*>>
      get() = emptyList()
  }
}
