/*
 * Builds exercise requests and forwards them to the repository: swaps pass through as they are,
 * while custom creation serialises the exercise with Gson and optionally attaches a Base64 cover
 * read from disk. The cover is read and encoded inside the suspend call, before the repository
 * Flow is returned.
 */
package com.dranelia.method.domain.usecase.exercise

import arrow.core.Either
import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.api.request.CreateCustomExerciseRequest
import com.dranelia.method.api.request.SwapExerciseRequest
import com.dranelia.method.data.remote.repository.exercise.ExerciseRepository
import com.dranelia.method.domain.exercise.model.OwnExerciseList
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.Exercise
import com.google.gson.Gson
import java.io.File
import java.util.Base64
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class ExerciseUseCaseImpl @Inject constructor(
    private val gson: Gson,
    private val exerciseMigrationRepository: ExerciseRepository,
) : ExerciseUseCase {

    override suspend fun switchExercise(
        exerciseId: Int,
        workoutId: String,
        exerciseIndex: String,
        isHomeWorkout: Int
    ): Flow<Either<ApiError, List<Exercise>>> {
        return exerciseMigrationRepository.switchExercise(
            SwapExerciseRequest(
                exerciseId = exerciseId,
                workoutId = workoutId,
                exerciseIndex = exerciseIndex,
                isHomeWorkout = isHomeWorkout
            )
        )
    }

    override suspend fun createCustomExercise(
        exerciseName: String,
        exerciseDescription: String?,
        exerciseCover: String?,
        bodyPartId: Int?,
        exerciseTypeId: Int?
    ): Flow<Either<ApiError, List<Exercise>>> {

        // exerciseList holds a JSON array with exactly one entry, built from the four caller
        // fields.
        val request = CreateCustomExerciseRequest().apply {
            exerciseList = gson.toJson(
                listOf(
                    OwnExerciseList(
                        name = exerciseName,
                        note = exerciseDescription,
                        bodyPartId = bodyPartId,
                        exerciseTypeId = exerciseTypeId
                    )
                )
            )
        }

        val file = convertFileToBase64(exerciseCover)

        // Cover fields stay unset unless a file was found and encoded.
        file?.let {
            request.apply {
                exerciseCoverBase64 = file
                // The name is suffixed with the current epoch milliseconds.
                exerciseCoverName = "android_exercise_cover_${System.currentTimeMillis()}"
            }
        }

        return exerciseMigrationRepository.createCustomExercise(rqt = request)
    }

    /**
     * Returns null for a null path, a missing file, or an exception while building or checking the
     * File; otherwise returns the whole file's bytes as standard Base64.
     */
    private fun convertFileToBase64(filePath: String?): String? {
        filePath ?: return null
        val file = try {
            val file = File(filePath)
            if (file.exists()) {
                file
            } else {
                null
            }
        } catch (e: Exception) {
            printDebugStackTrace(e)
            null
        }

        file ?: return null

        // The read sits outside the try, so an I/O failure here reaches the caller instead of
        // becoming null.
        val byteArray = file.readBytes()
        return Base64.getEncoder().encodeToString(byteArray)
    }
}
