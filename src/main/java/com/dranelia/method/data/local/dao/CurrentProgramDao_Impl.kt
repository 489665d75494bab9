/*
 * Implements CurrentProgramDao on Room's connection-based API. Inserts go through an insert
 * adapter that turns the goal, program and plan objects into text with CurrentProgramConverter,
 * and the read turns that text back through the same converter instance. Writes run inside
 * performSuspending as write transactions. The read is wrapped in createFlow, which reruns the
 * query and emits again whenever table_current_program changes. Each prepared statement is closed
 * in a finally block, so it is released even when a column lookup or a converter throws.
 */
package com.dranelia.method.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.dranelia.method.data.local.entities.CurrentProgramEntity
import com.dranelia.method.data.local.typeconverter.CurrentProgramConverter
import com.dranelia.method.model.WorkoutCalendarPlan
import com.dranelia.method.model.WorkoutGoal
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE", "NAME_SHADOWING", "UNCHECKED_CAST", "LocalVariableName")
public class CurrentProgramDao_Impl(
  __db: RoomDatabase,
) : CurrentProgramDao {
  private val __db: RoomDatabase

  /**
   * Binds one entity onto the insert statement each time insertAndReturnId is called.
   */
  private val __insertAdapterOfCurrentProgramEntity: EntityInsertAdapter<CurrentProgramEntity>

  /**
   * Shared by the insert adapter's bind step and the read query, so both directions go through the
   * same object.
   */
  private val __currentProgramConverter: CurrentProgramConverter = CurrentProgramConverter()
  init {
    this.__db = __db
    this.__insertAdapterOfCurrentProgramEntity = object : EntityInsertAdapter<CurrentProgramEntity>() {
      // The four placeholders match bind indices 1 to 4 below, and the column list and the binds
      // have to be reordered together. OR REPLACE deletes a row that conflicts on a unique key and
      // writes the new one, instead of failing.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `table_current_program` (`id`,`goalInfo`,`programInfo`,`workoutPlan`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CurrentProgramEntity) {
        // The Int id is widened to Long for SQLite's integer binding, and the read path narrows it
        // back with toInt().
        statement.bindLong(1, entity.id.toLong())
        val _tmp: WorkoutGoal? = entity.goalInfo
        val _tmp_1: String? = __currentProgramConverter.fromWorkoutGoalToString(_tmp)
        // A null from the converter is stored as SQL NULL. The read path hands a NULL column to
        // the converter as null.
        if (_tmp_1 == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmp_1)
        }
        val _tmp_2: WorkoutGoal? = entity.programInfo
        val _tmp_3: String? = __currentProgramConverter.fromWorkoutGoalToString(_tmp_2)
        if (_tmp_3 == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmp_3)
        }
        val _tmp_4: WorkoutCalendarPlan? = entity.workoutPlan
        val _tmp_5: String? = __currentProgramConverter.fromWorkoutCalendarPlanToString(_tmp_4)
        if (_tmp_5 == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmp_5)
        }
      }
    }
  }

  /**
   * Runs as a write transaction and returns the new row id, which DbClient compares with -1 to
   * report success.
   */
  public override suspend fun insertCurrentProgram(entity: CurrentProgramEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCurrentProgramEntity.insertAndReturnId(_connection, entity)
  }

  public override fun getCurrentProgram(): Flow<CurrentProgramEntity?> {
    val _sql: String = "SELECT * FROM table_current_program"
    // The block reruns whenever table_current_program is invalidated, so each write to that table
    // makes the flow emit a fresh value.
    return createFlow(__db, false, arrayOf("table_current_program")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfGoalInfo: Int = getColumnIndexOrThrow(_stmt, "goalInfo")
        val _columnIndexOfProgramInfo: Int = getColumnIndexOrThrow(_stmt, "programInfo")
        val _columnIndexOfWorkoutPlan: Int = getColumnIndexOrThrow(_stmt, "workoutPlan")
        val _result: CurrentProgramEntity?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpGoalInfo: WorkoutGoal?
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfGoalInfo)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfGoalInfo)
          }
          // A NULL column reaches the converter as null and gives a null WorkoutGoal.
          _tmpGoalInfo = __currentProgramConverter.toWorkoutGoalFromString(_tmp)
          val _tmpProgramInfo: WorkoutGoal?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfProgramInfo)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfProgramInfo)
          }
          _tmpProgramInfo = __currentProgramConverter.toWorkoutGoalFromString(_tmp_1)
          val _tmpWorkoutPlan: WorkoutCalendarPlan?
          val _tmp_2: String?
          if (_stmt.isNull(_columnIndexOfWorkoutPlan)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfWorkoutPlan)
          }
          _tmpWorkoutPlan = __currentProgramConverter.toWorkoutCalendarPlanFromString(_tmp_2)
          _result = CurrentProgramEntity(
            id = _tmpId,
            goalInfo = _tmpGoalInfo,
            programInfo = _tmpProgramInfo,
            workoutPlan = _tmpWorkoutPlan,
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
   * Removes every row in the table in one write transaction.
   */
  public override suspend fun deleteCurrentProgram(): Int {
    val _sql: String = "DELETE FROM table_current_program"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
        // getTotalChangedRows reads SQLite's changes() count on this connection, which gives how
        // many rows the DELETE removed. It is 0 on an empty table, and DbClient turns that into
        // false.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list, so the database passes no converter instances to this DAO; it builds
     * its own converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
