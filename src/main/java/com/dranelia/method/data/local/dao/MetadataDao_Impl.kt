/*
 * Implements MetadataDao on a Room database by running SQL against table_cache_metadata, where
 * each row holds a tableName, a nullable timestamp and a nullable validity flag. Writes run
 * through performSuspending inside a write transaction, and the suspend reads use a read-only
 * connection. getTimestamp instead returns a Flow that reruns its query whenever that table
 * changes. The insert and full-row update adapters bind an entity the same way: tableName as text,
 * the timestamp as a long or NULL, and isValid as 1, 0 or NULL. Each statement the methods prepare
 * is closed in a finally block, so a failing step does not leave it open.
 */
package com.dranelia.method.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.dranelia.method.data.local.entities.MetadataEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST")
public class MetadataDao_Impl(
  __db: RoomDatabase,
) : MetadataDao {
  private val __db: RoomDatabase

  /**
   * Uses INSERT OR REPLACE, so a row that clashes with a unique constraint is deleted and replaced
   * instead of raising an error.
   */
  private val __insertAdapterOfMetadataEntity: EntityInsertAdapter<MetadataEntity>

  /**
   * Uses UPDATE OR ABORT, so a constraint failure undoes this statement and throws instead of
   * changing the row.
   */
  private val __updateAdapterOfMetadataEntity: EntityDeleteOrUpdateAdapter<MetadataEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfMetadataEntity = object : EntityInsertAdapter<MetadataEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `table_cache_metadata` (`tableName`,`lastUpdateTimestamp`,`isValid`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: MetadataEntity) {
        statement.bindText(1, entity.tableName)
        val _tmpLastUpdateTimestamp: Long? = entity.lastUpdateTimestamp
        if (_tmpLastUpdateTimestamp == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpLastUpdateTimestamp)
        }
        val _tmp: Int?
        val _tmpIsValid: Boolean? = entity.isValid
        // Maps true to 1 and false to 0, and keeps null as null, so column 3 receives SQL NULL
        // rather than 0 for an unknown flag.
        _tmp = if (_tmpIsValid == null) {
          null
        } else {
          if (_tmpIsValid) 1 else 0
        }
        if (_tmp == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmp.toLong())
        }
      }
    }
    this.__updateAdapterOfMetadataEntity = object : EntityDeleteOrUpdateAdapter<MetadataEntity>() {
      protected override fun createQuery(): String = "UPDATE OR ABORT `table_cache_metadata` SET `tableName` = ?,`lastUpdateTimestamp` = ?,`isValid` = ? WHERE `tableName` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: MetadataEntity) {
        statement.bindText(1, entity.tableName)
        val _tmpLastUpdateTimestamp: Long? = entity.lastUpdateTimestamp
        if (_tmpLastUpdateTimestamp == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpLastUpdateTimestamp)
        }
        val _tmp: Int?
        val _tmpIsValid: Boolean? = entity.isValid
        _tmp = if (_tmpIsValid == null) {
          null
        } else {
          if (_tmpIsValid) 1 else 0
        }
        if (_tmp == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmp.toLong())
        }
        // Parameter 4 fills the WHERE clause, so the matched row is the one whose tableName equals
        // the entity's, while parameter 1 rewrites tableName to that same value.
        statement.bindText(4, entity.tableName)
      }
    }
  }

  /**
   * Returns the rowid that the insert adapter reports for the inserted or replacing row.
   */
  public override suspend fun insertMetadata(metadata: MetadataEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfMetadataEntity.insertAndReturnId(_connection, metadata)
  }

  /**
   * handle returns how many rows the update touched, so the result is 0 when no row has that
   * tableName.
   */
  public override suspend fun updateMetadata(metadata: MetadataEntity): Int = performSuspending(__db, false, true) { _connection ->
    var _result: Int = 0
    _result += __updateAdapterOfMetadataEntity.handle(_connection, metadata)
    _result
  }

  /**
   * Only the first step is read, so at most one row comes back, and null is returned when no row
   * matches.
   */
  public override suspend fun getMetadataForTable(tableName: String): MetadataEntity? = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM table_cache_metadata WHERE tableName = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, tableName)
      // Columns are looked up by name because SELECT * does not fix their order. A missing column
      // throws rather than reading the wrong index.
      val _columnIndexOfTableName: Int = getColumnIndexOrThrow(_stmt, "tableName")
      val _columnIndexOfLastUpdateTimestamp: Int = getColumnIndexOrThrow(_stmt, "lastUpdateTimestamp")
      val _columnIndexOfIsValid: Int = getColumnIndexOrThrow(_stmt, "isValid")
      val _result: MetadataEntity?
      if (_stmt.step()) {
        val _tmpTableName: String
        _tmpTableName = _stmt.getText(_columnIndexOfTableName)
        val _tmpLastUpdateTimestamp: Long?
        if (_stmt.isNull(_columnIndexOfLastUpdateTimestamp)) {
          _tmpLastUpdateTimestamp = null
        } else {
          _tmpLastUpdateTimestamp = _stmt.getLong(_columnIndexOfLastUpdateTimestamp)
        }
        val _tmpIsValid: Boolean?
        val _tmp: Int?
        if (_stmt.isNull(_columnIndexOfIsValid)) {
          _tmp = null
        } else {
          _tmp = _stmt.getLong(_columnIndexOfIsValid).toInt()
        }
        // Any non-zero stored value reads as true, so 1 or 5 give true, 0 gives false, and NULL
        // gives null.
        _tmpIsValid = _tmp?.let { it != 0 }
        _result = MetadataEntity(_tmpTableName,_tmpLastUpdateTimestamp,_tmpIsValid)
      } else {
        _result = null
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * The Flow emits again each time table_cache_metadata changes, rerunning the query. It emits
   * null both when no row exists and when the row's timestamp is NULL.
   */
  public override fun getTimestamp(tableName: String): Flow<Long?> {
    val _sql: String = "SELECT lastUpdateTimestamp FROM table_cache_metadata WHERE tableName = ?"
    return createFlow(__db, false, arrayOf("table_cache_metadata")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tableName)
        val _result: Long?
        if (_stmt.step()) {
          val _tmp: Long?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0)
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * As in getTimestamp, a null result can mean either that no row exists for tableName or that the
   * row's isValid is NULL.
   */
  public override suspend fun isValidCache(tableName: String): Boolean? = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT isValid FROM table_cache_metadata WHERE tableName = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, tableName)
      val _result: Boolean?
      if (_stmt.step()) {
        val _tmp: Int?
        if (_stmt.isNull(0)) {
          _tmp = null
        } else {
          _tmp = _stmt.getLong(0).toInt()
        }
        val _tmp_1: Int? = _tmp
        _result = if (_tmp_1 == null) {
          null
        } else {
          _tmp_1 != 0
        }
      } else {
        _result = null
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Changes only lastUpdateTimestamp and leaves isValid as it is. It returns 0 when no row matches
   * and never creates a row.
   */
  public override suspend fun updateTimestamp(tableName: String, timestamp: Long): Int = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE table_cache_metadata SET lastUpdateTimestamp = ? WHERE tableName = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, timestamp)
      _argIndex = 2
      _stmt.bindText(_argIndex, tableName)
      _stmt.step()
      // The changed-row count is read from the same connection right after step, so it reflects
      // this UPDATE.
      getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun updateValidCache(tableName: String, isValid: Boolean): Int = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE table_cache_metadata SET isValid = ? WHERE tableName = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // Stored as 1 or 0, matching how the adapters encode isValid, so isValidCache reads it back
      // as the same Boolean.
      val _tmp: Int = if (isValid) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
      _argIndex = 2
      _stmt.bindText(_argIndex, tableName)
      _stmt.step()
      getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  /**
   * Deletes the row for tableName and returns the number removed, which is 0 when none exists.
   */
  public override suspend fun clearMetadataByTableName(tableName: String): Int = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM table_cache_metadata WHERE tableName = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, tableName)
      _stmt.step()
      getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * The list is empty because every column maps directly to text, a long, or a boolean encoded
     * as an integer.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
