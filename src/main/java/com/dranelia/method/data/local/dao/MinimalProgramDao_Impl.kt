package com.dranelia.method.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.dranelia.method.data.local.entities.MinimalProgramEntity
import com.dranelia.method.data.local.typeconverter.ProgramsTypeConverter

import javax.`annotation`.processing.Generated
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class MinimalProgramDao_Impl(
  __db: RoomDatabase,
) : MinimalProgramDao {
  private val __db: RoomDatabase

  private val __programsTypeConverter: ProgramsTypeConverter = ProgramsTypeConverter()

  private val __insertAdapterOfMinimalProgramEntity: EntityInsertAdapter<MinimalProgramEntity>

  private val __insertAdapterOfMinimalProgramEntity_1: EntityInsertAdapter<MinimalProgramEntity>

  private val __updateAdapterOfMinimalProgramEntity: EntityDeleteOrUpdateAdapter<MinimalProgramEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfMinimalProgramEntity = object : EntityInsertAdapter<MinimalProgramEntity>() {
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `table_minimal_programs` (`programId`,`name`,`content`,`cover4x5`,`cover16x9`,`cover1x1`,`categoryIds`,`isFreeProgram`) VALUES (?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: MinimalProgramEntity) {
        statement.bindText(1, entity.programId)
        val _tmpName: String? = entity.name
        if (_tmpName == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpName)
        }
        val _tmpContent: String? = entity.content
        if (_tmpContent == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpContent)
        }
        val _tmpCover4x5: String? = entity.cover4x5
        if (_tmpCover4x5 == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpCover4x5)
        }
        val _tmpCover16x9: String? = entity.cover16x9
        if (_tmpCover16x9 == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpCover16x9)
        }
        val _tmpCover1x1: String? = entity.cover1x1
        if (_tmpCover1x1 == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpCover1x1)
        }
        val _tmpCategoryIds: List<String>? = entity.categoryIds
        val _tmp: String? = __programsTypeConverter.fromListStringToString(_tmpCategoryIds)
        if (_tmp == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmp)
        }
        val _tmpIsFreeProgram: Boolean? = entity.isFreeProgram
        val _tmp_1: Int? = if (_tmpIsFreeProgram == null) null else if (_tmpIsFreeProgram) 1 else 0
        if (_tmp_1 == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmp_1.toLong())
        }
      }
    }
    this.__insertAdapterOfMinimalProgramEntity_1 = object : EntityInsertAdapter<MinimalProgramEntity>() {
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `table_minimal_programs` (`programId`,`name`,`content`,`cover4x5`,`cover16x9`,`cover1x1`,`categoryIds`,`isFreeProgram`) VALUES (?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: MinimalProgramEntity) {
        statement.bindText(1, entity.programId)
        val _tmpName: String? = entity.name
        if (_tmpName == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpName)
        }
        val _tmpContent: String? = entity.content
        if (_tmpContent == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpContent)
        }
        val _tmpCover4x5: String? = entity.cover4x5
        if (_tmpCover4x5 == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpCover4x5)
        }
        val _tmpCover16x9: String? = entity.cover16x9
        if (_tmpCover16x9 == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpCover16x9)
        }
        val _tmpCover1x1: String? = entity.cover1x1
        if (_tmpCover1x1 == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpCover1x1)
        }
        val _tmpCategoryIds: List<String>? = entity.categoryIds
        val _tmp: String? = __programsTypeConverter.fromListStringToString(_tmpCategoryIds)
        if (_tmp == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmp)
        }
        val _tmpIsFreeProgram: Boolean? = entity.isFreeProgram
        val _tmp_1: Int? = if (_tmpIsFreeProgram == null) null else if (_tmpIsFreeProgram) 1 else 0
        if (_tmp_1 == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmp_1.toLong())
        }
      }
    }
    this.__updateAdapterOfMinimalProgramEntity = object : EntityDeleteOrUpdateAdapter<MinimalProgramEntity>() {
      protected override fun createQuery(): String = "UPDATE OR ABORT `table_minimal_programs` SET `programId` = ?,`name` = ?,`content` = ?,`cover4x5` = ?,`cover16x9` = ?,`cover1x1` = ?,`categoryIds` = ?,`isFreeProgram` = ? WHERE `programId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: MinimalProgramEntity) {
        statement.bindText(1, entity.programId)
        val _tmpName: String? = entity.name
        if (_tmpName == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpName)
        }
        val _tmpContent: String? = entity.content
        if (_tmpContent == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpContent)
        }
        val _tmpCover4x5: String? = entity.cover4x5
        if (_tmpCover4x5 == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpCover4x5)
        }
        val _tmpCover16x9: String? = entity.cover16x9
        if (_tmpCover16x9 == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpCover16x9)
        }
        val _tmpCover1x1: String? = entity.cover1x1
        if (_tmpCover1x1 == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpCover1x1)
        }
        val _tmpCategoryIds: List<String>? = entity.categoryIds
        val _tmp: String? = __programsTypeConverter.fromListStringToString(_tmpCategoryIds)
        if (_tmp == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmp)
        }
        val _tmpIsFreeProgram: Boolean? = entity.isFreeProgram
        val _tmp_1: Int? = if (_tmpIsFreeProgram == null) null else if (_tmpIsFreeProgram) 1 else 0
        if (_tmp_1 == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmp_1.toLong())
        }
        statement.bindText(9, entity.programId)
      }
    }
  }

  public override suspend fun insertAllEntities(entities: List<MinimalProgramEntity>): List<Long> = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfMinimalProgramEntity_1.insertAndReturnIdsList(_connection, entities)
  }

  public override suspend fun addEntity(entity: MinimalProgramEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfMinimalProgramEntity.insertAndReturnId(_connection, entity)
  }

  public override suspend fun updateMinimalProgram(minimalProgramEntity: MinimalProgramEntity): Int = performSuspending(__db, false, true) { _connection ->
    var _result: Int = 0
    _result += __updateAdapterOfMinimalProgramEntity.handle(_connection, minimalProgramEntity)
    _result
  }

  public override fun getAllEntities(): Flow<List<MinimalProgramEntity>> = createFlow(__db, false, arrayOf("table_minimal_programs")) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM table_minimal_programs")
    try {
      val _columnIndexOfProgramId: Int = getColumnIndexOrThrow(_stmt, "programId")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
      val _columnIndexOfCover4x5: Int = getColumnIndexOrThrow(_stmt, "cover4x5")
      val _columnIndexOfCover16x9: Int = getColumnIndexOrThrow(_stmt, "cover16x9")
      val _columnIndexOfCover1x1: Int = getColumnIndexOrThrow(_stmt, "cover1x1")
      val _columnIndexOfCategoryIds: Int = getColumnIndexOrThrow(_stmt, "categoryIds")
      val _columnIndexOfIsFreeProgram: Int = getColumnIndexOrThrow(_stmt, "isFreeProgram")
      val _result: MutableList<MinimalProgramEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: MinimalProgramEntity
        val _tmpProgramId: String
        _tmpProgramId = _stmt.getText(_columnIndexOfProgramId)
        val _tmpName: String?
        if (_stmt.isNull(_columnIndexOfName)) {
          _tmpName = null
        } else {
          _tmpName = _stmt.getText(_columnIndexOfName)
        }
        val _tmpContent: String?
        if (_stmt.isNull(_columnIndexOfContent)) {
          _tmpContent = null
        } else {
          _tmpContent = _stmt.getText(_columnIndexOfContent)
        }
        val _tmpCover4x5: String?
        if (_stmt.isNull(_columnIndexOfCover4x5)) {
          _tmpCover4x5 = null
        } else {
          _tmpCover4x5 = _stmt.getText(_columnIndexOfCover4x5)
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
        val _tmpCategoryIds: String?
        if (_stmt.isNull(_columnIndexOfCategoryIds)) {
          _tmpCategoryIds = null
        } else {
          _tmpCategoryIds = _stmt.getText(_columnIndexOfCategoryIds)
        }
        val _tmp: List<String>? = __programsTypeConverter.fromStringToListString(_tmpCategoryIds)
        val _tmpIsFreeProgram: Boolean?
        val _tmp_1: Int?
        if (_stmt.isNull(_columnIndexOfIsFreeProgram)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _stmt.getLong(_columnIndexOfIsFreeProgram).toInt()
        }
        _tmpIsFreeProgram = if (_tmp_1 == null) null else _tmp_1 != 0
        _item = MinimalProgramEntity(_tmpProgramId,_tmpName,_tmpContent,_tmpCover4x5,_tmpCover16x9,_tmpCover1x1,_tmp,_tmpIsFreeProgram)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  public override fun getMinimalProgramById(programId: String): Flow<MinimalProgramEntity?> = createFlow(__db, false, arrayOf("table_minimal_programs")) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM table_minimal_programs WHERE programId = ? LIMIT 1")
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, programId)
      val _columnIndexOfProgramId: Int = getColumnIndexOrThrow(_stmt, "programId")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
      val _columnIndexOfCover4x5: Int = getColumnIndexOrThrow(_stmt, "cover4x5")
      val _columnIndexOfCover16x9: Int = getColumnIndexOrThrow(_stmt, "cover16x9")
      val _columnIndexOfCover1x1: Int = getColumnIndexOrThrow(_stmt, "cover1x1")
      val _columnIndexOfCategoryIds: Int = getColumnIndexOrThrow(_stmt, "categoryIds")
      val _columnIndexOfIsFreeProgram: Int = getColumnIndexOrThrow(_stmt, "isFreeProgram")
      val _result: MinimalProgramEntity?
      if (_stmt.step()) {
        val _tmpProgramId: String
        _tmpProgramId = _stmt.getText(_columnIndexOfProgramId)
        val _tmpName: String?
        if (_stmt.isNull(_columnIndexOfName)) {
          _tmpName = null
        } else {
          _tmpName = _stmt.getText(_columnIndexOfName)
        }
        val _tmpContent: String?
        if (_stmt.isNull(_columnIndexOfContent)) {
          _tmpContent = null
        } else {
          _tmpContent = _stmt.getText(_columnIndexOfContent)
        }
        val _tmpCover4x5: String?
        if (_stmt.isNull(_columnIndexOfCover4x5)) {
          _tmpCover4x5 = null
        } else {
          _tmpCover4x5 = _stmt.getText(_columnIndexOfCover4x5)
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
        val _tmpCategoryIds: String?
        if (_stmt.isNull(_columnIndexOfCategoryIds)) {
          _tmpCategoryIds = null
        } else {
          _tmpCategoryIds = _stmt.getText(_columnIndexOfCategoryIds)
        }
        val _tmp: List<String>? = __programsTypeConverter.fromStringToListString(_tmpCategoryIds)
        val _tmpIsFreeProgram: Boolean?
        val _tmp_1: Int?
        if (_stmt.isNull(_columnIndexOfIsFreeProgram)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _stmt.getLong(_columnIndexOfIsFreeProgram).toInt()
        }
        _tmpIsFreeProgram = if (_tmp_1 == null) null else _tmp_1 != 0
        _result = MinimalProgramEntity(_tmpProgramId,_tmpName,_tmpContent,_tmpCover4x5,_tmpCover16x9,_tmpCover1x1,_tmp,_tmpIsFreeProgram)
      } else {
        _result = null
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun deleteAllEntities(): Int = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM table_minimal_programs")
    try {
      _stmt.step()
      getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun deleteEntityById(programId: String): Int = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM table_minimal_programs WHERE programId = ?")
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, programId)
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
