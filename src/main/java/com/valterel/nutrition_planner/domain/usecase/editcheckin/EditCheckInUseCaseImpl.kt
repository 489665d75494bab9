/*
 * Builds the server requests behind editing a check-in and fetches the compliance rating for the
 * current week. Both edit methods gather the same text fields from the screen model and from the
 * shared DietManager state (macros, goal), then weight, measurements as JSON, ratings, notes and
 * existing photos. They differ in how images travel: one packs them into the same string-keyed
 * map, the other sends them as separate multipart parts beside it. Both write the chosen
 * measurement unit through DietDataManager while the fields are being assembled, before the
 * returned flow is collected. Repository results arrive as Flows of Either.
 */
package com.valterel.nutrition_planner.domain.usecase.editcheckin

import arrow.core.Either
import com.valterel.nutrition_planner.data.repository.editcheckin.EditCheckInRepository
import com.valterel.nutrition_planner.domain.request.ComplianceRatingRequest
import com.valterel.nutrition_planner.uimodel.editcheckin.CheckInUiModel
import com.valterel.nutrition_planner.uimodel.editcheckin.ComplianceRatingUiModel
import com.valterel.nutrition_planner.uimodel.editcheckin.toComplianceRatingUiModel
import com.valterel.nutrition_planner.utils.ApiError
import com.valterel.nutrition_planner.utils.DateTimeHelper
import com.valterel.nutrition_planner.utils.DietDataManager
import com.valterel.nutrition_planner.utils.DietManager
import com.valterel.nutrition_planner.utils.NPApiClient
import com.valterel.nutrition_planner.utils.NpUtils
import com.dranelia.method.common.dataHelper.extensions.primitiveData.roundToIntOrNull
import com.google.gson.Gson
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import okhttp3.MultipartBody
import okhttp3.RequestBody

