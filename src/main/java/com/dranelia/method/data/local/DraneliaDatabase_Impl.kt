package com.dranelia.method.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import com.dranelia.method.data.local.dao.CurrentProgramDao
import com.dranelia.method.data.local.dao.CurrentProgramDao_Impl
import com.dranelia.method.data.local.dao.FAQDao
import com.dranelia.method.data.local.dao.FAQDao_Impl
import com.dranelia.method.data.local.dao.MetadataDao
import com.dranelia.method.data.local.dao.MetadataDao_Impl
import com.dranelia.method.data.local.dao.MinimalProgramDao
import com.dranelia.method.data.local.dao.MinimalProgramDao_Impl
import com.dranelia.method.data.local.dao.PreloadDao
import com.dranelia.method.data.local.dao.PreloadDao_Impl
import com.dranelia.method.data.local.dao.ProgramCategoriesDao
import com.dranelia.method.data.local.dao.ProgramCategoriesDao_Impl
import com.dranelia.method.data.local.dao.ProgramsDao
import com.dranelia.method.data.local.dao.ProgramsDao_Impl
import com.dranelia.method.data.local.dao.RatingsDao
import com.dranelia.method.data.local.dao.RatingsDao_Impl
import com.dranelia.method.data.local.dao.RecommendedProgramsDao
import com.dranelia.method.data.local.dao.RecommendedProgramsDao_Impl
import com.dranelia.method.data.local.dao.UserProgramsDao
import com.dranelia.method.data.local.dao.UserProgramsDao_Impl
import com.dranelia.method.data.local.dao.WorkoutsDao
import com.dranelia.method.data.local.dao.WorkoutsDao_Impl

import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Suppress(names = ["CLASS_NAME_TOO_LONG"])
@Generated(value = ["androidx.room.RoomProcessor"])
public class DraneliaDatabase_Impl : DraneliaDatabase() {
  private val _workoutsDao: Lazy<WorkoutsDao> = lazy {
    WorkoutsDao_Impl(this)
  }

  private val _ratingsDao: Lazy<RatingsDao> = lazy {
    RatingsDao_Impl(this)
  }

  private val _fAQDao: Lazy<FAQDao> = lazy {
    FAQDao_Impl(this)
  }

  private val _currentProgramDao: Lazy<CurrentProgramDao> = lazy {
    CurrentProgramDao_Impl(this)
  }

  private val _userProgramsDao: Lazy<UserProgramsDao> = lazy {
    UserProgramsDao_Impl(this)
  }

  private val _programsDao: Lazy<ProgramsDao> = lazy {
    ProgramsDao_Impl(this)
  }

  private val _programCategoriesDao: Lazy<ProgramCategoriesDao> = lazy {
    ProgramCategoriesDao_Impl(this)
  }

  private val _recommendedProgramsDao: Lazy<RecommendedProgramsDao> = lazy {
    RecommendedProgramsDao_Impl(this)
  }

  private val _minimalProgramDao: Lazy<MinimalProgramDao> = lazy {
    MinimalProgramDao_Impl(this)
  }

  private val _metadataDao: Lazy<MetadataDao> = lazy {
    MetadataDao_Impl(this)
  }

