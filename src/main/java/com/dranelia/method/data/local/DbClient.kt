/*
 * Wraps the Room DAOs in suspend and Flow methods, and turns most write results into a Boolean. An
 * insert succeeds when no returned row id equals -1, and an update or delete succeeds when at
 * least one row changed. Reads hand the DAO flows straight through, so a collector receives a new
 * value each time Room sees the underlying table change. A few methods catch exceptions, log them
 * through printDebugStackTrace, and return false or an empty flow instead of throwing. The
 * metadata methods keep a timestamp and a validity flag for each table, which callers can check
 * before deciding whether cached rows need reloading.
 */
package com.dranelia.method.data.local


import com.dranelia.method.data.local.dao.RatingsAndReviewsEntity
import com.dranelia.method.data.local.entities.CurrentProgramEntity
import com.dranelia.method.data.local.entities.FAQsEntity
import com.dranelia.method.data.local.entities.MetadataEntity
import com.dranelia.method.data.local.entities.MinimalProgramEntity
import com.dranelia.method.data.local.entities.PreloadEntity
import com.dranelia.method.data.local.entities.ProgramCategoryEntity
import com.dranelia.method.data.local.entities.ProgramEntity
import com.dranelia.method.data.local.entities.RecommendedProgramEntity
import com.dranelia.method.data.local.entities.WorkoutBodyPartEntity
import com.dranelia.method.data.local.entities.WorkoutEntity
import com.dranelia.method.data.local.entities.WorkoutExerciseStyleEntity
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.EditedWorkout
import com.dranelia.method.model.UserProgram
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
/**
 * SQLite reports -1 as the row id when an insert writes no row, and each insert check below
 * compares against it.
 */
private const val INVALID_ROW_ID = -1L

class DbClient @Inject constructor(private val db: DraneliaDatabase) {

    /**
     * Uses the IO dispatcher with a SupervisorJob, so one failing async child does not cancel its
     * siblings. Only deleteAllProgramsAndCategories uses it.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    // PreLoadEntity Access
    fun getPreloadData(): Flow<PreloadEntity?> = db.getPreloadDao().getPreloadData()

    /**
     * Clears the stored preload data before inserting, then reports success when the insert's row
     * id is not -1.
     */
    suspend fun saveOrReplacePreloadData(entity: PreloadEntity): Boolean {
        db.getPreloadDao().deletePreloadData()
        return db.getPreloadDao().savePreloadData(entity) != INVALID_ROW_ID
    }

    /**
     * Returns true only when at least one row was deleted, so clearing an already empty table
     * returns false.
     */
    suspend fun clearPreloadData() = db.getPreloadDao().deletePreloadData() > 0

    // ProgramEntity Access
    // get
    fun getAllPrograms(): Flow<List<ProgramEntity>> = db.getProgramsDao().getAllPrograms()

    fun getProgramById(programId: String): Flow<ProgramEntity?>{
        return db.getProgramsDao().getProgramById(programId)
    }

    // update/insert
    suspend fun insertNewPrograms(entities: List<ProgramEntity>): Boolean {
        // An empty list gives true, because all() on an empty collection is true. A single -1
        // among, say, three row ids makes the whole result false.
        return  db.getProgramsDao().insertOrReplaceEntities(entities).all { rowId-> rowId != INVALID_ROW_ID }
    }

    suspend fun insertProgramEntity(entity: ProgramEntity): Boolean{
        return db.getProgramsDao().addEntity(entity) != INVALID_ROW_ID
    }

    suspend fun updateProgramEntity(entity: ProgramEntity): Boolean {
        // Returns false when the update changed no rows. Every update and delete below that
        // returns a Boolean follows the same rule.
        return db.getProgramsDao().updateProgramEntity(entity) > 0
    }

    // delete
    suspend fun deleteProgramEntityById(programId: String): Boolean{
        return db.getProgramsDao().deleteProgramById(programId) > 0
    }

    // ProgramCategoryEntity Access
    // get
    fun getAllProgramCategories(): Flow<List<ProgramCategoryEntity>> {
        return db.getProgramCategoriesDao().getAllProgramCategories()
    }

