/*
 * Implements WorkoutsDao over a Room database, mapping four tables (workout library, body parts,
 * exercise styles and edited workouts) to entity objects and back. Writes go through insert and
 * update adapters built once in init. Each adapter binds entity fields to numbered SQL parameters,
 * binds NULL for absent values and uses two type converters for the list columns. Each read
 * prepares a statement, looks up column indices by name, steps through the rows to build entities
 * and closes the statement in a finally block. Three full-table reads are returned as Flows that
 * Room re-runs when their table changes; the other reads run once, suspending or blocking.
 */
package com.dranelia.method.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.dranelia.method.data.local.entities.WorkoutBodyPartEntity
import com.dranelia.method.data.local.entities.WorkoutEntity
import com.dranelia.method.data.local.entities.WorkoutExerciseStyleEntity
import com.dranelia.method.data.local.typeconverter.ProgramsTypeConverter
import com.dranelia.method.data.local.typeconverter.WorkoutTypeConverter
import com.dranelia.method.model.EditedWorkout
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Every suspending write calls performSuspending with isReadOnly false and inTransaction true, so
 * each call is its own transaction. The one paged read passes true and false instead. After init,
 * the instance only holds references that are never reassigned, so every call shares the same
 * adapters and converters.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
class WorkoutsDao_Impl(
  __db: RoomDatabase,
) : WorkoutsDao {
  /**
   * The database handle passed to every performSuspending, performBlocking and createFlow call
   * below. It is assigned in init from the constructor parameter of the same name.
   */
  private val __db: RoomDatabase

  /**
   * Writes whole library rows with INSERT OR REPLACE. A new row that conflicts on a unique key,
   * such as the primary key, replaces the stored row instead of failing.
   */
  private val __insertAdapterOfWorkoutEntity: EntityInsertAdapter<WorkoutEntity>

  /**
   * Writes body part rows with the same replace-on-conflict rule, using the id, name and cover
   * columns.
   */
  private val __insertAdapterOfWorkoutBodyPartEntity: EntityInsertAdapter<WorkoutBodyPartEntity>

  /**
   * Has the same column layout and replace rule as the body part adapter, but targets the exercise
   * styles table.
   */
  private val __insertAdapterOfWorkoutExerciseStyleEntity:
      EntityInsertAdapter<WorkoutExerciseStyleEntity>

  /**
   * Stores one serialized workout string per workoutId. Because of the replace rule, saving the
   * same workoutId twice keeps only the later string.
   */
  private val __insertAdapterOfEditedWorkout: EntityInsertAdapter<EditedWorkout>

  /**
   * Rewrites library rows matched by workoutId. UPDATE OR ABORT stops the statement on a
   * constraint conflict instead of replacing other rows.
   */
  private val __updateAdapterOfWorkoutEntity: EntityDeleteOrUpdateAdapter<WorkoutEntity>

  /**
   * Converts tags between List<String> and the text stored in the tags column, both when binding
   * writes and when reading rows.
   */
  private val __programsTypeConverter: ProgramsTypeConverter = ProgramsTypeConverter()

  /**
   * Converts weekIndexes between List<Int?> and stored text; the list elements may themselves be
   * null.
   */
  private val __workoutTypeConverter: WorkoutTypeConverter = WorkoutTypeConverter()
  /**
   * Only __db is assigned from outside. Each adapter below just holds its SQL and binding code and
   * uses no connection until a DAO method passes one in.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfWorkoutEntity = object : EntityInsertAdapter<WorkoutEntity>() {
      // The column order here sets the 1-based parameter numbers used in bind below, from
      // workoutId as 1 through weekIndexes as 8.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `table_workout_library` (`workoutId`,`workoutName`,`workoutDescription`,`titleDescription`,`isOwnWorkout`,`cover`,`tags`,`weekIndexes`) VALUES (?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: WorkoutEntity) {
        // workoutId is bound without a null check because the entity field is a non-null String.
        // Every other column falls back to bindNull.
        statement.bindText(1, entity.workoutId)
        val _tmpWorkoutName: String? = entity.workoutName
        if (_tmpWorkoutName == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpWorkoutName)
        }
        val _tmpWorkoutDescription: String? = entity.workoutDescription
        if (_tmpWorkoutDescription == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpWorkoutDescription)
        }
        val _tmpTitleDescription: String? = entity.titleDescription
        if (_tmpTitleDescription == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpTitleDescription)
        }
        val _tmpIsOwnWorkout: Boolean? = entity.isOwnWorkout
        // SQLite has no boolean type, so true is stored as 1, false as 0 and null as NULL. The
        // read paths reverse this mapping.
        val _tmp: Int? = if (_tmpIsOwnWorkout == null) null else if (_tmpIsOwnWorkout) 1 else 0
        if (_tmp == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmp.toLong())
        }
        val _tmpCover: String? = entity.cover
        if (_tmpCover == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpCover)
        }
        val _tmpTags: List<String>? = entity.tags
        // The converter's result decides whether the column gets NULL. If it returns null,
        // parameter 7 is bound as NULL whatever the list held.
        val _tmp_1: String? = __programsTypeConverter.fromListStringToString(_tmpTags)
        if (_tmp_1 == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmp_1)
        }
        val _tmpWeekIndexes: List<Int?>? = entity.weekIndexes
        // The same null rule applies to weekIndexes: a null result from the converter makes column
        // 8 NULL.
        val _tmp_2: String? = __workoutTypeConverter.fromListIntValuesToJson(_tmpWeekIndexes)
        if (_tmp_2 == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmp_2)
        }
      }
    }
    this.__insertAdapterOfWorkoutBodyPartEntity = object :
        EntityInsertAdapter<WorkoutBodyPartEntity>() {
      // Uses the same id, name and cover layout as the exercise style adapter, so the two bind
      // bodies match apart from the entity type.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `table_workout_body_parts` (`id`,`name`,`cover`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: WorkoutBodyPartEntity) {
        statement.bindText(1, entity.id)
        val _tmpName: String? = entity.name
        if (_tmpName == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpName)
        }
        val _tmpCover: String? = entity.cover
        if (_tmpCover == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpCover)
        }
      }
    }
    this.__insertAdapterOfWorkoutExerciseStyleEntity = object :
        EntityInsertAdapter<WorkoutExerciseStyleEntity>() {
      // Parameter numbers are 1 for id, 2 for name and 3 for cover, matching the column list.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `table_workout_exercise_styles` (`id`,`name`,`cover`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: WorkoutExerciseStyleEntity) {
        statement.bindText(1, entity.id)
        val _tmpName: String? = entity.name
        if (_tmpName == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpName)
        }
        val _tmpCover: String? = entity.cover
        if (_tmpCover == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpCover)
        }
      }
    }
    this.__insertAdapterOfEditedWorkout = object : EntityInsertAdapter<EditedWorkout>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `edited_workouts` (`workoutId`,`workoutJsonString`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: EditedWorkout) {
        // Both fields are bound with bindText and no null branch. getEditedWorkoutIfExists also
        // reads both back without null checks.
        statement.bindText(1, entity.workoutId)
        statement.bindText(2, entity.workoutJsonString)
      }
    }
    this.__updateAdapterOfWorkoutEntity = object : EntityDeleteOrUpdateAdapter<WorkoutEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `table_workout_library` SET `workoutId` = ?,`workoutName` = ?,`workoutDescription` = ?,`titleDescription` = ?,`isOwnWorkout` = ?,`cover` = ?,`tags` = ?,`weekIndexes` = ? WHERE `workoutId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: WorkoutEntity) {
        // Parameters 1 to 8 mirror the insert adapter, so the SET clause rewrites every column,
        // workoutId included.
        statement.bindText(1, entity.workoutId)
        val _tmpWorkoutName: String? = entity.workoutName
        if (_tmpWorkoutName == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpWorkoutName)
        }
        val _tmpWorkoutDescription: String? = entity.workoutDescription
        if (_tmpWorkoutDescription == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpWorkoutDescription)
        }
        val _tmpTitleDescription: String? = entity.titleDescription
        if (_tmpTitleDescription == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpTitleDescription)
        }
        val _tmpIsOwnWorkout: Boolean? = entity.isOwnWorkout
        val _tmp: Int? = if (_tmpIsOwnWorkout == null) null else if (_tmpIsOwnWorkout) 1 else 0
        if (_tmp == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmp.toLong())
        }
        val _tmpCover: String? = entity.cover
        if (_tmpCover == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpCover)
        }
        val _tmpTags: List<String>? = entity.tags
        val _tmp_1: String? = __programsTypeConverter.fromListStringToString(_tmpTags)
        if (_tmp_1 == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmp_1)
        }
        val _tmpWeekIndexes: List<Int?>? = entity.weekIndexes
        val _tmp_2: String? = __workoutTypeConverter.fromListIntValuesToJson(_tmpWeekIndexes)
        if (_tmp_2 == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmp_2)
        }
        // Parameter 9 feeds the WHERE clause with the same workoutId as parameter 1, so the row is
        // found and rewritten under its own key. An entity whose workoutId is not stored matches
        // no row.
        statement.bindText(9, entity.workoutId)
      }
    }
  }

  /**
   * All inserts run in one transaction, so an exception part way through rolls back every row in
   * the call. The result holds one SQLite row ID per entity, in input order; these are row IDs,
   * not workoutId values. An empty input list gives an empty result.
   */
  public override suspend fun saveAllWorkoutEntities(workouts: List<WorkoutEntity>): List<Long> =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfWorkoutEntity.insertAndReturnIdsList(_connection, workouts)
  }

  /**
   * Inserts or replaces one library row in its own transaction and returns its SQLite row ID.
   */
  public override suspend fun addNewWorkoutEntity(newEntity: WorkoutEntity): Long =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfWorkoutEntity.insertAndReturnId(_connection, newEntity)
  }

  /**
   * Works like saveAllWorkoutEntities for body parts: one transaction, one row ID per entity in
   * input order.
   */
  public override suspend fun saveAllWorkoutBodyPartEntities(entities: List<WorkoutBodyPartEntity>):
      List<Long> = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfWorkoutBodyPartEntity.insertAndReturnIdsList(_connection, entities)
  }

  /**
   * Works like saveAllWorkoutBodyPartEntities, but writes to the exercise styles table.
   */
  public override suspend fun saveAllWorkoutExerciseStyleEntities(
    entities: List<WorkoutExerciseStyleEntity>,
  ): List<Long> = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfWorkoutExerciseStyleEntity.insertAndReturnIdsList(_connection, entities)
  }

  /**
   * Upserts the serialized workout by workoutId and returns the row ID of the stored row.
   */
  public override suspend fun saveEditedWorkout(editedWorkout: EditedWorkout): Long =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfEditedWorkout.insertAndReturnId(_connection, editedWorkout)
  }

  /**
   * The result starts at 0 and adds the count returned by handle, which is the number of rows the
   * UPDATE changed. It is 1 when a row with the entity's workoutId exists and 0 when none does.
   */
  public override suspend fun updateWorkout(editedEntity: WorkoutEntity): Int =
      performSuspending(__db, false, true) { _connection ->
    var _result: Int = 0
    _result += __updateAdapterOfWorkoutEntity.handle(_connection, editedEntity)
    _result
  }

  /**
   * The false argument to createFlow means the query does not run inside a transaction. The table
   * array lists the tables whose changes re-run the block and emit a fresh list, so any write
   * through this DAO to the library table triggers a new emission. An empty table emits an empty
   * list.
   */
  public override fun getAllWorkoutEntities(): Flow<List<WorkoutEntity>> {
    val _sql: String = "SELECT * FROM table_workout_library"
    return createFlow(__db, false, arrayOf("table_workout_library")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indices are looked up by name once per query, before stepping, so the physical column
        // order in the table does not matter. A column missing from the result throws instead of
        // reading the wrong field.
        val _columnIndexOfWorkoutId: Int = getColumnIndexOrThrow(_stmt, "workoutId")
        val _columnIndexOfWorkoutName: Int = getColumnIndexOrThrow(_stmt, "workoutName")
        val _columnIndexOfWorkoutDescription: Int = getColumnIndexOrThrow(_stmt,
            "workoutDescription")
        val _columnIndexOfTitleDescription: Int = getColumnIndexOrThrow(_stmt, "titleDescription")
        val _columnIndexOfIsOwnWorkout: Int = getColumnIndexOrThrow(_stmt, "isOwnWorkout")
        val _columnIndexOfCover: Int = getColumnIndexOrThrow(_stmt, "cover")
        val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfWeekIndexes: Int = getColumnIndexOrThrow(_stmt, "weekIndexes")
        val _result: MutableList<WorkoutEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: WorkoutEntity
          val _tmpWorkoutId: String
          // Read without an isNull check because WorkoutEntity takes a non-null workoutId.
          _tmpWorkoutId = _stmt.getText(_columnIndexOfWorkoutId)
          val _tmpWorkoutName: String?
          if (_stmt.isNull(_columnIndexOfWorkoutName)) {
            _tmpWorkoutName = null
          } else {
            _tmpWorkoutName = _stmt.getText(_columnIndexOfWorkoutName)
          }
          val _tmpWorkoutDescription: String?
          if (_stmt.isNull(_columnIndexOfWorkoutDescription)) {
            _tmpWorkoutDescription = null
          } else {
            _tmpWorkoutDescription = _stmt.getText(_columnIndexOfWorkoutDescription)
          }
          val _tmpTitleDescription: String?
          if (_stmt.isNull(_columnIndexOfTitleDescription)) {
            _tmpTitleDescription = null
          } else {
            _tmpTitleDescription = _stmt.getText(_columnIndexOfTitleDescription)
          }
          val _tmpIsOwnWorkout: Boolean?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfIsOwnWorkout)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfIsOwnWorkout).toInt()
          }
          // Any nonzero integer reads as true. For example, a stored 1 gives true, 0 gives false
          // and NULL gives null.
          _tmpIsOwnWorkout = _tmp?.let { it != 0 }
          val _tmpCover: String?
          if (_stmt.isNull(_columnIndexOfCover)) {
            _tmpCover = null
          } else {
            _tmpCover = _stmt.getText(_columnIndexOfCover)
          }
          val _tmpTags: List<String>?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfTags)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfTags)
          }
          // The converter receives null when the column is NULL, so its own null handling decides
          // what tags becomes.
          _tmpTags = __programsTypeConverter.fromStringToListString(_tmp_1)
          val _tmpWeekIndexes: List<Int?>?
          val _tmp_2: String?
          if (_stmt.isNull(_columnIndexOfWeekIndexes)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfWeekIndexes)
          }
          // weekIndexes is decoded the same way as tags: NULL is passed to the converter as null.
          _tmpWeekIndexes = __workoutTypeConverter.fromJsonToListIntValues(_tmp_2)
          // This is a positional constructor call, so the argument order must match
          // WorkoutEntity's parameter order, from workoutId through weekIndexes.
          _item = WorkoutEntity(_tmpWorkoutId,_tmpWorkoutName,_tmpWorkoutDescription,_tmpTitleDescription,_tmpIsOwnWorkout,_tmpCover,_tmpTags,_tmpWeekIndexes)
          _result.add(_item)
        }
        _result
      } finally {
        // The finally block closes the statement even when a getter or converter throws partway
        // through the rows.
        _stmt.close()
      }
    }
  }

  /**
   * Works like getAllWorkoutEntities for body parts, re-emitting only when
   * table_workout_body_parts changes. A NULL name or cover is read back as null.
   */
  public override fun getAllWorkoutBodyPartEntities(): Flow<List<WorkoutBodyPartEntity>> {
    val _sql: String = "SELECT * FROM table_workout_body_parts"
    return createFlow(__db, false, arrayOf("table_workout_body_parts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCover: Int = getColumnIndexOrThrow(_stmt, "cover")
        val _result: MutableList<WorkoutBodyPartEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: WorkoutBodyPartEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName)
          }
          val _tmpCover: String?
          if (_stmt.isNull(_columnIndexOfCover)) {
            _tmpCover = null
          } else {
            _tmpCover = _stmt.getText(_columnIndexOfCover)
          }
          _item = WorkoutBodyPartEntity(_tmpId,_tmpName,_tmpCover)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Works like getAllWorkoutBodyPartEntities, but is tied to table_workout_exercise_styles.
   */
  public override fun getAllWorkoutExerciseStyleEntities(): Flow<List<WorkoutExerciseStyleEntity>> {
    val _sql: String = "SELECT * FROM table_workout_exercise_styles"
    return createFlow(__db, false, arrayOf("table_workout_exercise_styles")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCover: Int = getColumnIndexOrThrow(_stmt, "cover")
        val _result: MutableList<WorkoutExerciseStyleEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: WorkoutExerciseStyleEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName)
          }
          val _tmpCover: String?
          if (_stmt.isNull(_columnIndexOfCover)) {
            _tmpCover = null
          } else {
            _tmpCover = _stmt.getText(_columnIndexOfCover)
          }
          _item = WorkoutExerciseStyleEntity(_tmpId,_tmpName,_tmpCover)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs once on a read-only connection without a transaction. For example, limit 20 and offset 40
   * skip 40 rows and return up to the next 20. The query has no ORDER BY, so which rows land on
   * each page follows SQLite's scan order.
   */
  public override suspend fun getWorkouts(limit: Int, offset: Int): List<WorkoutEntity> =
      performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM table_workout_library LIMIT ? OFFSET ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // Parameters are bound in the order they appear in the SQL: 1 is LIMIT and 2 is OFFSET.
      _stmt.bindLong(_argIndex, limit.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, offset.toLong())
      val _columnIndexOfWorkoutId: Int = getColumnIndexOrThrow(_stmt, "workoutId")
      val _columnIndexOfWorkoutName: Int = getColumnIndexOrThrow(_stmt, "workoutName")
      val _columnIndexOfWorkoutDescription: Int = getColumnIndexOrThrow(_stmt,
          "workoutDescription")
      val _columnIndexOfTitleDescription: Int = getColumnIndexOrThrow(_stmt, "titleDescription")
      val _columnIndexOfIsOwnWorkout: Int = getColumnIndexOrThrow(_stmt, "isOwnWorkout")
      val _columnIndexOfCover: Int = getColumnIndexOrThrow(_stmt, "cover")
      val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
      val _columnIndexOfWeekIndexes: Int = getColumnIndexOrThrow(_stmt, "weekIndexes")
      val _result: MutableList<WorkoutEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: WorkoutEntity
        val _tmpWorkoutId: String
        _tmpWorkoutId = _stmt.getText(_columnIndexOfWorkoutId)
        val _tmpWorkoutName: String?
        if (_stmt.isNull(_columnIndexOfWorkoutName)) {
          _tmpWorkoutName = null
        } else {
          _tmpWorkoutName = _stmt.getText(_columnIndexOfWorkoutName)
        }
        val _tmpWorkoutDescription: String?
        if (_stmt.isNull(_columnIndexOfWorkoutDescription)) {
          _tmpWorkoutDescription = null
        } else {
          _tmpWorkoutDescription = _stmt.getText(_columnIndexOfWorkoutDescription)
        }
        val _tmpTitleDescription: String?
        if (_stmt.isNull(_columnIndexOfTitleDescription)) {
          _tmpTitleDescription = null
        } else {
          _tmpTitleDescription = _stmt.getText(_columnIndexOfTitleDescription)
        }
        val _tmpIsOwnWorkout: Boolean?
        val _tmp: Int?
        if (_stmt.isNull(_columnIndexOfIsOwnWorkout)) {
          _tmp = null
        } else {
          _tmp = _stmt.getLong(_columnIndexOfIsOwnWorkout).toInt()
        }
        _tmpIsOwnWorkout = _tmp?.let { it != 0 }
        val _tmpCover: String?
        if (_stmt.isNull(_columnIndexOfCover)) {
          _tmpCover = null
        } else {
          _tmpCover = _stmt.getText(_columnIndexOfCover)
        }
        val _tmpTags: List<String>?
        val _tmp_1: String?
        if (_stmt.isNull(_columnIndexOfTags)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _stmt.getText(_columnIndexOfTags)
        }
        _tmpTags = __programsTypeConverter.fromStringToListString(_tmp_1)
        val _tmpWeekIndexes: List<Int?>?
        val _tmp_2: String?
        if (_stmt.isNull(_columnIndexOfWeekIndexes)) {
          _tmp_2 = null
        } else {
          _tmp_2 = _stmt.getText(_columnIndexOfWeekIndexes)
        }
        _tmpWeekIndexes = __workoutTypeConverter.fromJsonToListIntValues(_tmp_2)
        _item = WorkoutEntity(_tmpWorkoutId,_tmpWorkoutName,_tmpWorkoutDescription,_tmpTitleDescription,_tmpIsOwnWorkout,_tmpCover,_tmpTags,_tmpWeekIndexes)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * This is not a suspend function: performBlocking runs the query on the calling thread and
   * returns only when it finishes. The result is null when no row has the given workoutId.
   */
  public override fun getEditedWorkoutIfExists(workoutId: String): EditedWorkout? {
    val _sql: String = "SELECT * FROM edited_workouts WHERE workoutId = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, workoutId)
        val _columnIndexOfWorkoutId: Int = getColumnIndexOrThrow(_stmt, "workoutId")
        val _columnIndexOfWorkoutJsonString: Int = getColumnIndexOrThrow(_stmt, "workoutJsonString")
        val _result: EditedWorkout?
        if (_stmt.step()) {
          val _tmpWorkoutId: String
          _tmpWorkoutId = _stmt.getText(_columnIndexOfWorkoutId)
          val _tmpWorkoutJsonString: String
          // Read with getText and no isNull check, matching the non-null binding in the edited
          // workout adapter.
          _tmpWorkoutJsonString = _stmt.getText(_columnIndexOfWorkoutJsonString)
          _result = EditedWorkout(_tmpWorkoutId,_tmpWorkoutJsonString)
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
   * Deletes by workoutId inside a write transaction. getTotalChangedRows reports the rows changed
   * by the statement just stepped on this connection, so the result is 1 when the id existed and 0
   * when it did not.
   */
  public override suspend fun deleteWorkoutEntityById(workoutId: String): Int =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM table_workout_library WHERE workoutId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, workoutId)
      _stmt.step()
      getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  /**
   * With no WHERE clause, every library row is removed. The result is the number removed, 0 for an
   * empty table, and active getAllWorkoutEntities flows then emit an empty list.
   */
  public override suspend fun deleteAllWorkoutEntities(): Int = performSuspending(__db, false, true)
      { _connection ->
    val _sql: String = "DELETE FROM table_workout_library"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
      getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  /**
   * Clears the body parts table and returns the number of deleted rows.
   */
  public override suspend fun deleteAllWorkoutBodyPartEntities(): Int =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM table_workout_body_parts"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
      getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  /**
   * Clears the exercise styles table and returns the number of deleted rows.
   */
  public override suspend fun deleteAllWorkoutExerciseStyleEntities(): Int =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM table_workout_exercise_styles"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
      getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes the stored edit for one workoutId and returns 1 if a row was deleted, otherwise 0.
   */
  public override suspend fun deleteEditedWorkout(id: String): Int =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM edited_workouts WHERE workoutId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      _stmt.step()
      getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * The list is empty because this class builds its two converters itself, in the fields above,
     * and takes none from the database builder.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
