/*
 * Stores and reads FAQsEntity rows in table_faqs, and queries pick them out by coachId. Both
 * insert methods share one adapter, whose bind step serializes the nested FAQ groups and the
 * header content to text through FAQsTypeConverter; both reads parse the same columns back with
 * that converter. The single insert, the batch insert and the delete-all run as write transactions
 * through performSuspending. Both reads are Flows that query again whenever table_faqs is
 * invalidated, so an insert or delete here makes them emit fresh results.
 */
package com.dranelia.method.data.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.dranelia.method.data.entities.FAQGroup
import com.dranelia.method.data.entities.FAQsEntity
import com.dranelia.method.data.entities.HeaderContent
import com.dranelia.method.data.typeconverter.FAQsTypeConverter
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress(
    "CAST_NEVER_SUCCEEDS",
    "UNCHECKED_CAST",
    "DEPRECATION",
    "REDUNDANT_PROJECTION",
    "REMOVAL",
)
public class FAQDao_Impl(
    __db: RoomDatabase,
) : FAQDao {
    private val __db: RoomDatabase

    /**
     * Built once in init and shared by the single and batch inserts, so both use identical SQL and
     * binding.
     */
    private val __insertAdapterOfFAQsEntity: EntityInsertAdapter<FAQsEntity>

    /**
     * A single converter instance is used by bind and by both read paths, so faqGroups and
     * headerContent are always written and read through the same methods.
     */
    private val __fAQsTypeConverter: FAQsTypeConverter = FAQsTypeConverter()
    init {
        this.__db = __db
        this.__insertAdapterOfFAQsEntity = object : EntityInsertAdapter<FAQsEntity>() {
            // OR REPLACE means that when a new row clashes with a unique or primary key, SQLite
            // removes the old row and inserts this one instead of failing.
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `table_faqs` (`coachId`,`title`,`faqGroups`,`headerContent`) VALUES (?,?,?,?)"

            // Placeholders 1 to 4 follow the column list coachId, title, faqGroups, headerContent,
            // and the bind indices must keep that order.
            protected override fun bind(statement: SQLiteStatement, entity: FAQsEntity) {
                // coachId is an Int in the entity and is widened to Long for binding.
                statement.bindLong(1, entity.coachId.toLong())
                val _tmpTitle: String? = entity.title
                if (_tmpTitle == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindText(2, _tmpTitle)
                }
                // faqGroups is a non-null nested list, but if the V2 converter returns null, NULL
                // is bound.
                val _tmpFaqGroups: List<List<FAQGroup>> = entity.faqGroups
                val _tmp: String? = __fAQsTypeConverter.fromFAQGroupToStringV2(_tmpFaqGroups)
                if (_tmp == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, _tmp)
                }
                // headerContent is non-null in the entity; its converted text is bound, or NULL if
                // the converter returns null.
                val _tmpHeaderContent: HeaderContent = entity.headerContent
                val _tmp_1: String? =
                    __fAQsTypeConverter.fromHeaderContentToString(_tmpHeaderContent)
                if (_tmp_1 == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, _tmp_1)
                }
            }
        }
    }

    /**
     * Returns the row id of the row that was inserted or that replaced an existing one.
     */
    public override suspend fun insertFAQsEntity(entity: FAQsEntity): Long =
        performSuspending(__db, false, true) { _connection ->
            val _result: Long = __insertAdapterOfFAQsEntity.insertAndReturnId(_connection,
                entity)
            _result
        }

    /**
     * Inserts every entity on one connection in a single transaction and returns their row ids in
     * input order, so three entities give three ids and an empty input gives an empty list. A
     * failure rolls back the whole batch.
     */
    public override suspend fun insertListOfFAQs(entities: List<FAQsEntity>): List<Long> =
        performSuspending(__db, false, true) { _connection ->
            val _result: List<Long> = __insertAdapterOfFAQsEntity.insertAndReturnIdsList(_connection,
                entities)
            _result
        }

    /**
     * Emits the first row whose coachId matches, or null when none matches. It emits again on any
     * change to table_faqs, even a change to another coach's row.
     */
    public override fun getFAQsByCoachId(coachId: Int): Flow<FAQsEntity?> {
        val _sql: String = "SELECT * FROM table_faqs WHERE coachId = ?"
        return createFlow(__db, false, arrayOf("table_faqs")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // The only placeholder is at position 1, and coachId is bound before any column
                // lookup or step.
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
                    // A NULL column reaches the converter as null, yet the result must be a
                    // non-null list, so the converter decides how a missing value maps to groups.
                    _tmpFaqGroups = __fAQsTypeConverter.toFAQGroupFromStringV2(_tmp)
                    val _tmpHeaderContent: HeaderContent
                    val _tmp_1: String?
                    if (_stmt.isNull(_columnIndexOfHeaderContent)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _stmt.getText(_columnIndexOfHeaderContent)
                    }
                    // The same rule holds for headerContent: null input must still produce a
                    // HeaderContent.
                    _tmpHeaderContent = __fAQsTypeConverter.toHeaderContentFromString(_tmp_1)
                    _result = FAQsEntity(_tmpCoachId, _tmpTitle, _tmpFaqGroups, _tmpHeaderContent)
                } else {
                    _result = null
                }
                return@createFlow _result
            } finally {
                // Closing in finally releases the statement even if a column lookup or a converter
                // throws.
                _stmt.close()
            }
        }
    }

    /**
     * Emits all rows in whatever order SQLite returns them; an empty table emits an empty list,
     * not null.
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
                // step() returns false after the last row, which ends the loop. Each pass maps the
                // current row in the same way as getFAQsByCoachId.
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
                    val _tmpHeaderContent: HeaderContent
                    val _tmp_1: String?
                    if (_stmt.isNull(_columnIndexOfHeaderContent)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _stmt.getText(_columnIndexOfHeaderContent)
                    }
                    _tmpHeaderContent = __fAQsTypeConverter.toHeaderContentFromString(_tmp_1)
                    _item = FAQsEntity(_tmpCoachId, _tmpTitle, _tmpFaqGroups, _tmpHeaderContent)
                    _result.add(_item)
                }
                return@createFlow _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Removes the rows for every coach and returns the count, for example 4 for four stored rows
     * and 0 for an empty table.
     */
    public override suspend fun deleteAllFAQs(): Int {
        val _sql: String = "DELETE FROM table_faqs"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // The change count read next is only meaningful after this step has run the
                // DELETE.
                _stmt.step()
                getTotalChangedRows(_connection)
            } finally {
                _stmt.close()
            }
        }
    }

    public companion object {
        /**
         * No externally provided converters are needed, because FAQsTypeConverter is created by
         * this class.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
