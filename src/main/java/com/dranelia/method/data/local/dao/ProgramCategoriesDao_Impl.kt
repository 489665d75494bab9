/*
 * Maps rows of `table_program_categories` to and from `ProgramCategoryEntity` for the
 * `ProgramCategoriesDao` contract. The `init` block builds one insert adapter and one update
 * adapter, and each binds entity fields to positional SQL parameters. Writes run through
 * `performSuspending` on a writable connection inside a transaction. Reads return Flows from
 * `createFlow`, which re-run their query whenever that table changes. The `programIds` list is
 * stored as a single text column, encoded on write and decoded on read by the same
 * `ProgramsTypeConverter` instance.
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

import com.dranelia.method.data.local.entities.ProgramCategoryEntity
import com.dranelia.method.data.local.typeconverter.ProgramsTypeConverter

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "NAME_SHADOWING", "LocalVariableName")
public class ProgramCategoriesDao_Impl(
  __db: RoomDatabase,
) : ProgramCategoriesDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfProgramCategoryEntity: EntityInsertAdapter<ProgramCategoryEntity>

  /**
   * This one converter instance serves both adapters and both queries, so the list encoding used
   * on write always matches the decoding used on read.
   */
  private val __programsTypeConverter: ProgramsTypeConverter = ProgramsTypeConverter()

  private val __updateAdapterOfProgramCategoryEntity: EntityDeleteOrUpdateAdapter<ProgramCategoryEntity>
  init {
    this.__db = __db
    // `INSERT OR REPLACE` means an entity whose `id` already exists replaces the old row rather
    // than failing with a conflict.
    this.__insertAdapterOfProgramCategoryEntity = object :
        EntityInsertAdapter<ProgramCategoryEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `table_program_categories` (`id`,`name`,`description`,`cover`,`programIds`) VALUES (?,?,?,?,?)"

      // Parameter indexes are 1-based and follow the column order in the query: id, name,
      // description, cover, programIds. `id` is bound with no null branch, while each of the other
      // four binds SQL NULL when its value is absent.
      protected override fun bind(statement: SQLiteStatement, entity: ProgramCategoryEntity) {
        statement.bindText(1, entity.id)
        val _tmpName: String? = entity.name
        if (_tmpName == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpName)
        }
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpDescription)
        }
        val _tmpCover: String? = entity.cover
        if (_tmpCover == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpCover)
        }
        val _tmpProgramIds: List<String>? = entity.programIds
        // The whole list collapses to one string, and the column becomes NULL whenever the
        // converter returns null.
        val _tmp: String? = __programsTypeConverter.fromListStringToString(_tmpProgramIds)
        if (_tmp == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmp)
        }
      }
    }
    // `UPDATE OR ABORT` finds the row by `id`, which is the sixth parameter. `id` is also written
    // in `SET` with the same value, so this path never changes a row's key.
    this.__updateAdapterOfProgramCategoryEntity = object :
        EntityDeleteOrUpdateAdapter<ProgramCategoryEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `table_program_categories` SET `id` = ?,`name` = ?,`description` = ?,`cover` = ?,`programIds` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ProgramCategoryEntity) {
        statement.bindText(1, entity.id)
        val _tmpName: String? = entity.name
        if (_tmpName == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpName)
        }
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpDescription)
        }
        val _tmpCover: String? = entity.cover
        if (_tmpCover == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpCover)
        }
        val _tmpProgramIds: List<String>? = entity.programIds
        val _tmp: String? = __programsTypeConverter.fromListStringToString(_tmpProgramIds)
        if (_tmp == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmp)
        }
        // The match uses `entity.id`, so an entity whose id is not in the table updates zero rows
        // and raises no error.
        statement.bindText(6, entity.id)
      }
    }
  }

  /**
   * The false/true arguments request a writable connection inside a transaction, so the whole
   * batch commits together. The ids come back in input order, and an empty input list gives an
   * empty result.
   */
  public override suspend fun insertAllCategories(entities: List<ProgramCategoryEntity>):
      List<Long> = performSuspending(__db, false, true) { _connection ->
    val _result: List<Long> = __insertAdapterOfProgramCategoryEntity.insertAndReturnIdsList(_connection,
        entities)
    _result
  }

  /**
   * Returns the number of rows the update changed: 1 when a row with that id exists and 0
   * otherwise.
   */
  public override suspend fun updateProgramCategoryEntity(entity: ProgramCategoryEntity): Int =
      performSuspending(__db, false, true) { _connection ->
    val _result: Int = __updateAdapterOfProgramCategoryEntity.handle(_connection, entity)
    _result
  }

  /**
   * Each change to the table re-emits the full list, and an empty table emits an empty list.
   */
  public override fun getAllProgramCategories(): Flow<List<ProgramCategoryEntity>> {
    val _sql: String = "SELECT * FROM table_program_categories"
    return createFlow(__db, false, arrayOf("table_program_categories")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are looked up by name because `SELECT *` fixes no order in the query. A missing
        // column throws here, before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfCover: Int = getColumnIndexOrThrow(_stmt, "cover")
        val _columnIndexOfProgramIds: Int = getColumnIndexOrThrow(_stmt, "programIds")
        val _result: MutableList<ProgramCategoryEntity> = mutableListOf()
        // Each `step()` moves to the next row and returns false after the last one. The nullable
        // columns are checked with `isNull` before their text is read.
        while (_stmt.step()) {
          val _item: ProgramCategoryEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpCover: String?
          if (_stmt.isNull(_columnIndexOfCover)) {
            _tmpCover = null
          } else {
            _tmpCover = _stmt.getText(_columnIndexOfCover)
          }
          val _tmpProgramIds: String?
          if (_stmt.isNull(_columnIndexOfProgramIds)) {
            _tmpProgramIds = null
          } else {
            _tmpProgramIds = _stmt.getText(_columnIndexOfProgramIds)
          }
          // A NULL column reaches the converter as null, so the decoded list follows whatever the
          // converter returns for null.
          val _tmp_1: List<String>? = __programsTypeConverter.fromStringToListString(_tmpProgramIds)
          _item = ProgramCategoryEntity(_tmpId,_tmpName,_tmpDescription,_tmpCover,_tmp_1)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in `finally` releases the statement even when reading a row throws.
        _stmt.close()
      }
    }
  }

  public override fun getCategoryById(id: String): Flow<ProgramCategoryEntity?> {
    // Ids compare ignoring case, so ids differing only in case all match; `LIMIT 1` keeps the first.
    val _sql: String = "SELECT * FROM table_program_categories WHERE LOWER(id) = LOWER(?) LIMIT 1"
    return createFlow(__db, false, arrayOf("table_program_categories")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The lookup id goes into the single placeholder, which is index 1.
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfCover: Int = getColumnIndexOrThrow(_stmt, "cover")
        val _columnIndexOfProgramIds: Int = getColumnIndexOrThrow(_stmt, "programIds")
        val _result: ProgramCategoryEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpCover: String?
          if (_stmt.isNull(_columnIndexOfCover)) {
            _tmpCover = null
          } else {
            _tmpCover = _stmt.getText(_columnIndexOfCover)
          }
          val _tmpProgramIds: String?
          if (_stmt.isNull(_columnIndexOfProgramIds)) {
            _tmpProgramIds = null
          } else {
            _tmpProgramIds = _stmt.getText(_columnIndexOfProgramIds)
          }
          val _tmp: List<String>? = __programsTypeConverter.fromStringToListString(_tmpProgramIds)
          _result = ProgramCategoryEntity(_tmpId,_tmpName,_tmpDescription,_tmpCover,_tmp)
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
   * Runs with a writable connection inside a transaction, like the other writes.
   */
  public override suspend fun deleteAllCategories(): Int = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM table_program_categories"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // One `step()` executes the whole DELETE. `getTotalChangedRows` then reports how many rows
      // it removed, which is 0 on an empty table.
      _stmt.step()
      getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * The list is empty because this class creates its own `ProgramsTypeConverter`, so the
     * database does not need to supply one.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