  private val _preloadDao: Lazy<PreloadDao> = lazy {
    PreloadDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(23,
        "daf8afb0617b472934373ea5ffd4595e", "73b7dade9e51b2bef08cf46f4d1aac65") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `table_user_programs` (`planId` TEXT NOT NULL, `cover` TEXT, `programName` TEXT, `phaseName` TEXT, `isActive` INTEGER, `completionPercentage` TEXT, `webLink` TEXT, `isCustomProgram` INTEGER, PRIMARY KEY(`planId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `table_ratings_and_testimonials` (`id` INTEGER NOT NULL, `reviewSummary` TEXT, `reviewStar` INTEGER, `appInstall` TEXT, `reviews` TEXT, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `table_current_program` (`id` INTEGER NOT NULL, `goalInfo` TEXT, `programInfo` TEXT, `workoutPlan` TEXT, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `table_faqs` (`coachId` INTEGER NOT NULL, `title` TEXT, `faqGroups` TEXT, `headerContent` TEXT, PRIMARY KEY(`coachId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `edited_workouts` (`workoutId` TEXT NOT NULL, `workoutJsonString` TEXT NOT NULL, PRIMARY KEY(`workoutId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `table_programs` (`programId` TEXT NOT NULL, `cover3x2` TEXT, `programName` TEXT, `experienceLevel` TEXT, `equipmentNeeded` TEXT, `postContent` TEXT, `minimalCategoryItems` TEXT, `coaches` TEXT, `isFreeProgram` INTEGER, `isOwner` INTEGER, `numberOfPhases` INTEGER, `phases` TEXT, `numberOfWeeks` INTEGER, `weekData` TEXT, `howThisProgramWorks` TEXT, PRIMARY KEY(`programId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `table_program_categories` (`id` TEXT NOT NULL, `name` TEXT, `description` TEXT, `cover` TEXT, `programIds` TEXT, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `table_recommended_programs` (`id` INTEGER NOT NULL, `postContent` TEXT, `planName` TEXT, `cover` TEXT, `cover3x2` TEXT, `cover16x9` TEXT, `cover1x1` TEXT, `cover4x5` TEXT, `freeProgram` INTEGER, `isRolling` INTEGER, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `table_workout_library` (`workoutId` TEXT NOT NULL, `workoutName` TEXT, `workoutDescription` TEXT, `titleDescription` TEXT, `isOwnWorkout` INTEGER, `cover` TEXT, `tags` TEXT, `weekIndexes` TEXT, PRIMARY KEY(`workoutId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `table_workout_body_parts` (`id` TEXT NOT NULL, `name` TEXT, `cover` TEXT, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `table_workout_exercise_styles` (`id` TEXT NOT NULL, `name` TEXT, `cover` TEXT, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `table_minimal_programs` (`programId` TEXT NOT NULL, `name` TEXT, `content` TEXT, `cover4x5` TEXT, `cover16x9` TEXT, `cover1x1` TEXT, `categoryIds` TEXT, `isFreeProgram` INTEGER, PRIMARY KEY(`programId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `table_cache_metadata` (`tableName` TEXT NOT NULL, `lastUpdateTimestamp` INTEGER, `isValid` INTEGER, PRIMARY KEY(`tableName`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `table_preload` (`id` INTEGER NOT NULL, `programCategories` TEXT NOT NULL, `featuredPrograms` TEXT NOT NULL, `exerciseStyleWorkouts` TEXT NOT NULL, `bodyPartWorkouts` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'daf8afb0617b472934373ea5ffd4595e')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `table_user_programs`")
        connection.execSQL("DROP TABLE IF EXISTS `table_ratings_and_testimonials`")
        connection.execSQL("DROP TABLE IF EXISTS `table_current_program`")
        connection.execSQL("DROP TABLE IF EXISTS `table_faqs`")
        connection.execSQL("DROP TABLE IF EXISTS `edited_workouts`")
        connection.execSQL("DROP TABLE IF EXISTS `table_programs`")
        connection.execSQL("DROP TABLE IF EXISTS `table_program_categories`")
        connection.execSQL("DROP TABLE IF EXISTS `table_recommended_programs`")
        connection.execSQL("DROP TABLE IF EXISTS `table_workout_library`")
        connection.execSQL("DROP TABLE IF EXISTS `table_workout_body_parts`")
        connection.execSQL("DROP TABLE IF EXISTS `table_workout_exercise_styles`")
        connection.execSQL("DROP TABLE IF EXISTS `table_minimal_programs`")
        connection.execSQL("DROP TABLE IF EXISTS `table_cache_metadata`")
        connection.execSQL("DROP TABLE IF EXISTS `table_preload`")
      }

      public override fun onCreate(connection: SQLiteConnection): Unit {
      }

      public override fun onOpen(connection: SQLiteConnection): Unit {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection): Unit {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection): Unit {
      }

      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        val _columnsTableUserPrograms: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTableUserPrograms.put("planId", TableInfo.Column("planId", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTableUserPrograms.put("cover", TableInfo.Column("cover", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTableUserPrograms.put("programName", TableInfo.Column("programName", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTableUserPrograms.put("phaseName", TableInfo.Column("phaseName", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTableUserPrograms.put("isActive", TableInfo.Column("isActive", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTableUserPrograms.put("completionPercentage",
            TableInfo.Column("completionPercentage", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTableUserPrograms.put("webLink", TableInfo.Column("webLink", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTableUserPrograms.put("isCustomProgram", TableInfo.Column("isCustomProgram",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTableUserPrograms: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTableUserPrograms: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTableUserPrograms: TableInfo = TableInfo("table_user_programs",
            _columnsTableUserPrograms, _foreignKeysTableUserPrograms, _indicesTableUserPrograms)
        val _existingTableUserPrograms: TableInfo = TableInfo.read(connection, "table_user_programs")
        if (!_infoTableUserPrograms.equals(_existingTableUserPrograms)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |table_user_programs(com.dranelia.method.model.UserProgram).
              | Expected:
              |""".trimMargin() + _infoTableUserPrograms + """
              |
              | Found:
              |""".trimMargin() + _existingTableUserPrograms)
        }
        val _columnsTableRatingsAndTestimonials: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTableRatingsAndTestimonials.put("id", TableInfo.Column("id", "INTEGER", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTableRatingsAndTestimonials.put("reviewSummary",
            TableInfo.Column("reviewSummary", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTableRatingsAndTestimonials.put("reviewStar", TableInfo.Column("reviewStar",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTableRatingsAndTestimonials.put("appInstall", TableInfo.Column("appInstall", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTableRatingsAndTestimonials.put("reviews", TableInfo.Column("reviews", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTableRatingsAndTestimonials: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTableRatingsAndTestimonials: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTableRatingsAndTestimonials: TableInfo = TableInfo("table_ratings_and_testimonials",
            _columnsTableRatingsAndTestimonials, _foreignKeysTableRatingsAndTestimonials,
            _indicesTableRatingsAndTestimonials)
        val _existingTableRatingsAndTestimonials: TableInfo =
            TableInfo.read(connection, "table_ratings_and_testimonials")
        if (!_infoTableRatingsAndTestimonials.equals(_existingTableRatingsAndTestimonials)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |table_ratings_and_testimonials(com.dranelia.method.data.local.dao.RatingsAndReviewsEntity).
              | Expected:
              |""".trimMargin() + _infoTableRatingsAndTestimonials + """
              |
              | Found:
              |""".trimMargin() + _existingTableRatingsAndTestimonials)
        }
        val _columnsTableCurrentProgram: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTableCurrentProgram.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTableCurrentProgram.put("goalInfo", TableInfo.Column("goalInfo", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTableCurrentProgram.put("programInfo", TableInfo.Column("programInfo", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTableCurrentProgram.put("workoutPlan", TableInfo.Column("workoutPlan", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTableCurrentProgram: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTableCurrentProgram: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTableCurrentProgram: TableInfo = TableInfo("table_current_program",
            _columnsTableCurrentProgram, _foreignKeysTableCurrentProgram,
            _indicesTableCurrentProgram)
        val _existingTableCurrentProgram: TableInfo = TableInfo.read(connection, "table_current_program")
        if (!_infoTableCurrentProgram.equals(_existingTableCurrentProgram)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |table_current_program(com.dranelia.method.data.local.entities.CurrentProgramEntity).
              | Expected:
              |""".trimMargin() + _infoTableCurrentProgram + """
              |
              | Found:
              |""".trimMargin() + _existingTableCurrentProgram)
        }
        val _columnsTableFaqs: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTableFaqs.put("coachId", TableInfo.Column("coachId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTableFaqs.put("title", TableInfo.Column("title", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTableFaqs.put("faqGroups", TableInfo.Column("faqGroups", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTableFaqs.put("headerContent", TableInfo.Column("headerContent", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTableFaqs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTableFaqs: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTableFaqs: TableInfo = TableInfo("table_faqs", _columnsTableFaqs,
            _foreignKeysTableFaqs, _indicesTableFaqs)
        val _existingTableFaqs: TableInfo = TableInfo.read(connection, "table_faqs")
        if (!_infoTableFaqs.equals(_existingTableFaqs)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |table_faqs(com.dranelia.method.data.local.entities.FAQsEntity).
              | Expected:
              |""".trimMargin() + _infoTableFaqs + """
              |
              | Found:
              |""".trimMargin() + _existingTableFaqs)
        }
        val _columnsEditedWorkouts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsEditedWorkouts.put("workoutId", TableInfo.Column("workoutId", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEditedWorkouts.put("workoutJsonString",
            TableInfo.Column("workoutJsonString", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysEditedWorkouts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesEditedWorkouts: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoEditedWorkouts: TableInfo = TableInfo("edited_workouts", _columnsEditedWorkouts,
            _foreignKeysEditedWorkouts, _indicesEditedWorkouts)
        val _existingEditedWorkouts: TableInfo = TableInfo.read(connection, "edited_workouts")
        if (!_infoEditedWorkouts.equals(_existingEditedWorkouts)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |edited_workouts(com.dranelia.method.model.EditedWorkout).
              | Expected:
              |""".trimMargin() + _infoEditedWorkouts + """
              |
              | Found:
              |""".trimMargin() + _existingEditedWorkouts)
        }
        val _columnsTablePrograms: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTablePrograms.put("programId", TableInfo.Column("programId", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTablePrograms.put("cover3x2", TableInfo.Column("cover3x2", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTablePrograms.put("programName", TableInfo.Column("programName", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTablePrograms.put("experienceLevel", TableInfo.Column("experienceLevel", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTablePrograms.put("equipmentNeeded", TableInfo.Column("equipmentNeeded", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTablePrograms.put("postContent", TableInfo.Column("postContent", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTablePrograms.put("minimalCategoryItems",
            TableInfo.Column("minimalCategoryItems", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTablePrograms.put("coaches", TableInfo.Column("coaches", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTablePrograms.put("isFreeProgram", TableInfo.Column("isFreeProgram", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTablePrograms.put("isOwner", TableInfo.Column("isOwner", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTablePrograms.put("numberOfPhases", TableInfo.Column("numberOfPhases", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTablePrograms.put("phases", TableInfo.Column("phases", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTablePrograms.put("numberOfWeeks", TableInfo.Column("numberOfWeeks", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTablePrograms.put("weekData", TableInfo.Column("weekData", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTablePrograms.put("howThisProgramWorks",
            TableInfo.Column("howThisProgramWorks", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTablePrograms: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTablePrograms: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTablePrograms: TableInfo = TableInfo("table_programs", _columnsTablePrograms,
            _foreignKeysTablePrograms, _indicesTablePrograms)
        val _existingTablePrograms: TableInfo = TableInfo.read(connection, "table_programs")
        if (!_infoTablePrograms.equals(_existingTablePrograms)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |table_programs(com.dranelia.method.data.local.entities.ProgramEntity).
              | Expected:
              |""".trimMargin() + _infoTablePrograms + """
              |
              | Found:
              |""".trimMargin() + _existingTablePrograms)
        }
        val _columnsTableProgramCategories: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTableProgramCategories.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTableProgramCategories.put("name", TableInfo.Column("name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTableProgramCategories.put("description", TableInfo.Column("description", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTableProgramCategories.put("cover", TableInfo.Column("cover", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTableProgramCategories.put("programIds", TableInfo.Column("programIds", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTableProgramCategories: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTableProgramCategories: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTableProgramCategories: TableInfo = TableInfo("table_program_categories",
            _columnsTableProgramCategories, _foreignKeysTableProgramCategories,
            _indicesTableProgramCategories)
        val _existingTableProgramCategories: TableInfo =
            TableInfo.read(connection, "table_program_categories")
        if (!_infoTableProgramCategories.equals(_existingTableProgramCategories)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |table_program_categories(com.dranelia.method.data.local.entities.ProgramCategoryEntity).
              | Expected:
              |""".trimMargin() + _infoTableProgramCategories + """
              |
              | Found:
              |""".trimMargin() + _existingTableProgramCategories)
        }
        val _columnsTableRecommendedPrograms: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTableRecommendedPrograms.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTableRecommendedPrograms.put("postContent",
            TableInfo.Column("postContent", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTableRecommendedPrograms.put("planName", TableInfo.Column("planName", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTableRecommendedPrograms.put("cover", TableInfo.Column("cover", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTableRecommendedPrograms.put("cover3x2", TableInfo.Column("cover3x2", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTableRecommendedPrograms.put("cover16x9", TableInfo.Column("cover16x9", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTableRecommendedPrograms.put("cover1x1", TableInfo.Column("cover1x1", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTableRecommendedPrograms.put("cover4x5", TableInfo.Column("cover4x5", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTableRecommendedPrograms.put("freeProgram", TableInfo.Column("freeProgram",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTableRecommendedPrograms.put("isRolling", TableInfo.Column("isRolling", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTableRecommendedPrograms: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTableRecommendedPrograms: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTableRecommendedPrograms: TableInfo = TableInfo("table_recommended_programs",
            _columnsTableRecommendedPrograms, _foreignKeysTableRecommendedPrograms,
            _indicesTableRecommendedPrograms)
        val _existingTableRecommendedPrograms: TableInfo =
            TableInfo.read(connection, "table_recommended_programs")
        if (!_infoTableRecommendedPrograms.equals(_existingTableRecommendedPrograms)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |table_recommended_programs(com.dranelia.method.data.local.entities.RecommendedProgramEntity).
              | Expected:
              |""".trimMargin() + _infoTableRecommendedPrograms + """
              |
              | Found:
              |""".trimMargin() + _existingTableRecommendedPrograms)
        }
        val _columnsTableWorkoutLibrary: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTableWorkoutLibrary.put("workoutId", TableInfo.Column("workoutId", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTableWorkoutLibrary.put("workoutName", TableInfo.Column("workoutName", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTableWorkoutLibrary.put("workoutDescription",
            TableInfo.Column("workoutDescription", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTableWorkoutLibrary.put("titleDescription",
            TableInfo.Column("titleDescription", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTableWorkoutLibrary.put("isOwnWorkout", TableInfo.Column("isOwnWorkout", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTableWorkoutLibrary.put("cover", TableInfo.Column("cover", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTableWorkoutLibrary.put("tags", TableInfo.Column("tags", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTableWorkoutLibrary.put("weekIndexes", TableInfo.Column("weekIndexes", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTableWorkoutLibrary: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTableWorkoutLibrary: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTableWorkoutLibrary: TableInfo = TableInfo("table_workout_library",
            _columnsTableWorkoutLibrary, _foreignKeysTableWorkoutLibrary,
            _indicesTableWorkoutLibrary)
        val _existingTableWorkoutLibrary: TableInfo =
            TableInfo.read(connection, "table_workout_library")
        if (!_infoTableWorkoutLibrary.equals(_existingTableWorkoutLibrary)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |table_workout_library(com.dranelia.method.data.local.entities.WorkoutEntity).
              | Expected:
              |""".trimMargin() + _infoTableWorkoutLibrary + """
              |
              | Found:
              |""".trimMargin() + _existingTableWorkoutLibrary)
        }
        val _columnsTableWorkoutBodyParts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTableWorkoutBodyParts.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTableWorkoutBodyParts.put("name", TableInfo.Column("name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTableWorkoutBodyParts.put("cover", TableInfo.Column("cover", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTableWorkoutBodyParts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTableWorkoutBodyParts: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTableWorkoutBodyParts: TableInfo = TableInfo("table_workout_body_parts",
            _columnsTableWorkoutBodyParts, _foreignKeysTableWorkoutBodyParts,
            _indicesTableWorkoutBodyParts)
        val _existingTableWorkoutBodyParts: TableInfo =
            TableInfo.read(connection, "table_workout_body_parts")
        if (!_infoTableWorkoutBodyParts.equals(_existingTableWorkoutBodyParts)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |table_workout_body_parts(com.dranelia.method.data.local.entities.WorkoutBodyPartEntity).
              | Expected:
              |""".trimMargin() + _infoTableWorkoutBodyParts + """
              |
              | Found:
              |""".trimMargin() + _existingTableWorkoutBodyParts)
        }
        val _columnsTableWorkoutExerciseStyles: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTableWorkoutExerciseStyles.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTableWorkoutExerciseStyles.put("name", TableInfo.Column("name", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTableWorkoutExerciseStyles.put("cover", TableInfo.Column("cover", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTableWorkoutExerciseStyles: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTableWorkoutExerciseStyles: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTableWorkoutExerciseStyles: TableInfo = TableInfo("table_workout_exercise_styles",
            _columnsTableWorkoutExerciseStyles, _foreignKeysTableWorkoutExerciseStyles,
            _indicesTableWorkoutExerciseStyles)
        val _existingTableWorkoutExerciseStyles: TableInfo =
            TableInfo.read(connection, "table_workout_exercise_styles")
        if (!_infoTableWorkoutExerciseStyles.equals(_existingTableWorkoutExerciseStyles)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |table_workout_exercise_styles(com.dranelia.method.data.local.entities.WorkoutExerciseStyleEntity).
              | Expected:
              |""".trimMargin() + _infoTableWorkoutExerciseStyles + """
              |
              | Found:
              |""".trimMargin() + _existingTableWorkoutExerciseStyles)
        }
        val _columnsTableMinimalPrograms: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTableMinimalPrograms.put("programId", TableInfo.Column("programId", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTableMinimalPrograms.put("name", TableInfo.Column("name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTableMinimalPrograms.put("content", TableInfo.Column("content", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTableMinimalPrograms.put("cover4x5", TableInfo.Column("cover4x5", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTableMinimalPrograms.put("cover16x9", TableInfo.Column("cover16x9", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTableMinimalPrograms.put("cover1x1", TableInfo.Column("cover1x1", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTableMinimalPrograms.put("categoryIds", TableInfo.Column("categoryIds", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTableMinimalPrograms.put("isFreeProgram", TableInfo.Column("isFreeProgram",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTableMinimalPrograms: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTableMinimalPrograms: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTableMinimalPrograms: TableInfo = TableInfo("table_minimal_programs",
            _columnsTableMinimalPrograms, _foreignKeysTableMinimalPrograms,
            _indicesTableMinimalPrograms)
        val _existingTableMinimalPrograms: TableInfo =
            TableInfo.read(connection, "table_minimal_programs")
        if (!_infoTableMinimalPrograms.equals(_existingTableMinimalPrograms)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |table_minimal_programs(com.dranelia.method.data.local.entities.MinimalProgramEntity).
              | Expected:
              |""".trimMargin() + _infoTableMinimalPrograms + """
              |
              | Found:
              |""".trimMargin() + _existingTableMinimalPrograms)
        }
        val _columnsTableCacheMetadata: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTableCacheMetadata.put("tableName", TableInfo.Column("tableName", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTableCacheMetadata.put("lastUpdateTimestamp",
            TableInfo.Column("lastUpdateTimestamp", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTableCacheMetadata.put("isValid", TableInfo.Column("isValid", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTableCacheMetadata: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTableCacheMetadata: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTableCacheMetadata: TableInfo = TableInfo("table_cache_metadata",
            _columnsTableCacheMetadata, _foreignKeysTableCacheMetadata,
            _indicesTableCacheMetadata)
        val _existingTableCacheMetadata: TableInfo =
            TableInfo.read(connection, "table_cache_metadata")
        if (!_infoTableCacheMetadata.equals(_existingTableCacheMetadata)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |table_cache_metadata(com.dranelia.method.data.local.entities.MetadataEntity).
              | Expected:
              |""".trimMargin() + _infoTableCacheMetadata + """
              |
              | Found:
              |""".trimMargin() + _existingTableCacheMetadata)
        }
        val _columnsTablePreload: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTablePreload.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTablePreload.put("programCategories", TableInfo.Column("programCategories", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTablePreload.put("featuredPrograms", TableInfo.Column("featuredPrograms", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTablePreload.put("exerciseStyleWorkouts",
            TableInfo.Column("exerciseStyleWorkouts", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTablePreload.put("bodyPartWorkouts", TableInfo.Column("bodyPartWorkouts", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTablePreload: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTablePreload: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTablePreload: TableInfo = TableInfo("table_preload", _columnsTablePreload,
            _foreignKeysTablePreload, _indicesTablePreload)
        val _existingTablePreload: TableInfo = TableInfo.read(connection, "table_preload")
        if (!_infoTablePreload.equals(_existingTablePreload)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |table_preload(com.dranelia.method.data.local.entities.PreloadEntity).
              | Expected:
              |""".trimMargin() + _infoTablePreload + """
              |
              | Found:
              |""".trimMargin() + _existingTablePreload)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "table_user_programs",
        "table_ratings_and_testimonials", "table_current_program", "table_faqs", "edited_workouts",
        "table_programs", "table_program_categories", "table_recommended_programs",
        "table_workout_library", "table_workout_body_parts", "table_workout_exercise_styles",
        "table_minimal_programs", "table_cache_metadata", "table_preload")
  }

  public override fun clearAllTables() {
    super.performClear(false, "table_user_programs", "table_ratings_and_testimonials",
        "table_current_program", "table_faqs", "edited_workouts", "table_programs",
        "table_program_categories", "table_recommended_programs", "table_workout_library",
        "table_workout_body_parts", "table_workout_exercise_styles", "table_minimal_programs",
        "table_cache_metadata", "table_preload")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(WorkoutsDao::class, WorkoutsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(RatingsDao::class, RatingsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FAQDao::class, FAQDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CurrentProgramDao::class, CurrentProgramDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(UserProgramsDao::class, UserProgramsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ProgramsDao::class, ProgramsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ProgramCategoriesDao::class,
        ProgramCategoriesDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(RecommendedProgramsDao::class,
        RecommendedProgramsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(MinimalProgramDao::class, MinimalProgramDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(MetadataDao::class, MetadataDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PreloadDao::class, PreloadDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun getWorkoutsDao(): WorkoutsDao = _workoutsDao.value

  public override fun getRatingsDao(): RatingsDao = _ratingsDao.value

  public override fun getFAQDao(): FAQDao = _fAQDao.value

  public override fun getCurrentProgramDao(): CurrentProgramDao = _currentProgramDao.value

  public override fun getUserProgramsDao(): UserProgramsDao = _userProgramsDao.value

  public override fun getProgramsDao(): ProgramsDao = _programsDao.value

  public override fun getProgramCategoriesDao(): ProgramCategoriesDao = _programCategoriesDao.value

  public override fun getRecommendedProgramsDao(): RecommendedProgramsDao = _recommendedProgramsDao.value

  public override fun getMinimalProgramDao(): MinimalProgramDao = _minimalProgramDao.value

  public override fun getCacheMetadataDao(): MetadataDao = _metadataDao.value

  public override fun getPreloadDao(): PreloadDao = _preloadDao.value
}