    fun getProgramCategoryById(categoryId: String): Flow<ProgramCategoryEntity?> {
        return db.getProgramCategoriesDao().getCategoryById(categoryId)
    }

    // update/insert
    suspend fun insertAllProgramCategories(entities: List<ProgramCategoryEntity>): Boolean {
        return db.getProgramCategoriesDao().insertAllCategories(entities).all { rowId -> rowId != INVALID_ROW_ID }
    }

    suspend fun updateProgramCategoryEntity(entity: ProgramCategoryEntity): Boolean{
        return db.getProgramCategoriesDao().updateProgramCategoryEntity(entity) > 0
    }

    // delete
    suspend fun deleteAllPrograms(): Boolean {
        return db.getProgramsDao().deleteAllPrograms() > 0
    }

    suspend fun deleteAllProgramCategories(): Boolean {
        return db.getProgramCategoriesDao().deleteAllCategories() > 0
    }

    /**
     * Deletes programs, minimal programs and categories in three concurrent tasks on the shared
     * scope, then waits for all three. It returns true only when each table lost at least one row.
     * For example, if categories were already empty, that task yields false and so does the
     * method, even though the other two tables were cleared. awaitAll rethrows the first task
     * exception; it is caught here, logged and turned into false, and rows already deleted stay
     * deleted.
     */
    suspend fun deleteAllProgramsAndCategories(): Boolean {
        return try {
            val tasks = listOf(
                scope.async(Dispatchers.IO) {
                    db.getProgramsDao().deleteAllPrograms() > 0
                },
                scope.async(Dispatchers.IO) {
                    db.getMinimalProgramDao().deleteAllEntities() > 0
                },
                scope.async(Dispatchers.IO) {
                    db.getProgramCategoriesDao().deleteAllCategories() > 0
                }
            )
            val results = tasks.awaitAll()

           return results.all { it }
        } catch (e: Exception) {
            printDebugStackTrace(e)

            false
        }
    }

    // RecommendedProgramsEntity Access
    fun getAllRecommendedPrograms(): Flow<List<RecommendedProgramEntity>> {
        return db.getRecommendedProgramsDao().getAllRecommendedPrograms()
    }

    suspend fun insertAllRecommendedPrograms(entities: List<RecommendedProgramEntity>): Boolean {
        return db.getRecommendedProgramsDao().insertRecommendedPrograms(entities).all { rowId -> rowId != INVALID_ROW_ID }
    }

    /**
     * The DAO's result is discarded, so callers get no success signal. The same holds for
     * deleteAllRatingsAndTestimonials, deleteAllMinimalProgramEntities and
     * deleteAllWorkoutBodyPartEntities.
     */
    suspend fun deleteAllRecommendedPrograms() {
        db.getRecommendedProgramsDao().deleteAllRecommendedPrograms()
    }

    // RatingsAndReviewsEntity Access
    fun getRatingsAndTestimonialsFromDb(): Flow<RatingsAndReviewsEntity?> {
        return db.getRatingsDao().getRatingsAndTestimonials()
    }

    suspend fun insertRatingsAndTestimonials(entity: RatingsAndReviewsEntity): Boolean {
        return db.getRatingsDao().insertRatingsAndTestimonials(entity) != INVALID_ROW_ID
    }

    suspend fun deleteAllRatingsAndTestimonials() {
        db.getRatingsDao().deleteAllRatingsAndTestimonials()
    }

    // FAQsEntity Access
    // get
    fun getFAQsByCoachId(coachId: Int): Flow<FAQsEntity?> {
        // An exception thrown by the DAO call is logged and replaced by emptyFlow(). That flow
        // completes without emitting, so a collector sees neither an entity nor null.
        return try {
            db.getFAQDao().getFAQsByCoachId(coachId)
        } catch (e: Exception) {
           printDebugStackTrace(e)
           emptyFlow()
        }
    }

    fun getAllFAQs(): Flow<List<FAQsEntity>> {
        return try {
            db.getFAQDao().getAllFAQs()
        } catch (e: Exception) {
            printDebugStackTrace(e)
            emptyFlow()
        }
    }

    // insert
    suspend fun saveFAQsEntity(faqsEntity: FAQsEntity): Boolean {
        return db.getFAQDao().insertFAQsEntity(faqsEntity) != INVALID_ROW_ID
    }

