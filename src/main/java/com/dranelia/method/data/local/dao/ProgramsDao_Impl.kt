/*
 * Maps ProgramEntity objects to and from rows of the SQLite table table_programs through Room.
 * Writes go through two adapters built once in the constructor. One binds all fifteen columns for
 * INSERT OR REPLACE; the other binds the same fifteen plus the key again for a keyed UPDATE. On
 * the way in, one shared ProgramsTypeConverter turns the category, coach, phase and week-data
 * fields into text, and the same instance parses them back on the way out. Booleans are stored as
 * 1 or 0. Reads return Flows that Room re-runs whenever table_programs changes, while inserts,
 * updates and deletes are suspend calls run in a write transaction.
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
import com.dranelia.method.data.local.entities.MinimalCategoryItem
import com.dranelia.method.data.local.entities.ProgramCoachData
import com.dranelia.method.data.local.entities.ProgramEntity
import com.dranelia.method.data.local.entities.ProgramPhaseEntity
import com.dranelia.method.data.local.entities.ProgramWeekDataV2
import com.dranelia.method.data.local.typeconverter.ProgramsTypeConverter
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Implements ProgramsDao over the database passed in. The constructor parameter and the stored
 * field share the name __db, so init assigns through this to tell them apart.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class ProgramsDao_Impl(
  __db: RoomDatabase,
) : ProgramsDao {
  /**
   * The database that every query and write below runs against; it is set once in init and never
   * reassigned.
   */
  private val __db: RoomDatabase

  /**
   * One converter instance serves both adapters and both read queries, so text written by a
   * fromXToString call is read back by the matching fromStringToX on the same object.
   */
  private val __programsTypeConverter: ProgramsTypeConverter =
      ProgramsTypeConverter()

  private val __insertAdapterOfProgramEntity: EntityInsertAdapter<ProgramEntity>

  private val __updateAdapterOfProgramEntity: EntityDeleteOrUpdateAdapter<ProgramEntity>
  /**
   * Builds both adapters once per DAO instance. They keep no per-call state, so every insert and
   * update reuses them.
   */
  init {
    this.__db = __db
    // Insert adapter. Its placeholders are numbered 1 to 15 in the column order of the INSERT
    // text, and bind must fill them in exactly that order, so adding a column means changing both
    // the SQL and bind.
    this.__insertAdapterOfProgramEntity = object : EntityInsertAdapter<ProgramEntity>() {
      // OR REPLACE makes an insert that hits an existing conflicting row delete that row and write
      // the new one. Inserting the same program twice leaves one row holding the second copy.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `table_programs` (`programId`,`cover3x2`,`programName`,`experienceLevel`,`equipmentNeeded`,`postContent`,`minimalCategoryItems`,`coaches`,`isFreeProgram`,`isOwner`,`numberOfPhases`,`phases`,`numberOfWeeks`,`weekData`,`howThisProgramWorks`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Each nullable field becomes SQL NULL when null and a typed value otherwise, so a null read
      // back later stays null rather than turning into an empty string or zero.
      protected override fun bind(statement: SQLiteStatement, entity: ProgramEntity) {
        // programId is bound with no null check; every row must carry it.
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
        // The converter's string result, not the list itself, decides whether column 7 holds NULL
        // or text.
        val _tmp: List<MinimalCategoryItem>? = entity.minimalCategoryItems
        val _tmp_1: String? = __programsTypeConverter.fromCategoryListToString(_tmp)
        if (_tmp_1 == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmp_1)
        }
        val _tmp_2: List<ProgramCoachData>? = entity.coaches
        val _tmp_3: String? = __programsTypeConverter.fromCoachListToString(_tmp_2)
        if (_tmp_3 == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmp_3)
        }
        val _tmp_4: Boolean? = entity.isFreeProgram
        // Booleans go in as integers: true binds 1, false binds 0 and null binds NULL, so all
        // three states survive the round trip.
        val _tmp_5: Int? = _tmp_4?.let { if (it) 1 else 0 }
        if (_tmp_5 == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmp_5.toLong())
        }
        val _tmp_6: Boolean? = entity.isOwner
        val _tmp_7: Int? = _tmp_6?.let { if (it) 1 else 0 }
        if (_tmp_7 == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmp_7.toLong())
        }
        // Counts are widened to 64-bit with toLong for binding; reading them back narrows them to
        // Int again.
        val _tmpNumberOfPhases: Int? = entity.numberOfPhases
        if (_tmpNumberOfPhases == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpNumberOfPhases.toLong())
        }
        val _tmp_8: List<ProgramPhaseEntity>? = entity.phases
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
        // converter-then-null-check pattern into column 14.
        val _tmp_10: ProgramWeekDataV2? = entity.weekData
        val _tmp_11: String? = __programsTypeConverter.fromWeekDataToString(_tmp_10)
        if (_tmp_11 == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmp_11)
        }
        val _tmpHowThisProgramWorks: String? = entity.howThisProgramWorks
        if (_tmpHowThisProgramWorks == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpHowThisProgramWorks)
        }
      }
    }
    // Update adapter. It has the same fifteen SET placeholders as the insert, plus a sixteenth for
    // the WHERE clause.
    this.__updateAdapterOfProgramEntity = object : EntityDeleteOrUpdateAdapter<ProgramEntity>() {
      // OR ABORT makes a constraint failure abort this one statement instead of replacing rows. A
      // programId that matches no row simply updates nothing.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `table_programs` SET `programId` = ?,`cover3x2` = ?,`programName` = ?,`experienceLevel` = ?,`equipmentNeeded` = ?,`postContent` = ?,`minimalCategoryItems` = ?,`coaches` = ?,`isFreeProgram` = ?,`isOwner` = ?,`numberOfPhases` = ?,`phases` = ?,`numberOfWeeks` = ?,`weekData` = ?,`howThisProgramWorks` = ? WHERE `programId` = ?"

      // Slots 1 to 15 are bound exactly as in the insert adapter, so the two bind bodies must be
      // changed together whenever a column is added, removed or reordered.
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
        val _tmp: List<MinimalCategoryItem>? = entity.minimalCategoryItems
        val _tmp_1: String? = __programsTypeConverter.fromCategoryListToString(_tmp)
        if (_tmp_1 == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmp_1)
        }
        val _tmp_2: List<ProgramCoachData>? = entity.coaches
        val _tmp_3: String? = __programsTypeConverter.fromCoachListToString(_tmp_2)
        if (_tmp_3 == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmp_3)
        }
        val _tmp_4: Boolean? = entity.isFreeProgram
        val _tmp_5: Int? = _tmp_4?.let { if (it) 1 else 0 }
        if (_tmp_5 == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmp_5.toLong())
        }
        val _tmp_6: Boolean? = entity.isOwner
        val _tmp_7: Int? = _tmp_6?.let { if (it) 1 else 0 }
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
        val _tmp_8: List<ProgramPhaseEntity>? = entity.phases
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
        val _tmp_10: ProgramWeekDataV2? = entity.weekData
        val _tmp_11: String? = __programsTypeConverter.fromWeekDataToString(_tmp_10)
        if (_tmp_11 == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmp_11)
        }
        val _tmpHowThisProgramWorks: String? = entity.howThisProgramWorks
        if (_tmpHowThisProgramWorks == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpHowThisProgramWorks)
        }
        // Slot 16 is the WHERE key, bound to the same programId as slot 1. The update therefore
        // finds the row by the entity's own id and rewrites it in place: an entity with programId
        // p1 touches only the row whose programId is p1 and cannot move it to another id.
        statement.bindText(16, entity.programId)
      }
    }
  }

  /**
   * Writes the whole list inside one write transaction, so observers see all rows at once. It
   * returns one SQLite row id per entity in input order; an empty list yields an empty list.
   */
  public override suspend fun insertOrReplaceEntities(entities: List<ProgramEntity>): List<Long> = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfProgramEntity.insertAndReturnIdsList(_connection, entities)
  }

  /**
   * Single-entity insert. It returns the SQLite row id of the written row, not the programId text
   * key; because of OR REPLACE, a replaced program's id belongs to the newly written row.
   */
  public override suspend fun addEntity(program: ProgramEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfProgramEntity.insertAndReturnId(_connection, program)
  }

  /**
   * Returns the number of rows whose programId matched the entity's, or 0 when none did and
   * nothing changed.
   */
  public override suspend fun updateProgramEntity(entity: ProgramEntity): Int = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfProgramEntity.handle(_connection, entity)
  }

  /**
   * Emits the full table as a list. Because table_programs is the watched table, it emits again
   * after any write to it, including writes through this DAO's insert, update and delete methods.
   */
  public override fun getAllPrograms(): Flow<List<ProgramEntity>> {
    val _sql: String = "SELECT * FROM table_programs"
    // The false argument keeps the query out of a transaction. The block runs once per emission
    // and opens and closes its own statement.
    return createFlow(__db, false, arrayOf("table_programs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once per run, before the row loop, so the reads
        // below do not depend on the order SELECT * returns. A missing column throws here instead
        // of reading the wrong field.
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
        val _columnIndexOfHowThisProgramWorks: Int = getColumnIndexOrThrow(_stmt, "howThisProgramWorks")
        val _result: MutableList<ProgramEntity> = mutableListOf()
        // step advances one row and returns false after the last. An empty table never enters the
        // loop and emits an empty list, not null.
        while (_stmt.step()) {
          val _item: ProgramEntity
          val _tmpProgramId: String
          // Read without an isNull check, matching the non-null binding of programId on insert and
          // update.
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
          val _tmpMinimalCategoryItems: List<MinimalCategoryItem>?
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfMinimalCategoryItems)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfMinimalCategoryItems)
          }
          // When the column is NULL the converter receives null, so fromStringToCategoryList
          // decides how a missing list appears in the entity.
          _tmpMinimalCategoryItems = __programsTypeConverter.fromStringToCategoryList(_tmp)
          val _tmpCoaches: List<ProgramCoachData>?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfCoaches)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfCoaches)
          }
          _tmpCoaches = __programsTypeConverter.fromStringToCoachList(_tmp_1)
          val _tmpIsFreeProgram: Boolean?
          val _tmp_2: Int?
          if (_stmt.isNull(_columnIndexOfIsFreeProgram)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfIsFreeProgram).toInt()
          }
          // Any nonzero integer reads as true: a stored 1 gives true, 0 gives false, a value such
          // as 2 would also give true, and NULL stays null.
          _tmpIsFreeProgram = _tmp_2?.let { it != 0 }
          val _tmpIsOwner: Boolean?
          val _tmp_3: Int?
          if (_stmt.isNull(_columnIndexOfIsOwner)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfIsOwner).toInt()
          }
          _tmpIsOwner = _tmp_3?.let { it != 0 }
          val _tmpNumberOfPhases: Int?
          if (_stmt.isNull(_columnIndexOfNumberOfPhases)) {
            _tmpNumberOfPhases = null
          } else {
            // getLong followed by toInt keeps the low 32 bits, which matches what was bound, since
            // the field is an Int.
            _tmpNumberOfPhases = _stmt.getLong(_columnIndexOfNumberOfPhases).toInt()
          }
          val _tmpPhases: List<ProgramPhaseEntity>?
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfPhases)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfPhases)
          }
          _tmpPhases = __programsTypeConverter.fromStringToProgramPhaseList(_tmp_4)
          val _tmpNumberOfWeeks: Int?
          if (_stmt.isNull(_columnIndexOfNumberOfWeeks)) {
            _tmpNumberOfWeeks = null
          } else {
            _tmpNumberOfWeeks = _stmt.getLong(_columnIndexOfNumberOfWeeks).toInt()
          }
          // A NULL week-data column is handed to the converter as null, the same as the list
          // columns above.
          val _tmpWeekData: ProgramWeekDataV2?
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfWeekData)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfWeekData)
          }
          _tmpWeekData = __programsTypeConverter.fromStringToWeekData(_tmp_5)
          val _tmpHowThisProgramWorks: String?
          if (_stmt.isNull(_columnIndexOfHowThisProgramWorks)) {
            _tmpHowThisProgramWorks = null
          } else {
            _tmpHowThisProgramWorks = _stmt.getText(_columnIndexOfHowThisProgramWorks)
          }
          // Constructor arguments are positional, so their order must match ProgramEntity's
          // parameter order exactly. A swap between two String? fields would still compile but put
          // data in the wrong field.
          _item = ProgramEntity(_tmpProgramId,_tmpCover3x2,_tmpProgramName,_tmpExperienceLevel,_tmpEquipmentNeeded,_tmpPostContent,_tmpMinimalCategoryItems,_tmpCoaches,_tmpIsFreeProgram,_tmpIsOwner,_tmpNumberOfPhases,_tmpPhases,_tmpNumberOfWeeks,_tmpWeekData,_tmpHowThisProgramWorks)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same column mapping as getAllPrograms but for one key. The Flow re-emits on any
   * change to table_programs, even a change to another program, and emits null while the id is
   * absent.
   */
  public override fun getProgramById(id: String): Flow<ProgramEntity?> {
    val _sql: String = "SELECT * FROM table_programs WHERE programId = ? LIMIT 1"
    return createFlow(__db, false, arrayOf("table_programs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Placeholders are 1-based, so the id goes into slot 1.
        var _argIndex: Int = 1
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
        val _columnIndexOfHowThisProgramWorks: Int = getColumnIndexOrThrow(_stmt, "howThisProgramWorks")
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
          val _tmpMinimalCategoryItems: List<MinimalCategoryItem>?
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfMinimalCategoryItems)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfMinimalCategoryItems)
          }
          _tmpMinimalCategoryItems = __programsTypeConverter.fromStringToCategoryList(_tmp)
          val _tmpCoaches: List<ProgramCoachData>?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfCoaches)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfCoaches)
          }
          _tmpCoaches = __programsTypeConverter.fromStringToCoachList(_tmp_1)
          val _tmpIsFreeProgram: Boolean?
          val _tmp_2: Int?
          if (_stmt.isNull(_columnIndexOfIsFreeProgram)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfIsFreeProgram).toInt()
          }
          _tmpIsFreeProgram = _tmp_2?.let { it != 0 }
          val _tmpIsOwner: Boolean?
          val _tmp_3: Int?
          if (_stmt.isNull(_columnIndexOfIsOwner)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfIsOwner).toInt()
          }
          _tmpIsOwner = _tmp_3?.let { it != 0 }
          val _tmpNumberOfPhases: Int?
          if (_stmt.isNull(_columnIndexOfNumberOfPhases)) {
            _tmpNumberOfPhases = null
          } else {
            _tmpNumberOfPhases = _stmt.getLong(_columnIndexOfNumberOfPhases).toInt()
          }
          val _tmpPhases: List<ProgramPhaseEntity>?
          val _tmp_4: String?
          if (_stmt.isNull(_columnIndexOfPhases)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getText(_columnIndexOfPhases)
          }
          _tmpPhases = __programsTypeConverter.fromStringToProgramPhaseList(_tmp_4)
          val _tmpNumberOfWeeks: Int?
          if (_stmt.isNull(_columnIndexOfNumberOfWeeks)) {
            _tmpNumberOfWeeks = null
          } else {
            _tmpNumberOfWeeks = _stmt.getLong(_columnIndexOfNumberOfWeeks).toInt()
          }
          val _tmpWeekData: ProgramWeekDataV2?
          val _tmp_5: String?
          if (_stmt.isNull(_columnIndexOfWeekData)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfWeekData)
          }
          _tmpWeekData = __programsTypeConverter.fromStringToWeekData(_tmp_5)
          val _tmpHowThisProgramWorks: String?
          if (_stmt.isNull(_columnIndexOfHowThisProgramWorks)) {
            _tmpHowThisProgramWorks = null
          } else {
            _tmpHowThisProgramWorks = _stmt.getText(_columnIndexOfHowThisProgramWorks)
          }
          // The same positional constructor call as the list query; both calls must change
          // together when ProgramEntity gains or loses a field.
          _result = ProgramEntity(_tmpProgramId,_tmpCover3x2,_tmpProgramName,_tmpExperienceLevel,_tmpEquipmentNeeded,_tmpPostContent,_tmpMinimalCategoryItems,_tmpCoaches,_tmpIsFreeProgram,_tmpIsOwner,_tmpNumberOfPhases,_tmpPhases,_tmpNumberOfWeeks,_tmpWeekData,_tmpHowThisProgramWorks)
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
   * Empties the table inside a write transaction and returns how many rows were removed, which is
   * 0 on an empty table.
   */
  public override suspend fun deleteAllPrograms(): Int {
    val _sql: String = "DELETE FROM table_programs"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // step runs the DELETE. It produces no result rows, so its Boolean return is ignored.
        _stmt.step()
        // Reads the changed-row count for the statement just run on this connection, so it must
        // come after step and before any other write on the same connection.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes the row with the given key and returns the count, 0 when no program has that id.
   * Collectors of getAllPrograms and getProgramById see the deletion through table invalidation.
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

  public companion object {
    /**
     * The DAO constructs its own ProgramsTypeConverter instead of taking one from the database, so
     * the list of required converters is empty.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
