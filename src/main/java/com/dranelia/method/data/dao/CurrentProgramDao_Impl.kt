/*
 * Implements CurrentProgramDao for the table_current_program table using Room's SQLite driver API.
 * Writes go through an insert adapter whose bind step turns the goal, program and calendar-plan
 * objects into text with CurrentProgramConverter, and the read reverses that conversion column by
 * column. The read is a Flow built with createFlow, so it queries again whenever
 * table_current_program is reported changed, including after the insert or delete here. Both
 * writes run through performSuspending as write transactions.
 */
package com.dranelia.method.data.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.dranelia.method.data.entities.CurrentProgramEntity
import com.dranelia.method.data.typeconverter.CurrentProgramConverter
import com.dranelia.method.model.WorkoutCalendarPlan
import com.dranelia.method.model.WorkoutGoal
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress(
    "CAST_NEVER_SUCCEEDS",
    "UNCHECKED_CAST",
    "DEPRECATION",
    "REDUNDANT_PROJECTION",
    "REMOVAL",
)
public class CurrentProgramDao_Impl(
    __db: RoomDatabase,
) : CurrentProgramDao {
    private val __db: RoomDatabase

    /**
     * Built once in init and reused for every insert, so the SQL and the binding are defined in
     * one place.
     */
    private val __insertAdapterOfCurrentProgramEntity:
        EntityInsertAdapter<CurrentProgramEntity>

    /**
     * One converter instance serves both the adapter's bind and getCurrentProgram's row mapping,
     * so writes and reads use the same conversion methods.
     */
    private val __currentProgramConverter: CurrentProgramConverter = CurrentProgramConverter()
    init {
        this.__db = __db
        this.__insertAdapterOfCurrentProgramEntity = object :
            EntityInsertAdapter<CurrentProgramEntity>() {
            // On a constraint conflict, OR REPLACE deletes the clashing row and inserts the new
            // one instead of aborting the insert.
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `table_current_program` (`id`,`goalInfo`,`programInfo`,`workoutPlan`) VALUES (?,?,?,?)"

            // Bind indices 1 to 4 must follow the column order in createQuery; reordering either
            // side writes values into the wrong columns without any error.
            protected override fun bind(statement: SQLiteStatement, entity: CurrentProgramEntity) {
                statement.bindLong(1, entity.id.toLong())
                val _tmpGoalInfo: WorkoutGoal? = entity.goalInfo
                // A null converter result is stored as SQL NULL, and any other result is stored as
                // text.
                val _tmp: String? = __currentProgramConverter.fromWorkoutGoalToString(_tmpGoalInfo)
                if (_tmp == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindText(2, _tmp)
                }
                // programInfo is also a WorkoutGoal, so it reuses the goal conversion.
                val _tmpProgramInfo: WorkoutGoal? = entity.programInfo
                val _tmp_1: String? =
                    __currentProgramConverter.fromWorkoutGoalToString(_tmpProgramInfo)
                if (_tmp_1 == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, _tmp_1)
                }
                val _tmpWorkoutPlan: WorkoutCalendarPlan? = entity.workoutPlan
                val _tmp_2: String? =
                    __currentProgramConverter.fromWorkoutCalendarPlanToString(_tmpWorkoutPlan)
                if (_tmp_2 == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, _tmp_2)
                }
            }
        }
    }

    /**
     * Runs as a write inside a transaction and returns the row id that the adapter reports for the
     * inserted row.
     */
    public override suspend fun insertCurrentProgram(entity: CurrentProgramEntity): Long =
        performSuspending(__db, false, true) { _connection ->
            val _result: Long =
                __insertAdapterOfCurrentProgramEntity.insertAndReturnId(_connection, entity)
            _result
        }

    public override fun getCurrentProgram(): Flow<CurrentProgramEntity?> {
        val _sql: String = "SELECT * FROM table_current_program"
        // Only invalidations of the listed table make this Flow query again.
        return createFlow(__db, false, arrayOf("table_current_program")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Columns are found by name, so SELECT * still maps correctly if the column order
                // changes; a missing column throws instead of being read wrongly.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfGoalInfo: Int = getColumnIndexOrThrow(_stmt, "goalInfo")
                val _columnIndexOfProgramInfo: Int = getColumnIndexOrThrow(_stmt, "programInfo")
                val _columnIndexOfWorkoutPlan: Int = getColumnIndexOrThrow(_stmt, "workoutPlan")
                val _result: CurrentProgramEntity?
                if (_stmt.step()) {
                    val _tmpId: Int
                    // The column is read as a 64-bit value and narrowed to Int to match the
                    // entity's id type.
                    _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                    val _tmpGoalInfo: WorkoutGoal?
                    val _tmp: String?
                    if (_stmt.isNull(_columnIndexOfGoalInfo)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getText(_columnIndexOfGoalInfo)
                    }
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
                    _tmpWorkoutPlan =
                        __currentProgramConverter.toWorkoutCalendarPlanFromString(_tmp_2)
                    _result = CurrentProgramEntity(_tmpId, _tmpGoalInfo, _tmpProgramInfo,
                        _tmpWorkoutPlan)
                } else {
                    _result = null
                }
                return@createFlow _result
            } finally {
                // Closing in finally releases the statement even when a lookup or a converter
                // throws.
                _stmt.close()
            }
        }
    }

    /**
     * Deletes every row and returns how many were removed, for example 1 when one program was
     * stored and 0 when the table is empty.
     */
    public override suspend fun deleteCurrentProgram(): Int {
        val _sql: String = "DELETE FROM table_current_program"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // A single step executes the DELETE; getTotalChangedRows reads the change count
                // from the same connection, so it has to come after the step.
                _stmt.step()
                getTotalChangedRows(_connection)
            } finally {
                _stmt.close()
            }
        }
    }

    public companion object {
        /**
         * The list is empty because no converter has to be provided from outside;
         * CurrentProgramConverter is constructed directly above.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