class EditCheckInUseCaseImpl @Inject constructor(
  private val repository: EditCheckInRepository,
  private val gson: Gson
) : EditCheckInUseCase {

  /**
   * The week range is computed here, when the method is called, not when the flow is collected, so
   * a flow collected later still asks for that week. Either.map converts only a successful value
   * into the UI model; an ApiError passes through unchanged.
   */
  override fun fetchComplianceRatingV2(): Flow<Either<ApiError, ComplianceRatingUiModel>> {
    val request = getComplianceRatingRequest()
    return repository.getComplianceRatingV2(
      request.localStartDate, request.localEndDate, request.startDate, request.endDate
    ).map { either -> either.map { it.toComplianceRatingUiModel() } }

  }

  override fun editCheckIn(
    uiData: CheckInUiModel,
    imageRequestBodyList: List<RequestBody>
  ): Flow<Either<ApiError, Unit>> {
    // Each key becomes a multipart part name, so with three images the map gets attachs[0],
    // attachs[1] and attachs[2] beside the text fields.
    val fields = hashMapOf<String, RequestBody>().apply {
      set("action", NPApiClient.toRequestBody("edit_check_in"))
      set("device", NPApiClient.toRequestBody("android"))
      set("auth_key", NPApiClient.toRequestBody(NPApiClient.authKey))
      set("checkin_index", NPApiClient.toRequestBody(uiData.checkInIndex.toString()))
      // The file name is carried inside the part name of the multipart map
      imageRequestBodyList.forEachIndexed { index, requestBodyItem ->
        set(
          "attachs[$index]\"; filename=\"${NpUtils.createUniqueKeyString()}.jpg\"",
          requestBodyItem
        )
      }
      // The four macro fields are sent only when both nutritionInfo and its total are present. Any
      // value for which roundToIntOrNull yields null is sent as "0".
      DietManager.instance.nutritionInfo?.total?.let { macros ->
        set("calories", NPApiClient.toRequestBody((macros.calories.roundToIntOrNull() ?: 0).toString()))
        set("protein", NPApiClient.toRequestBody((macros.protein.roundToIntOrNull() ?: 0).toString()))
        set("carbs", NPApiClient.toRequestBody((macros.carbs.roundToIntOrNull() ?: 0).toString()))
        set("fat", NPApiClient.toRequestBody((macros.fat.roundToIntOrNull() ?: 0).toString()))
      }

      // The goal field is left out when there is no current goal or it has no id.
      DietManager.instance.currentGoal?.id?.let { set("goal", NPApiClient.toRequestBody(it.toString())) }
      set("weight", NPApiClient.toRequestBody(uiData.newWeight.weight.text))
      set("weight_type", NPApiClient.toRequestBody(uiData.newWeight.unit))

      // The unit is stored before any request is sent, so it is kept even if the request later
      // fails.
      val mUnit = uiData.measurement.unit.value
      DietDataManager.instance.saveJson(mUnit, "measurementsUnit")

      // Only filled-in measurements are listed, always in the order arm, thigh, waist, hip, neck,
      // chest, and every entry shares the one unit. With only waist set to 80 and unit cm, the
      // JSON array holds one object with name waist, unit cm and value 80; with every field blank
      // it is an empty array.
      val measurementList = arrayListOf<HashMap<String, Any>>()
      if (uiData.measurement.arm.text.isNotBlank()) measurementList.add(hashMapOf<String, Any>().apply {
        put("name", "arm");put("unit", mUnit);put(
        "value", uiData.measurement.arm.text
      )
      })
      if (uiData.measurement.thigh.text.isNotBlank()) measurementList.add(hashMapOf<String, Any>().apply {
        put("name", "thigh");put("unit", mUnit);put(
        "value", uiData.measurement.thigh.text
      )
      })
      if (uiData.measurement.waist.text.isNotBlank()) measurementList.add(hashMapOf<String, Any>().apply {
        put("name", "waist");put("unit", mUnit);put(
        "value", uiData.measurement.waist.text
      )
      })
      if (uiData.measurement.hip.text.isNotBlank()) measurementList.add(hashMapOf<String, Any>().apply {
        put("name", "hip");put("unit", mUnit);put(
        "value", uiData.measurement.hip.text
      )
      })
      if (uiData.measurement.neck.text.isNotBlank()) measurementList.add(hashMapOf<String, Any>().apply {
        put("name", "neck");put("unit", mUnit);put(
        "value", uiData.measurement.neck.text
      )
      })
      if (uiData.measurement.chest.text.isNotBlank()) measurementList.add(hashMapOf<String, Any>().apply {
        put("name", "chest");put("unit", mUnit);put(
        "value", uiData.measurement.chest.text
      )
      })
      set("measurements", NPApiClient.toRequestBody(gson.toJson(measurementList).toString()))
      set("sleep_rating", NPApiClient.toRequestBody(uiData.sleepQuality.toString()))
      set("energy_rating", NPApiClient.toRequestBody(uiData.mood.toString()))
      set("appetite_rating", NPApiClient.toRequestBody(uiData.appetite.toString()))
      // Notes are left out entirely when blank or whitespace-only, rather than sent as an empty
      // string.
      if (uiData.descriptionYourGoal.text.isNotBlank()) set(
        "diet_notes", NPApiClient.toRequestBody(uiData.descriptionYourGoal.text)
      )

      // Photos already on the check-in are sent as a JSON list in addition to the new attachments.
      val photoInitJson = gson.toJson(uiData.listPhotoInit)
      set("existing_photoes", NPApiClient.toRequestBody(photoInitJson))

    }
    // The built map is the whole request body; the repository flow is returned unchanged.
    return repository.editCheckIn(fields)
  }

  /**
   * Same fields as editCheckIn, but the auth key is read from DietDataManager and the images go as
   * separate parts instead of map entries.
   */
  override fun editCheckInDotNet(
    uiData: CheckInUiModel,
    imageRequestBodyList: List<RequestBody>
  ): Flow<Either<ApiError, Unit>> {
    val fields = hashMapOf<String, RequestBody>().apply {
      set("action", NPApiClient.toRequestBody("edit_check_in"))
      set("device", NPApiClient.toRequestBody("android"))
      set("auth_key", NPApiClient.toRequestBody(DietDataManager.authKey))
      set("checkin_index", NPApiClient.toRequestBody(uiData.checkInIndex.toString()))
    }

    val parts = mutableListOf<MultipartBody.Part>()
    // Each image becomes a form-data part named attachs followed by its zero-based index, with its
    // own unique .jpg file name.
    imageRequestBodyList.forEachIndexed { index, requestBodyItem ->
      parts.add(
        MultipartBody.Part.createFormData(
          "attachs[$index]",
          "${NpUtils.createUniqueKeyString()}.jpg",
          requestBodyItem
        )
      )
    }
    // Same macro rule as in editCheckIn: present only when a total exists, and "0" wherever
    // rounding yields null.
    DietManager.instance.nutritionInfo?.total?.let { macros ->
      fields["calories"] = NPApiClient.toRequestBody((macros.calories.roundToIntOrNull() ?: 0).toString())
      fields["protein"] = NPApiClient.toRequestBody((macros.protein.roundToIntOrNull() ?: 0).toString())
      fields["carbs"] = NPApiClient.toRequestBody((macros.carbs.roundToIntOrNull() ?: 0).toString())
      fields["fat"] = NPApiClient.toRequestBody((macros.fat.roundToIntOrNull() ?: 0).toString())
    }

    DietManager.instance.currentGoal?.id?.let { fields["goal"] = NPApiClient.toRequestBody(it.toString()) }

    fields["weight"] = NPApiClient.toRequestBody(uiData.newWeight.weight.text)
    fields["weight_type"] = NPApiClient.toRequestBody(uiData.newWeight.unit)

    // As in editCheckIn, the unit is stored while the request is being built.
    val mUnit = uiData.measurement.unit.value
    DietDataManager.instance.saveJson(mUnit, "measurementsUnit")

    // Values are typed Any? here, so the entries may hold a null unit; the inclusion rules and
    // order match editCheckIn.
    val measurementList = arrayListOf<HashMap<String, Any?>>()
    if (uiData.measurement.arm.text.isNotBlank()) measurementList.add(hashMapOf<String, Any?>().apply {
      put(
        "name", "arm"
      );put("unit", mUnit);put("value", uiData.measurement.arm.text)
    })
    if (uiData.measurement.thigh.text.isNotBlank()) measurementList.add(hashMapOf<String, Any?>().apply {
      put(
        "name", "thigh"
      );put("unit", mUnit);put("value", uiData.measurement.thigh.text)
    })
    if (uiData.measurement.waist.text.isNotBlank()) measurementList.add(hashMapOf<String, Any?>().apply {
      put(
        "name", "waist"
      );put("unit", mUnit);put("value", uiData.measurement.waist.text)
    })
    if (uiData.measurement.hip.text.isNotBlank()) measurementList.add(hashMapOf<String, Any?>().apply {
      put(
        "name", "hip"
      );put("unit", mUnit);put("value", uiData.measurement.hip.text)
    })
    if (uiData.measurement.neck.text.isNotBlank()) measurementList.add(hashMapOf<String, Any?>().apply {
      put(
        "name", "neck"
      );put("unit", mUnit);put("value", uiData.measurement.neck.text)
    })
    if (uiData.measurement.chest.text.isNotBlank()) measurementList.add(hashMapOf<String, Any?>().apply {
      put(
        "name", "chest"
      );put("unit", mUnit);put("value", uiData.measurement.chest.text)
    })

    fields["measurements"] = NPApiClient.toRequestBody(gson.toJson(measurementList).toString())
    fields["sleep_rating"] = NPApiClient.toRequestBody(uiData.sleepQuality.toString())
    fields["energy_rating"] = NPApiClient.toRequestBody(uiData.mood.toString())
    fields["appetite_rating"] = NPApiClient.toRequestBody(uiData.appetite.toString())
    // As in editCheckIn, blank notes are omitted.
    if (uiData.descriptionYourGoal.text.isNotBlank()) fields["diet_notes"] =
      NPApiClient.toRequestBody(uiData.descriptionYourGoal.text)

    val photoInitJson = gson.toJson(uiData.listPhotoInit)
    fields["existing_photoes"] = NPApiClient.toRequestBody(photoInitJson)

    // The image parts and the text map are handed over separately, matching the repository's
    // two-argument call.
    return repository.editCheckInDotNet(
      parts, fields
    )
  }

  // Current week range: Monday 00:00:00 to the following Sunday 23:59:59
  private fun getComplianceRatingRequest(): ComplianceRatingRequest {
    // Setting DAY_OF_WEEK to Monday with a Monday-first week moves back to that week's Monday. A
    // Sunday therefore maps to the Monday six days earlier, not the next day.
    val calendar = Calendar.getInstance().apply {
      time = Date()
      set(Calendar.HOUR_OF_DAY, 0)
      set(Calendar.MINUTE, 0)
      set(Calendar.SECOND, 0)
      firstDayOfWeek = Calendar.MONDAY
      set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
    }
    val startDateCal = calendar.time
    // From Monday 00:00:00, adding seven days gives the next Monday 00:00:00, and subtracting one
    // second gives Sunday 23:59:59.
    calendar.add(Calendar.DAY_OF_YEAR, 7)
    calendar.add(Calendar.SECOND, -1)
    val endDateCal = calendar.time
    // The same two instants are formatted twice, once in the device's default zone and once in
    // GMT, and both pairs go into the request.
    val localStartDate = DateTimeHelper.formatDate(startDateCal);
    val localEndDate = DateTimeHelper.formatDate(endDateCal)
    val startDate = DateTimeHelper.formatDate(startDateCal, timeZoneId = "GMT");
    val endDate = DateTimeHelper.formatDate(endDateCal, timeZoneId = "GMT")
    return ComplianceRatingRequest(
      localStartDate, localEndDate, startDate, endDate
    )
  }

}
