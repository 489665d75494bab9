package com.dranelia.method.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.dranelia.method.data.local.entities.PreloadEntity
import com.dranelia.method.data.local.entities.PreloadFeaturedProgramItem
import com.dranelia.method.data.local.entities.ProgramCategoryPreloadEntityItem
import com.dranelia.method.data.local.entities.WorkoutTagPreloadEntityItem
import com.dranelia.method.data.local.typeconverter.PreloadConverter

import javax.`annotation`.processing.Generated
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class PreloadDao_Impl(
  __db: RoomDatabase,
) : PreloadDao {
  private val __db: RoomDatabase

  private val __preloadConverter: PreloadConverter = PreloadConverter()

  private val __insertAdapterOfPreloadEntity: EntityInsertAdapter<PreloadEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfPreloadEntity = object : EntityInsertAdapter<PreloadEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `table_preload` (`id`,`programCategories`,`featuredPrograms`,`exerciseStyleWorkouts`,`bodyPartWorkouts`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PreloadEntity) {
        statement.bindLong(1, entity.id)
        val _tmpProgramCategories: List<ProgramCategoryPreloadEntityItem> = entity.programCategories
        val _tmp: String? = __preloadConverter.fromProgramCategoriesToString(_tmpProgramCategories)
        if (_tmp == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmp)
        }
        val _tmpFeaturedPrograms: List<PreloadFeaturedProgramItem> = entity.featuredPrograms
        val _tmp_1: String? = __preloadConverter.fromFeaturedProgramsToString(_tmpFeaturedPrograms)
        if (_tmp_1 == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmp_1)
        }
        val _tmpExerciseStyleWorkouts: List<WorkoutTagPreloadEntityItem> = entity.exerciseStyleWorkouts
        val _tmp_2: String? = __preloadConverter.fromWorkoutCategoriesToString(_tmpExerciseStyleWorkouts)
        if (_tmp_2 == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmp_2)
        }
        val _tmpBodyPartWorkouts: List<WorkoutTagPreloadEntityItem> = entity.bodyPartWorkouts
        val _tmp_3: String? = __preloadConverter.fromWorkoutCategoriesToString(_tmpBodyPartWorkouts)
        if (_tmp_3 == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmp_3)
        }
      }
    }
  }

  public override suspend fun savePreloadData(preloadEntity: PreloadEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPreloadEntity.insertAndReturnId(_connection, preloadEntity)
  }

  public override fun getPreloadData(): Flow<PreloadEntity?> = createFlow(__db, false, arrayOf("table_preload")) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM table_preload")
    try {
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfProgramCategories: Int = getColumnIndexOrThrow(_stmt, "programCategories")
      val _columnIndexOfFeaturedPrograms: Int = getColumnIndexOrThrow(_stmt, "featuredPrograms")
      val _columnIndexOfExerciseStyleWorkouts: Int = getColumnIndexOrThrow(_stmt, "exerciseStyleWorkouts")
      val _columnIndexOfBodyPartWorkouts: Int = getColumnIndexOrThrow(_stmt, "bodyPartWorkouts")
      val _result: PreloadEntity?
      if (_stmt.step()) {
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpProgramCategories: List<ProgramCategoryPreloadEntityItem>?
        val _tmp: String?
        if (_stmt.isNull(_columnIndexOfProgramCategories)) {
          _tmp = null
        } else {
          _tmp = _stmt.getText(_columnIndexOfProgramCategories)
        }
        _tmpProgramCategories = __preloadConverter.fromStringToProgramCategories(_tmp)
        if (_tmpProgramCategories == null) {
          error("Expected NON-NULL 'kotlin.collections.List<com.dranelia.method.`data`.local.entities.ProgramCategoryPreloadEntityItem>', but it was NULL.")
        }
        val _tmpFeaturedPrograms: List<PreloadFeaturedProgramItem>?
        val _tmp_1: String?
        if (_stmt.isNull(_columnIndexOfFeaturedPrograms)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _stmt.getText(_columnIndexOfFeaturedPrograms)
        }
        _tmpFeaturedPrograms = __preloadConverter.fromStringToFeaturedPrograms(_tmp_1)
        if (_tmpFeaturedPrograms == null) {
          error("Expected NON-NULL 'kotlin.collections.List<com.dranelia.method.`data`.local.entities.PreloadFeaturedProgramItem>', but it was NULL.")
        }
        val _tmpExerciseStyleWorkouts: List<WorkoutTagPreloadEntityItem>?
        val _tmp_2: String?
        if (_stmt.isNull(_columnIndexOfExerciseStyleWorkouts)) {
          _tmp_2 = null
        } else {
          _tmp_2 = _stmt.getText(_columnIndexOfExerciseStyleWorkouts)
        }
        _tmpExerciseStyleWorkouts = __preloadConverter.fromStringToWorkoutCategories(_tmp_2)
        if (_tmpExerciseStyleWorkouts == null) {
          error("Expected NON-NULL 'kotlin.collections.List<com.dranelia.method.`data`.local.entities.WorkoutTagPreloadEntityItem>', but it was NULL.")
        }
        val _tmpBodyPartWorkouts: List<WorkoutTagPreloadEntityItem>?
        val _tmp_3: String?
        if (_stmt.isNull(_columnIndexOfBodyPartWorkouts)) {
          _tmp_3 = null
        } else {
          _tmp_3 = _stmt.getText(_columnIndexOfBodyPartWorkouts)
        }
        _tmpBodyPartWorkouts = __preloadConverter.fromStringToWorkoutCategories(_tmp_3)
        if (_tmpBodyPartWorkouts == null) {
          error("Expected NON-NULL 'kotlin.collections.List<com.dranelia.method.`data`.local.entities.WorkoutTagPreloadEntityItem>', but it was NULL.")
        }
        _result = PreloadEntity(_tmpId,_tmpProgramCategories,_tmpFeaturedPrograms,_tmpExerciseStyleWorkouts,_tmpBodyPartWorkouts)
      } else {
        _result = null
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun deletePreloadData(): Int = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM table_preload")
    try {
      _stmt.step()
      getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
