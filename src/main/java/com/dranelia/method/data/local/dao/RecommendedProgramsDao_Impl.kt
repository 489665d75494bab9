package com.dranelia.method.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.dranelia.method.data.local.entities.RecommendedProgramEntity
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "LocalVariableName")
@Generated("androidx.room.RoomProcessor")
class RecommendedProgramsDao_Impl(
  __db: RoomDatabase,
) : RecommendedProgramsDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfRecommendedProgramEntity:
      EntityInsertAdapter<RecommendedProgramEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfRecommendedProgramEntity = object :
        EntityInsertAdapter<RecommendedProgramEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `table_recommended_programs` (`id`,`postContent`,`planName`,`cover`,`cover3x2`,`cover16x9`,`cover1x1`,`cover4x5`,`freeProgram`,`isRolling`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: RecommendedProgramEntity) {
        statement.bindLong(1, entity.id.toLong())
        val _tmpPostContent: String? = entity.postContent
        if (_tmpPostContent == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpPostContent)
        }
        val _tmpPlanName: String? = entity.planName
        if (_tmpPlanName == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpPlanName)
        }
        val _tmpCover: String? = entity.cover
        if (_tmpCover == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpCover)
        }
        val _tmpCover3x2: String? = entity.cover3x2
        if (_tmpCover3x2 == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpCover3x2)
        }
        val _tmpCover16x9: String? = entity.cover16x9
        if (_tmpCover16x9 == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpCover16x9)
        }
        val _tmpCover1x1: String? = entity.cover1x1
        if (_tmpCover1x1 == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpCover1x1)
        }
        val _tmpCover4x5: String? = entity.cover4x5
        if (_tmpCover4x5 == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpCover4x5)
        }
        val _tmpFreeProgram: Boolean? = entity.freeProgram
        val _tmp: Int?
        if (_tmpFreeProgram == null) {
          _tmp = null
        } else {
          _tmp = if (_tmpFreeProgram) 1 else 0
        }
        if (_tmp == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmp.toLong())
        }
        val _tmpIsRolling: Boolean? = entity.isRolling
        val _tmp_1: Int?
        if (_tmpIsRolling == null) {
          _tmp_1 = null
        } else {
          _tmp_1 = if (_tmpIsRolling) 1 else 0
        }
        if (_tmp_1 == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmp_1.toLong())
        }
      }
    }
  }

  public override suspend fun insertRecommendedPrograms(programs: List<RecommendedProgramEntity>): List<Long> = performSuspending(__db, false, true) { _connection ->
    val _result: List<Long> =
        __insertAdapterOfRecommendedProgramEntity.insertAndReturnIdsList(_connection, programs)
    _result
  }

  public override fun getAllRecommendedPrograms(): Flow<List<RecommendedProgramEntity>> {
    val _sql: String = "SELECT * FROM table_recommended_programs"
    return createFlow(__db, false, arrayOf("table_recommended_programs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPostContent: Int = getColumnIndexOrThrow(_stmt, "postContent")
        val _columnIndexOfPlanName: Int = getColumnIndexOrThrow(_stmt, "planName")
        val _columnIndexOfCover: Int = getColumnIndexOrThrow(_stmt, "cover")
        val _columnIndexOfCover3x2: Int = getColumnIndexOrThrow(_stmt, "cover3x2")
        val _columnIndexOfCover16x9: Int = getColumnIndexOrThrow(_stmt, "cover16x9")
        val _columnIndexOfCover1x1: Int = getColumnIndexOrThrow(_stmt, "cover1x1")
        val _columnIndexOfCover4x5: Int = getColumnIndexOrThrow(_stmt, "cover4x5")
        val _columnIndexOfFreeProgram: Int = getColumnIndexOrThrow(_stmt, "freeProgram")
        val _columnIndexOfIsRolling: Int = getColumnIndexOrThrow(_stmt, "isRolling")
        val _result: MutableList<RecommendedProgramEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: RecommendedProgramEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpPostContent: String?
          if (_stmt.isNull(_columnIndexOfPostContent)) {
            _tmpPostContent = null
          } else {
            _tmpPostContent = _stmt.getText(_columnIndexOfPostContent)
          }
          val _tmpPlanName: String?
          if (_stmt.isNull(_columnIndexOfPlanName)) {
            _tmpPlanName = null
          } else {
            _tmpPlanName = _stmt.getText(_columnIndexOfPlanName)
          }
          val _tmpCover: String?
          if (_stmt.isNull(_columnIndexOfCover)) {
            _tmpCover = null
          } else {
            _tmpCover = _stmt.getText(_columnIndexOfCover)
          }
          val _tmpCover3x2: String?
          if (_stmt.isNull(_columnIndexOfCover3x2)) {
            _tmpCover3x2 = null
          } else {
            _tmpCover3x2 = _stmt.getText(_columnIndexOfCover3x2)
          }
          val _tmpCover16x9: String?
          if (_stmt.isNull(_columnIndexOfCover16x9)) {
            _tmpCover16x9 = null
          } else {
            _tmpCover16x9 = _stmt.getText(_columnIndexOfCover16x9)
          }
          val _tmpCover1x1: String?
          if (_stmt.isNull(_columnIndexOfCover1x1)) {
            _tmpCover1x1 = null
          } else {
            _tmpCover1x1 = _stmt.getText(_columnIndexOfCover1x1)
          }
          val _tmpCover4x5: String?
          if (_stmt.isNull(_columnIndexOfCover4x5)) {
            _tmpCover4x5 = null
          } else {
            _tmpCover4x5 = _stmt.getText(_columnIndexOfCover4x5)
          }
          val _tmpFreeProgram: Boolean?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfFreeProgram)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfFreeProgram).toInt()
          }
          _tmpFreeProgram = _tmp?.let { it != 0 }
          val _tmpIsRolling: Boolean?
          val _tmp_1: Int?
          if (_stmt.isNull(_columnIndexOfIsRolling)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfIsRolling).toInt()
          }
          _tmpIsRolling = _tmp_1?.let { it != 0 }
          _item = RecommendedProgramEntity(
              id = _tmpId,
              postContent = _tmpPostContent,
              planName = _tmpPlanName,
              cover = _tmpCover,
              cover3x2 = _tmpCover3x2,
              cover16x9 = _tmpCover16x9,
              cover1x1 = _tmpCover1x1,
              cover4x5 = _tmpCover4x5,
              freeProgram = _tmpFreeProgram,
              isRolling = _tmpIsRolling,
          )
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAllRecommendedPrograms(): Int = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM table_recommended_programs"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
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
