package com.dranelia.method.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.dranelia.method.data.local.typeconverter.RatingsTypeConverter
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "LocalVariableName")
@Generated("androidx.room.RoomProcessor")
class RatingsDao_Impl(
  __db: RoomDatabase,
) : RatingsDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfRatingsAndReviewsEntity:
      EntityInsertAdapter<RatingsAndReviewsEntity>

  private val __ratingsTypeConverter: RatingsTypeConverter = RatingsTypeConverter()
  init {
    this.__db = __db
    this.__insertAdapterOfRatingsAndReviewsEntity = object :
        EntityInsertAdapter<RatingsAndReviewsEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `table_ratings_and_testimonials` (`id`,`reviewSummary`,`reviewStar`,`appInstall`,`reviews`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: RatingsAndReviewsEntity) {
        statement.bindLong(1, entity.id.toLong())
        val _tmpReviewSummary: String? = entity.reviewSummary
        if (_tmpReviewSummary == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpReviewSummary)
        }
        val _tmpReviewStar: Int? = entity.reviewStar
        if (_tmpReviewStar == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpReviewStar.toLong())
        }
        val _tmpAppInstall: String? = entity.appInstall
        if (_tmpAppInstall == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpAppInstall)
        }
        val _tmpReviews: List<TestimonialsReview>? = entity.reviews
        val _tmp: String? = __ratingsTypeConverter.fromListReviewToString(_tmpReviews)
        if (_tmp == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmp)
        }
      }
    }
  }

  public override suspend fun insertRatingsAndTestimonials(entity: RatingsAndReviewsEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfRatingsAndReviewsEntity.insertAndReturnId(_connection, entity)
    _result
  }

  public override fun getRatingsAndTestimonials(): Flow<RatingsAndReviewsEntity?> {
    val _sql: String = "SELECT * FROM table_ratings_and_testimonials"
    return createFlow(__db, false, arrayOf("table_ratings_and_testimonials")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfReviewSummary: Int = getColumnIndexOrThrow(_stmt, "reviewSummary")
        val _columnIndexOfReviewStar: Int = getColumnIndexOrThrow(_stmt, "reviewStar")
        val _columnIndexOfAppInstall: Int = getColumnIndexOrThrow(_stmt, "appInstall")
        val _columnIndexOfReviews: Int = getColumnIndexOrThrow(_stmt, "reviews")
        val _result: RatingsAndReviewsEntity?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpReviewSummary: String?
          if (_stmt.isNull(_columnIndexOfReviewSummary)) {
            _tmpReviewSummary = null
          } else {
            _tmpReviewSummary = _stmt.getText(_columnIndexOfReviewSummary)
          }
          val _tmpReviewStar: Int?
          if (_stmt.isNull(_columnIndexOfReviewStar)) {
            _tmpReviewStar = null
          } else {
            _tmpReviewStar = _stmt.getLong(_columnIndexOfReviewStar).toInt()
          }
          val _tmpAppInstall: String?
          if (_stmt.isNull(_columnIndexOfAppInstall)) {
            _tmpAppInstall = null
          } else {
            _tmpAppInstall = _stmt.getText(_columnIndexOfAppInstall)
          }
          val _tmpReviews: List<TestimonialsReview>?
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfReviews)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfReviews)
          }
          _tmpReviews = __ratingsTypeConverter.toListReviewFromString(_tmp)
          _result = RatingsAndReviewsEntity(
              id = _tmpId,
              reviewSummary = _tmpReviewSummary,
              reviewStar = _tmpReviewStar,
              appInstall = _tmpAppInstall,
              reviews = _tmpReviews,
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

  public override suspend fun deleteAllRatingsAndTestimonials(): Int = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM table_ratings_and_testimonials"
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