    suspend fun insertListOfFAQs(entities: List<FAQsEntity>): Boolean{
        return db.getFAQDao().insertListOfFAQs(entities).all { rowId -> rowId != INVALID_ROW_ID }
    }

    // delete
    suspend fun deleteAllFAQs(){
        // Failures are logged and swallowed, and the caller cannot tell whether any row was
        // removed.
        try {
            db.getFAQDao().deleteAllFAQs()
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    // CurrentProgramEntity Access
    // get
    fun getCurrentProgram(): Flow<CurrentProgramEntity?> {
        return db.getCurrentProgramDao().getCurrentProgram()
    }

    // insert
    suspend fun insertCurrentProgram(currentProgramEntity: CurrentProgramEntity): Boolean {
        return db.getCurrentProgramDao().insertCurrentProgram(currentProgramEntity) != INVALID_ROW_ID
    }

    // delete
    suspend fun deleteCurrentProgram(): Boolean {
        return db.getCurrentProgramDao().deleteCurrentProgram() > 0
    }

    // UserProgram Access
    // get
    fun getUserPrograms(): Flow<List<UserProgram>?> {
        return db.getUserProgramsDao().getUserPrograms()
    }

    // insert
    suspend fun insertUserPrograms(userPrograms: List<UserProgram>): Boolean {
        // The DAO may return a null list. A null list, like any -1 row id, gives false, because
        // only an exact true passes the == true check. An empty non-null list gives true.
        return db.getUserProgramsDao().insertUserPrograms(userPrograms)?.all { rowId -> rowId != INVALID_ROW_ID } == true
    }

    // delete
    suspend fun deleteUserProgramById(programId: String): Boolean{
        return db.getUserProgramsDao().deleteUserProgramById(programId) > 0
    }

    suspend fun deleteUserPrograms(): Boolean {
        return db.getUserProgramsDao().deleteUserPrograms() > 0
    }

    // MinimalProgram Access
    // get
    fun getMinimalProgramEntities(): Flow<List<MinimalProgramEntity>> {
        return db.getMinimalProgramDao().getAllEntities()
    }

    fun getMinimalProgramById(programId: String): Flow<MinimalProgramEntity?> {
        return db.getMinimalProgramDao().getMinimalProgramById(programId)
    }

    // update/insert
    suspend fun insertMinimalProgramEntities(entities: List<MinimalProgramEntity>): Boolean {
        return db.getMinimalProgramDao().insertAllEntities(entities).all{ rowId -> rowId != INVALID_ROW_ID}
    }

    suspend fun addNewMinimalProgramEntity(entity: MinimalProgramEntity): Boolean{
        return db.getMinimalProgramDao().addEntity(entity) != INVALID_ROW_ID
    }

    suspend fun updateMinimalProgramEntity(entity: MinimalProgramEntity): Boolean{
        return db.getMinimalProgramDao().updateMinimalProgram(entity) > 0
    }

    // delete
    suspend fun deleteAllMinimalProgramEntities(){
       db.getMinimalProgramDao().deleteAllEntities()
    }

    suspend fun deleteMinimalProgramEntityById(programId: String): Boolean{
        return db.getMinimalProgramDao().deleteEntityById(programId) > 0
    }

    // Workout Access
    // get
    fun getAllWorkoutEntities(): Flow<List<WorkoutEntity>> {
        return db.getWorkoutsDao().getAllWorkoutEntities()
    }

    fun getAllWorkoutBodyPartEntities(): Flow<List<WorkoutBodyPartEntity>> {
        return db.getWorkoutsDao().getAllWorkoutBodyPartEntities()
    }

    fun getAllWorkoutExerciseStyleEntities(): Flow<List<WorkoutExerciseStyleEntity>> {
        return db.getWorkoutsDao().getAllWorkoutExerciseStyleEntities()
    }

    // update/insert
    suspend fun insertAllWorkoutEntities(workouts: List<WorkoutEntity>): Boolean {
        return db.getWorkoutsDao().saveAllWorkoutEntities(workouts).all { rowId -> rowId != INVALID_ROW_ID }
    }

    suspend fun insertWorkoutBodyPartEntities(workouts: List<WorkoutBodyPartEntity>): Boolean {
        return db.getWorkoutsDao().saveAllWorkoutBodyPartEntities(workouts).all { rowId -> rowId != INVALID_ROW_ID }
    }

    suspend fun insertWorkoutExerciseStyleEntities(workouts: List<WorkoutExerciseStyleEntity>): Boolean{
        return db.getWorkoutsDao().saveAllWorkoutExerciseStyleEntities(workouts).all{ rowId -> rowId != INVALID_ROW_ID}
    }

    suspend fun addNewWorkoutEntity(newEntity: WorkoutEntity): Boolean {
        return db.getWorkoutsDao().addNewWorkoutEntity(newEntity) != INVALID_ROW_ID
    }

    suspend fun updateWorkoutEntity(editedWorkout: WorkoutEntity): Boolean{
        return db.getWorkoutsDao().updateWorkout(editedWorkout) > 0
    }


    // delete
    suspend fun deleteAllWorkoutEntities(): Boolean {
        return db.getWorkoutsDao().deleteAllWorkoutEntities() > 0
    }

    suspend fun deleteWorkoutEntityById(workoutId: String): Boolean{
        return db.getWorkoutsDao().deleteWorkoutEntityById(workoutId) > 0
    }

    suspend fun deleteAllWorkoutBodyPartEntities() {
        db.getWorkoutsDao().deleteAllWorkoutBodyPartEntities()
    }

    suspend fun deleteAllWorkoutExerciseStyleEntities(): Boolean{
        return db.getWorkoutsDao().deleteAllWorkoutExerciseStyleEntities() > 0
    }

    // UserEditedWorkouts Access
    // get
    fun getEditedWorkoutIfExists(workoutId: String): EditedWorkout? {
        return db.getWorkoutsDao().getEditedWorkoutIfExists(workoutId)
    }

    // insert
    suspend fun saveEditedWorkout(editedWorkout: EditedWorkout): Boolean {
        // Success here means only that no exception was thrown; no row id or count is checked. Any
        // exception is logged and becomes false.
        try {
            db.getWorkoutsDao().saveEditedWorkout(editedWorkout)
            return true
        } catch (e: Exception) {
           printDebugStackTrace(e)
            return false
        }
    }

    // delete
    suspend fun deleteEditedWorkout(id: String): Boolean {
        return db.getWorkoutsDao().deleteEditedWorkout(id) > 0
    }

    suspend fun getMetadataOfTable(tableName: String): MetadataEntity? {
        return db.getCacheMetadataDao().getMetadataForTable(tableName)
    }

    suspend fun insertMetadata(metadata: MetadataEntity): Boolean {
        return db.getCacheMetadataDao().insertMetadata(metadata) != INVALID_ROW_ID
    }

    suspend fun updateMetadata(metadata: MetadataEntity): Boolean {
        return db.getCacheMetadataDao().updateMetadata(metadata) > 0
    }
    fun getLastUpdateTimeStamp(tableName: String): Flow<Long?> {
        return db.getCacheMetadataDao().getTimestamp(tableName)
    }

    suspend fun updateTimeStampLastUpdateTable(tableName: String, timeStamp: Long): Boolean {
        return db.getCacheMetadataDao().updateTimestamp(tableName, timeStamp) > 0
    }

    // A missing metadata row counts as an invalid cache
    suspend fun isValidCache(tableName: String): Boolean {
        // A stored false also maps to false, so a cache counts as valid only when the DAO returns
        // exactly true.
        return db.getCacheMetadataDao().isValidCache(tableName) == true
    }

    suspend fun updateValidCache(tableName: String, isValid: Boolean): Boolean{
        return db.getCacheMetadataDao().updateValidCache(tableName, isValid) > 0
    }

    /**
     * Returns false when there was no metadata row for tableName to remove.
     */
    suspend fun clearMetadata(tableName: String): Boolean{
        return db.getCacheMetadataDao().clearMetadataByTableName(tableName) > 0
    }

    // Clear all tables
    fun clearAllData() {
        // Room's clearAllTables empties every table in the database and blocks the caller, so it
        // has to run off the main thread. AppCache is left untouched.
        db.clearAllTables()
    }
}
