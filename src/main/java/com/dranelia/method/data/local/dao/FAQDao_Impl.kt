/*
 * Implements FAQDao on Room's connection-based API. Writes pass through one insert adapter inside
 * performSuspending write transactions. The two reads are createFlow queries on table_faqs that
 * run again after any change to that table. FAQsTypeConverter turns the nested group lists and the
 * header content into text for storage and back again when rows are read, while coachId and title
 * are stored as plain columns. Every prepared statement is closed in a finally block, even when a
 * column lookup or a conversion throws.
 */
package com.dranelia.method.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.dranelia.method.data.local.entities.FAQGroup
import com.dranelia.method.data.local.entities.FAQsEntity
import com.dranelia.method.data.local.entities.HeaderContent
import com.dranelia.method.data.local.typeconverter.FAQsTypeConverter
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE", "NAME_SHADOWING", "UNCHECKED_CAST", "LocalVariableName")
public class FAQDao_Impl(
  __db: RoomDatabase,
) : FAQDao {
  private val __db: RoomDatabase

  /**
   * Used by both insertFAQsEntity and insertListOfFAQs, so single and batch inserts bind columns
   * the same way.
   */
  private val __insertAdapterOfFAQsEntity: EntityInsertAdapter<FAQsEntity>

  private val __fAQsTypeConverter: FAQsTypeConverter = FAQsTypeConverter()
  init {
    this.__db = __db
    this.__insertAdapterOfFAQsEntity = object : EntityInsertAdapter<FAQsEntity>() {
      // With OR REPLACE, inserting an entity that conflicts on a unique key overwrites the stored
      // row instead of failing.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `table_faqs` (`coachId`,`title`,`faqGroups`,`headerContent`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: FAQsEntity) {
        statement.bindLong(1, entity.coachId.toLong())
        val _tmpTitle: String? = entity.title
        // A null title is stored as SQL NULL, and the read path restores it as null.
        if (_tmpTitle == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpTitle)
        }
        // faqGroups is a non-null list, but the converter may still return null, which is then
        // bound as SQL NULL.
        val _tmp: List<List<FAQGroup>> = entity.faqGroups
        val _tmp_1: String? = __fAQsTypeConverter.fromFAQGroupToStringV2(_tmp)
        if (_tmp_1 == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmp_1)
        }
        val _tmp_2: HeaderContent? = entity.headerContent
        val _tmp_3: String? = __fAQsTypeConverter.fromHeaderContentToString(_tmp_2)
        if (_tmp_3 == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmp_3)
        }
      }
    }
  }

  public override suspend fun insertFAQsEntity(entity: FAQsEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFAQsEntity.insertAndReturnId(_connection, entity)
  }

  /**
   * Inserts every entity inside one transaction and returns their row ids in input order. An empty
   * list gives an empty result, which DbClient.insertListOfFAQs counts as success.
   */
  public override suspend fun insertListOfFAQs(entities: List<FAQsEntity>): List<Long> = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFAQsEntity.insertAndReturnIdsList(_connection, entities)
  }

  public override fun getFAQsByCoachId(coachId: Int): Flow<FAQsEntity?> {
    val _sql: String = "SELECT * FROM table_faqs WHERE coachId = ?"
    return createFlow(__db, false, arrayOf("table_faqs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite placeholders are numbered from 1, so the single coachId argument binds at index
        // 1.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, coachId.toLong())
        val _columnIndexOfCoachId: Int = getColumnIndexOrThrow(_stmt, "coachId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfFaqGroups: Int = getColumnIndexOrThrow(_stmt, "faqGroups")
        val _columnIndexOfHeaderContent: Int = getColumnIndexOrThrow(_stmt, "headerContent")
        val _result: FAQsEntity?
        if (_stmt.step()) {
          val _tmpCoachId: Int
          _tmpCoachId = _stmt.getLong(_columnIndexOfCoachId).toInt()
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpFaqGroups: List<List<FAQGroup>>
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfFaqGroups)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfFaqGroups)
          }
          // The entity's faqGroups is non-null, so the converter has to return a list even when a
          // NULL column reaches it as null.
          _tmpFaqGroups = __fAQsTypeConverter.toFAQGroupFromStringV2(_tmp)
          val _tmpHeaderContent: HeaderContent?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfHeaderContent)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfHeaderContent)
          }
          _tmpHeaderContent = __fAQsTypeConverter.toHeaderContentFromString(_tmp_1)
          _result = FAQsEntity(
            coachId = _tmpCoachId,
            title = _tmpTitle,
            faqGroups = _tmpFaqGroups,
            headerContent = _tmpHeaderContent,
          )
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
   * Re-emits the full list whenever table_faqs changes. An empty table emits an empty list, not
   * null.
   */
  public override fun getAllFAQs(): Flow<List<FAQsEntity>> {
    val _sql: String = "SELECT * FROM table_faqs"
    return createFlow(__db, false, arrayOf("table_faqs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfCoachId: Int = getColumnIndexOrThrow(_stmt, "coachId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfFaqGroups: Int = getColumnIndexOrThrow(_stmt, "faqGroups")
        val _columnIndexOfHeaderContent: Int = getColumnIndexOrThrow(_stmt, "headerContent")
        val _result: MutableList<FAQsEntity> = mutableListOf()
        // The query has no ORDER BY, so rows arrive in whatever order SQLite returns them.
        while (_stmt.step()) {
          val _item: FAQsEntity
          val _tmpCoachId: Int
          _tmpCoachId = _stmt.getLong(_columnIndexOfCoachId).toInt()
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpFaqGroups: List<List<FAQGroup>>
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfFaqGroups)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfFaqGroups)
          }
          _tmpFaqGroups = __fAQsTypeConverter.toFAQGroupFromStringV2(_tmp)
          val _tmpHeaderContent: HeaderContent?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfHeaderContent)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfHeaderContent)
          }
          _tmpHeaderContent = __fAQsTypeConverter.toHeaderContentFromString(_tmp_1)
          // This constructor call is positional, so the argument order must match FAQsEntity's
          // parameters coachId, title, faqGroups and headerContent. getFAQsByCoachId builds the
          // same entity with named arguments.
          _item = FAQsEntity(_tmpCoachId,_tmpTitle,_tmpFaqGroups,_tmpHeaderContent)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAllFAQs(): Int {
    val _sql: String = "DELETE FROM table_faqs"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
        // Returns how many rows the DELETE removed; DbClient.deleteAllFAQs ignores the count.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list, because this DAO creates its FAQsTypeConverter itself and needs no
     * converter instances passed in.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
