/*
 * Stores and reads ProgramEntity rows in the SQLite table `table_programs` through Room,
 * implementing ProgramsDao. Plain strings become TEXT, nullable Booleans become 1/0 integers, and
 * nullable Ints are widened to Long. The category, coach and phase lists and the week data are
 * turned into TEXT and back by one shared ProgramsTypeConverter. Writes go through
 * performSuspending, using two statement adapters built once in init: insert-or-replace, and
 * update keyed on programId. Reads return Flows from createFlow that query again whenever
 * `table_programs` changes. Deletes report how many rows they removed.
 */
package com.dranelia.method.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.dranelia.method.data.entities.MinimalCategoryItem
import com.dranelia.method.data.entities.ProgramCoachData
import com.dranelia.method.data.entities.ProgramEntity
import com.dranelia.method.data.entities.ProgramPhaseData
import com.dranelia.method.data.entities.ProgramWeekDataV2
import com.dranelia.method.data.typeconverter.ProgramsTypeConverter

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class ProgramsDao_Impl(
  __db: RoomDatabase,
) : ProgramsDao {
  /**
   * Database every query and write runs against; assigned in init from the constructor parameter
   * of the same name before either adapter is built.
   */
  private val __db: RoomDatabase

  /**
   * One converter instance shared by both adapters and both read queries; it is built here
   * directly, which matches getRequiredConverters returning an empty list.
   */
  private val __programsTypeConverter: ProgramsTypeConverter = ProgramsTypeConverter()

  /**
   * Prepared-statement adapter for inserts; because the statement is INSERT OR REPLACE, a row that
   * conflicts on a unique or primary key is deleted and replaced instead of raising a constraint
   * error.
   */
  private val __insertAdapterOfProgramEntity: EntityInsertAdapter<ProgramEntity>

  /**
   * Adapter for updates; OR ABORT makes a constraint violation fail the statement and undo only
   * that statement's changes, and the error propagates to the caller.
   */
  private val __updateAdapterOfProgramEntity: EntityDeleteOrUpdateAdapter<ProgramEntity>
  /**
   * The adapters are anonymous objects that read __programsTypeConverter from this instance, so
   * that field must be initialised before any insert or update runs; its declaration above the
   * init block ensures this.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfProgramEntity = object : EntityInsertAdapter<ProgramEntity>() {
      // The column list fixes the meaning of the 14 placeholders: column N takes placeholder N,
      // and bind below must use the same numbering.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `table_programs` (`programId`,`cover3x2`,`programName`,`experienceLevel`,`equipmentNeeded`,`postContent`,`minimalCategoryItems`,`coaches`,`isFreeProgram`,`isOwner`,`numberOfPhases`,`phases`,`numberOfWeeks`,`weekData`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds one entity into the 14 placeholders; each nullable field is bound as SQL NULL when
      // absent, so a missing name is stored as NULL rather than as an empty string.
      protected override fun bind(statement: SQLiteStatement, entity: ProgramEntity) {
        statement.bindText(1, entity.programId)
        val _tmpCover3x2: String? = entity.cover3x2
        if (_tmpCover3x2 == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpCover3x2)
        }
        val _tmpProgramName: String? = entity.programName
        if (_tmpProgramName == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpProgramName)
        }
        val _tmpExperienceLevel: String? = entity.experienceLevel
        if (_tmpExperienceLevel == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpExperienceLevel)
        }
        val _tmpEquipmentNeeded: String? = entity.equipmentNeeded
        if (_tmpEquipmentNeeded == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpEquipmentNeeded)
        }
        val _tmpPostContent: String? = entity.postContent
        if (_tmpPostContent == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpPostContent)
        }
        // The list field itself is non-null, but the converter may return null, and that result is
        // then stored as NULL in column 7.
        val _tmp: List<MinimalCategoryItem> = entity.minimalCategoryItems
        val _tmp_1: String? = __programsTypeConverter.fromCategoryListToString(_tmp)
        if (_tmp_1 == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmp_1)
        }
        val _tmp_2: List<ProgramCoachData> = entity.coaches
        val _tmp_3: String? = __programsTypeConverter.fromCoachListToString(_tmp_2)
        if (_tmp_3 == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmp_3)
        }
        // Booleans go in as integers: true becomes 1, false becomes 0, and null stays NULL, so
        // three states survive the round trip.
        val _tmp_4: Boolean? = entity.isFreeProgram
        val _tmp_5: Int? = if (_tmp_4 == null) null else if (_tmp_4) 1 else 0
        if (_tmp_5 == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmp_5.toLong())
        }
        val _tmp_6: Boolean? = entity.isOwner
        val _tmp_7: Int? = if (_tmp_6 == null) null else if (_tmp_6) 1 else 0
        if (_tmp_7 == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmp_7.toLong())
        }
        // SQLite integer binding takes a Long, so the Int is widened; for example, 12 phases is
        // bound as 12L.
        val _tmpNumberOfPhases: Int? = entity.numberOfPhases
        if (_tmpNumberOfPhases == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpNumberOfPhases.toLong())
        }
        // Phase list is serialised to TEXT by the converter; a null result is again stored as
        // NULL.
        val _tmp_8: List<ProgramPhaseData> = entity.phases
        val _tmp_9: String? = __programsTypeConverter.fromProgramPhaseListToString(_tmp_8)
        if (_tmp_9 == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmp_9)
        }
        val _tmpNumberOfWeeks: Int? = entity.numberOfWeeks
        if (_tmpNumberOfWeeks == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpNumberOfWeeks.toLong())
        }
        // Week data is a single object rather than a list, but it follows the same
        // convert-then-bind-or-null pattern in the last column, 14.
        val _tmp_10: ProgramWeekDataV2 = entity.weekData
        val _tmp_11: String? = __programsTypeConverter.fromWeekDataToString(_tmp_10)
        if (_tmp_11 == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmp_11)
        }
      }
    }
    this.__updateAdapterOfProgramEntity = object : EntityDeleteOrUpdateAdapter<ProgramEntity>() {
      // The SET clause rewrites every column, including programId, and the WHERE clause matches
      // the entity's own programId, so the key is set to the value it already has. There are 15
      // placeholders in all.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `table_programs` SET `programId` = ?,`cover3x2` = ?,`programName` = ?,`experienceLevel` = ?,`equipmentNeeded` = ?,`postContent` = ?,`minimalCategoryItems` = ?,`coaches` = ?,`isFreeProgram` = ?,`isOwner` = ?,`numberOfPhases` = ?,`phases` = ?,`numberOfWeeks` = ?,`weekData` = ? WHERE `programId` = ?"

      // Placeholders 1 to 14 are bound exactly as in the insert adapter; the two bind bodies must
      // stay in step with their column lists.
      protected override fun bind(statement: SQLiteStatement, entity: ProgramEntity) {
        statement.bindText(1, entity.programId)
        val _tmpCover3x2: String? = entity.cover3x2
        if (_tmpCover3x2 == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpCover3x2)
        }
        val _tmpProgramName: String? = entity.programName
        if (_tmpProgramName == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpProgramName)
        }
        val _tmpExperienceLevel: String? = entity.experienceLevel
        if (_tmpExperienceLevel == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpExperienceLevel)
        }
        val _tmpEquipmentNeeded: String? = entity.equipmentNeeded
        if (_tmpEquipmentNeeded == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpEquipmentNeeded)
        }
        val _tmpPostContent: String? = entity.postContent
        if (_tmpPostContent == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpPostContent)
        }
        val _tmp: List<MinimalCategoryItem> = entity.minimalCategoryItems
        val _tmp_1: String? = __programsTypeConverter.fromCategoryListToString(_tmp)
        if (_tmp_1 == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmp_1)
        }
        val _tmp_2: List<ProgramCoachData> = entity.coaches
        val _tmp_3: String? = __programsTypeConverter.fromCoachListToString(_tmp_2)
        if (_tmp_3 == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmp_3)
        }
        val _tmp_4: Boolean? = entity.isFreeProgram
        val _tmp_5: Int? = if (_tmp_4 == null) null else if (_tmp_4) 1 else 0
        if (_tmp_5 == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmp_5.toLong())
        }
        val _tmp_6: Boolean? = entity.isOwner
        val _tmp_7: Int? = if (_tmp_6 == null) null else if (_tmp_6) 1 else 0
        if (_tmp_7 == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmp_7.toLong())
        }
        val _tmpNumberOfPhases: Int? = entity.numberOfPhases
        if (_tmpNumberOfPhases == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpNumberOfPhases.toLong())
        }
        val _tmp_8: List<ProgramPhaseData> = entity.phases
        val _tmp_9: String? = __programsTypeConverter.fromProgramPhaseListToString(_tmp_8)
        if (_tmp_9 == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmp_9)
        }
        val _tmpNumberOfWeeks: Int? = entity.numberOfWeeks
        if (_tmpNumberOfWeeks == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpNumberOfWeeks.toLong())
        }
        val _tmp_10: ProgramWeekDataV2 = entity.weekData
        val _tmp_11: String? = __programsTypeConverter.fromWeekDataToString(_tmp_10)
        if (_tmp_11 == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmp_11)
        }
        // Placeholder 15 is the WHERE key. If no row has this programId, the update touches
        // nothing and handle reports 0 instead of failing.
        statement.bindText(15, entity.programId)
      }
    }
  }

  /**
   * Arguments false and true mean a writable connection inside a transaction, so the whole list is
   * inserted atomically: if one insert throws, none of the rows are kept. The ids are returned in
   * the same order as the input list.
   */
  public override suspend fun insertOrReplaceEntities(entities: List<ProgramEntity>): List<Long> =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfProgramEntity.insertAndReturnIdsList(_connection, entities)
  }

  /**
   * Inserts or replaces a single entity in its own transaction and returns the SQLite row id of
   * the stored row.
   */
  public override suspend fun addEntity(program: ProgramEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfProgramEntity.insertAndReturnId(_connection, program)
  }

  /**
   * Returns the number of rows changed: 1 when a row with the entity's programId exists, 0 when
   * none does; no row is inserted in that case.
   */
  public override suspend fun updateProgramEntity(entity: ProgramEntity): Int = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfProgramEntity.handle(_connection, entity)
  }

  /**
   * Flow that runs the query when collected and again after each invalidation of table_programs,
   * emitting a fresh list each time.
   */
  public override fun getAllPrograms(): Flow<List<ProgramEntity>> {
    val _sql: String = "SELECT * FROM table_programs"
    // Here false means no transaction wrap around the read; the array names the table whose
    // changes trigger a re-query.
    return createFlow(__db, false, arrayOf("table_programs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are located by name, so the column order of SELECT * does not matter; a missing
        // column throws instead of reading the wrong data.
        val _columnIndexOfProgramId: Int = getColumnIndexOrThrow(_stmt, "programId")
        val _columnIndexOfCover3x2: Int = getColumnIndexOrThrow(_stmt, "cover3x2")
        val _columnIndexOfProgramName: Int = getColumnIndexOrThrow(_stmt, "programName")
        val _columnIndexOfExperienceLevel: Int = getColumnIndexOrThrow(_stmt, "experienceLevel")
        val _columnIndexOfEquipmentNeeded: Int = getColumnIndexOrThrow(_stmt, "equipmentNeeded")
        val _columnIndexOfPostContent: Int = getColumnIndexOrThrow(_stmt, "postContent")
        val _columnIndexOfMinimalCategoryItems: Int = getColumnIndexOrThrow(_stmt, "minimalCategoryItems")
        val _columnIndexOfCoaches: Int = getColumnIndexOrThrow(_stmt, "coaches")
        val _columnIndexOfIsFreeProgram: Int = getColumnIndexOrThrow(_stmt, "isFreeProgram")
        val _columnIndexOfIsOwner: Int = getColumnIndexOrThrow(_stmt, "isOwner")
        val _columnIndexOfNumberOfPhases: Int = getColumnIndexOrThrow(_stmt, "numberOfPhases")
        val _columnIndexOfPhases: Int = getColumnIndexOrThrow(_stmt, "phases")
        val _columnIndexOfNumberOfWeeks: Int = getColumnIndexOrThrow(_stmt, "numberOfWeeks")
        val _columnIndexOfWeekData: Int = getColumnIndexOrThrow(_stmt, "weekData")
        // An empty table yields an empty list, never null.
        val _result: MutableList<ProgramEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ProgramEntity
          val _tmpProgramId: String
          // programId is read without a NULL check, so this relies on the column holding no NULLs.
          _tmpProgramId = _stmt.getText(_columnIndexOfProgramId)
          val _tmpCover3x2: String?
          if (_stmt.isNull(_columnIndexOfCover3x2)) {
            _tmpCover3x2 = null
          } else {
            _tmpCover3x2 = _stmt.getText(_columnIndexOfCover3x2)
          }
          val _tmpProgramName: String?
          if (_stmt.isNull(_columnIndexOfProgramName)) {
            _tmpProgramName = null
          } else {
            _tmpProgramName = _stmt.getText(_columnIndexOfProgramName)
          }
          val _tmpExperienceLevel: String?
          if (_stmt.isNull(_columnIndexOfExperienceLevel)) {
            _tmpExperienceLevel = null
          } else {
            _tmpExperienceLevel = _stmt.getText(_columnIndexOfExperienceLevel)
          }
          val _tmpEquipmentNeeded: String?
          if (_stmt.isNull(_columnIndexOfEquipmentNeeded)) {
            _tmpEquipmentNeeded = null
          } else {
            _tmpEquipmentNeeded = _stmt.getText(_columnIndexOfEquipmentNeeded)
          }
          val _tmpPostContent: String?
          if (_stmt.isNull(_columnIndexOfPostContent)) {
            _tmpPostContent = null
          } else {
            _tmpPostContent = _stmt.getText(_columnIndexOfPostContent)
          }
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfMinimalCategoryItems)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfMinimalCategoryItems)
          }
          // A NULL column reaches the converter as null; what it returns for null is up to
          // ProgramsTypeConverter, but the result is typed as a non-null list.
          val _tmpMinimalCategoryItems: List<MinimalCategoryItem> = __programsTypeConverter.fromStringToCategoryList(_tmp)
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfCoaches)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfCoaches)
          }
          val _tmpCoaches: List<ProgramCoachData> = __programsTypeConverter.fromStringToCoachList(_tmp_1)
          val _tmp_2: Int?
          if (_stmt.isNull(_columnIndexOfIsFreeProgram)) {
            _tmp_2 = null
          } else {
            // The stored integer is read as a Long and narrowed to Int; a value outside the Int
            // range would wrap.
            _tmp_2 = _stmt.getLong(_columnIndexOfIsFreeProgram).toInt()
          }
          val _tmpIsFreeProgram: Boolean?
          val _tmp_3: Int? = _tmp_2
          // Any non-zero value reads as true, for example 2 gives true, 0 gives false, and NULL
          // gives null.
          _tmpIsFreeProgram = if (_tmp_3 == null) null else _tmp_3 != 0
          val _tmp_4: Int?
          if (_stmt.isNull(_columnIndexOfIsOwner)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfIsOwner).toInt()
          }
          val _tmpIsOwner: Boolean?
          val _tmp_5: Int? = _tmp_4
          _tmpIsOwner = if (_tmp_5 == null) null else _tmp_5 != 0
          val _tmpNumberOfPhases: Int?
          if (_stmt.isNull(_columnIndexOfNumberOfPhases)) {
            _tmpNumberOfPhases = null
          } else {
            // Phase count round-trips as Long and is narrowed back to Int; NULL stays null rather
            // than becoming 0.
            _tmpNumberOfPhases = _stmt.getLong(_columnIndexOfNumberOfPhases).toInt()
          }
          val _tmp_6: String?
          if (_stmt.isNull(_columnIndexOfPhases)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfPhases)
          }
          val _tmpPhases: List<ProgramPhaseData> = __programsTypeConverter.fromStringToProgramPhaseList(_tmp_6)
          val _tmpNumberOfWeeks: Int?
          if (_stmt.isNull(_columnIndexOfNumberOfWeeks)) {
            _tmpNumberOfWeeks = null
          } else {
            _tmpNumberOfWeeks = _stmt.getLong(_columnIndexOfNumberOfWeeks).toInt()
          }
          val _tmp_7: String?
          if (_stmt.isNull(_columnIndexOfWeekData)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfWeekData)
          }
          val _tmpWeekData: ProgramWeekDataV2 = __programsTypeConverter.fromStringToWeekData(_tmp_7)
          // Constructor arguments are positional and follow ProgramEntity's declared parameter
          // order, so reordering that class's parameters would silently swap values of the same
          // type here.
          _item = ProgramEntity(_tmpProgramId,_tmpCover3x2,_tmpProgramName,_tmpExperienceLevel,_tmpEquipmentNeeded,_tmpPostContent,_tmpMinimalCategoryItems,_tmpCoaches,_tmpIsFreeProgram,_tmpIsOwner,_tmpNumberOfPhases,_tmpPhases,_tmpNumberOfWeeks,_tmpWeekData)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a column lookup or converter call
        // throws partway through a row.
        _stmt.close()
      }
    }
  }

  /**
   * Emits the matching program, or null when no row has that id. It re-emits after any write to
   * table_programs, even one that touched a different program.
   */
  public override fun getProgramById(id: String): Flow<ProgramEntity?> {
    val _sql: String = "SELECT * FROM table_programs WHERE programId = ? LIMIT 1"
    return createFlow(__db, false, arrayOf("table_programs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The only placeholder is the programId filter; the id is bound as text.
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfProgramId: Int = getColumnIndexOrThrow(_stmt, "programId")
        val _columnIndexOfCover3x2: Int = getColumnIndexOrThrow(_stmt, "cover3x2")
        val _columnIndexOfProgramName: Int = getColumnIndexOrThrow(_stmt, "programName")
        val _columnIndexOfExperienceLevel: Int = getColumnIndexOrThrow(_stmt, "experienceLevel")
        val _columnIndexOfEquipmentNeeded: Int = getColumnIndexOrThrow(_stmt, "equipmentNeeded")
        val _columnIndexOfPostContent: Int = getColumnIndexOrThrow(_stmt, "postContent")
        val _columnIndexOfMinimalCategoryItems: Int = getColumnIndexOrThrow(_stmt, "minimalCategoryItems")
        val _columnIndexOfCoaches: Int = getColumnIndexOrThrow(_stmt, "coaches")
        val _columnIndexOfIsFreeProgram: Int = getColumnIndexOrThrow(_stmt, "isFreeProgram")
        val _columnIndexOfIsOwner: Int = getColumnIndexOrThrow(_stmt, "isOwner")
        val _columnIndexOfNumberOfPhases: Int = getColumnIndexOrThrow(_stmt, "numberOfPhases")
        val _columnIndexOfPhases: Int = getColumnIndexOrThrow(_stmt, "phases")
        val _columnIndexOfNumberOfWeeks: Int = getColumnIndexOrThrow(_stmt, "numberOfWeeks")
        val _columnIndexOfWeekData: Int = getColumnIndexOrThrow(_stmt, "weekData")
        val _result: ProgramEntity?
        if (_stmt.step()) {
          val _tmpProgramId: String
          _tmpProgramId = _stmt.getText(_columnIndexOfProgramId)
          val _tmpCover3x2: String?
          if (_stmt.isNull(_columnIndexOfCover3x2)) {
            _tmpCover3x2 = null
          } else {
            _tmpCover3x2 = _stmt.getText(_columnIndexOfCover3x2)
          }
          val _tmpProgramName: String?
          if (_stmt.isNull(_columnIndexOfProgramName)) {
            _tmpProgramName = null
          } else {
            _tmpProgramName = _stmt.getText(_columnIndexOfProgramName)
          }
          val _tmpExperienceLevel: String?
          if (_stmt.isNull(_columnIndexOfExperienceLevel)) {
            _tmpExperienceLevel = null
          } else {
            _tmpExperienceLevel = _stmt.getText(_columnIndexOfExperienceLevel)
          }
          val _tmpEquipmentNeeded: String?
          if (_stmt.isNull(_columnIndexOfEquipmentNeeded)) {
            _tmpEquipmentNeeded = null
          } else {
            _tmpEquipmentNeeded = _stmt.getText(_columnIndexOfEquipmentNeeded)
          }
          val _tmpPostContent: String?
          if (_stmt.isNull(_columnIndexOfPostContent)) {
            _tmpPostContent = null
          } else {
            _tmpPostContent = _stmt.getText(_columnIndexOfPostContent)
          }
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfMinimalCategoryItems)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfMinimalCategoryItems)
          }
          val _tmpMinimalCategoryItems: List<MinimalCategoryItem> = __programsTypeConverter.fromStringToCategoryList(_tmp)
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfCoaches)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfCoaches)
          }
          val _tmpCoaches: List<ProgramCoachData> = __programsTypeConverter.fromStringToCoachList(_tmp_1)
          val _tmp_2: Int?
          if (_stmt.isNull(_columnIndexOfIsFreeProgram)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfIsFreeProgram).toInt()
          }
          val _tmpIsFreeProgram: Boolean?
          val _tmp_3: Int? = _tmp_2
          _tmpIsFreeProgram = if (_tmp_3 == null) null else _tmp_3 != 0
          val _tmp_4: Int?
          if (_stmt.isNull(_columnIndexOfIsOwner)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfIsOwner).toInt()
          }
          val _tmpIsOwner: Boolean?
          val _tmp_5: Int? = _tmp_4
          _tmpIsOwner = if (_tmp_5 == null) null else _tmp_5 != 0
          val _tmpNumberOfPhases: Int?
          if (_stmt.isNull(_columnIndexOfNumberOfPhases)) {
            _tmpNumberOfPhases = null
          } else {
            _tmpNumberOfPhases = _stmt.getLong(_columnIndexOfNumberOfPhases).toInt()
          }
          val _tmp_6: String?
          if (_stmt.isNull(_columnIndexOfPhases)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfPhases)
          }
          val _tmpPhases: List<ProgramPhaseData> = __programsTypeConverter.fromStringToProgramPhaseList(_tmp_6)
          val _tmpNumberOfWeeks: Int?
          if (_stmt.isNull(_columnIndexOfNumberOfWeeks)) {
            _tmpNumberOfWeeks = null
          } else {
            _tmpNumberOfWeeks = _stmt.getLong(_columnIndexOfNumberOfWeeks).toInt()
          }
          val _tmp_7: String?
          if (_stmt.isNull(_columnIndexOfWeekData)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfWeekData)
          }
          val _tmpWeekData: ProgramWeekDataV2 = __programsTypeConverter.fromStringToWeekData(_tmp_7)
          _result = ProgramEntity(_tmpProgramId,_tmpCover3x2,_tmpProgramName,_tmpExperienceLevel,_tmpEquipmentNeeded,_tmpPostContent,_tmpMinimalCategoryItems,_tmpCoaches,_tmpIsFreeProgram,_tmpIsOwner,_tmpNumberOfPhases,_tmpPhases,_tmpNumberOfWeeks,_tmpWeekData)
        } else {
          // No matching row gives null rather than an exception, so a caller can tell that a
          // program is absent.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row in one transaction and returns how many were deleted, which is 0 for an
   * empty table. The Flows above then re-emit.
   */
  public override suspend fun deleteAllPrograms(): Int {
    val _sql: String = "DELETE FROM table_programs"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Stepping once executes the DELETE; a data-changing statement produces no result rows to
        // iterate.
        _stmt.step()
        // Reads SQLite's changed-row count on this same connection right after the DELETE, so the
        // count belongs to this statement.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes rows whose programId equals the argument and returns their count, which is 0 when
   * nothing matches. It runs in a writable transaction like the other writes.
   */
  public override suspend fun deleteProgramById(programId: String): Int {
    val _sql: String = "DELETE FROM table_programs WHERE programId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, programId)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reports that this DAO needs no converter instances supplied from outside, since it builds its
   * own ProgramsTypeConverter.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
