// Stand-in backend (see BackendServer.kt): the nutrition planner's endpoints, for its .NET API
// (np-dotnet/<path>, NPDraneliaDotNetApi) and its PHP API (index.php, /api/v3/index.php and
// /api/v3/food.php with an "action" field, ApiInterface). Data lives in BackendServer.data under
// "nutrition": the food database, the visual-portion descriptions and, per user (by auth key), the
// diet setup, the logged days, the check-ins and the actionable goals.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

object NutritionHandlers {

    private const val DATE_PATTERN = "dd-MM-yyyy"

    /** Actions and the handler each runs; every one is served under each API's own form. */
    private val actions: Map<String, (Request) -> Response> = mapOf(
        "fetch_meal_data_v2" to ::fetchMealData,
        "add_meal_day_v2" to ::saveDay,
        "add_meal" to ::addVisualMeal,
        "complete_meal" to ::completeVisualMeal,
        "delete_meal" to ::deleteVisualMeal,
        "get_previous_meal" to ::previousMeals,
        "get_food_list" to ::foodList,
        "create_food_item" to ::createFood,
        "delete_food" to ::deleteFood,
        "report_food" to ::reportFood,
        "current_dietsetup_v2" to ::currentSetup,
        "updated_onboarding_v2" to ::generatePlan,
        "update_diet_setup_v2" to ::saveSetup,
        "adjust_calories" to ::adjustCalories,
        "adjust_aggressive_fatloss_macro" to ::adjustAggressiveFatLoss,
        "actionable_goals" to ::actionableGoals,
        "check_in" to ::checkIn,
        "get_check_in" to ::getCheckIns,
        "edit_check_in" to ::editCheckIn,
        "delete_check_in" to ::deleteCheckIn,
        "compilance_rating_v2" to ::complianceRating,
        "update_suggestion_time" to ::updateSuggestionTime,
    )

    fun register(server: BackendServer) {
        actions.forEach { (action, handler) ->
            server.route("POST np-dotnet/$action") { handler(it) }
            server.route("np-php/index.php:$action") { handler(it) }
            server.route("api/v3/index.php:$action") { handler(it) }
            server.route("api/v3/food.php:$action") { handler(it) }
        }
        // The older food search (NPDraneliaApi) goes to the AWS API.
        server.route("POST np-aws/get_food_list") { foodList(it) }
        // Multipart PHP calls (check-in, edit check-in) carry their action inside the parts.
        server.route("POST np-php/index.php") { request ->
            val action = multipart(request)["action"]?.text
            actions[action]?.invoke(request) ?: BackendServer.error(404, "no action $action")
        }
        server.seeders += ::relativeDates
    }

    /**
     * The seed gives its dates as days before the day it is seeded ("days_ago" of a check-in, "setup_days_ago"
     * of a user), so the check-ins fall in the same weeks before today whatever day it is.
     */
    private fun relativeDates(seed: JsonObject) {
        val users = seed.obj("nutrition")?.obj("users") ?: return
        users.entrySet().map { it.value.asJsonObject }.forEach { user ->
            user.remove("setup_days_ago")?.let { user.addProperty("setup_time", now() - it.asLong * 86_400) }
            user.arr("check_ins").map { it.asJsonObject }.forEach { checkIn ->
                checkIn.remove("days_ago")?.let { checkIn.addProperty("time", now() - it.asLong * 86_400) }
            }
        }
    }

    // region plumbing

    private val data: JsonObject
        get() = BackendServer.data.getAsJsonObject("nutrition")
            ?: JsonObject().also { BackendServer.data.add("nutrition", it) }

    private fun ok(payload: JsonElement = JsonObject(), message: String = "Success"): Response =
        BackendServer.ok(JsonObject().apply {
            addProperty("success", 1)
            addProperty("message", message)
            add("data", payload)
        })

    private fun fail(message: String): Response = BackendServer.ok(JsonObject().apply {
        addProperty("success", 0)
        addProperty("message", message)
        add("data", JsonNull.INSTANCE)
    })

    private fun header(request: Request, name: String): String? =
        request.headers.entries.firstOrNull { it.key.equals(name, true) }?.value

    /** One part of a multipart body: its text, and the file name when it is a file. */
    private class Part(val text: String, val fileName: String?)

    private fun multipart(request: Request): Map<String, Part> {
        val type = header(request, "Content-Type") ?: return emptyMap()
        val boundary = type.substringAfter("boundary=", "").trim('"').takeIf { it.isNotEmpty() } ?: return emptyMap()
        return request.body.split("--$boundary").mapNotNull { chunk ->
            val part = chunk.removePrefix("\r\n")
            val head = part.substringBefore("\r\n\r\n", "")
            if (head.isEmpty()) return@mapNotNull null
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            val fileName = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            name to Part(part.substringAfter("\r\n\r\n").removeSuffix("\r\n"), fileName)
        }.toMap()
    }

    /** A field from the url-encoded form, the JSON body, the query or the multipart parts. */
    private fun field(request: Request, name: String): String? =
        request.param(name) ?: multipart(request)[name]?.text

    /** The signed-in user's key: the auth_key field, else the Authorization header. */
    private fun authKey(request: Request): String? =
        field(request, "auth_key")?.takeIf { it.isNotBlank() }
            ?: header(request, "Authorization")?.removePrefix("Bearer ")?.trim()?.takeIf { it.isNotBlank() }

    /** The user's nutrition record, made empty on first use; null without a key. */
    private fun user(request: Request): JsonObject? {
        val key = authKey(request) ?: return null
        val users = data.getAsJsonObject("users") ?: JsonObject().also { data.add("users", it) }
        return users.getAsJsonObject(key) ?: JsonObject().also { users.add(key, it) }
    }

    /** The app's own user id for this key (users in the shared seed), or the key itself. */
    private fun userId(request: Request): String {
        val key = authKey(request).orEmpty()
        val appUser = BackendServer.data.getAsJsonArray("users")?.map { it.asJsonObject }
            ?.firstOrNull { it.str("auth_key") == key }
        return appUser?.str("id") ?: key
    }

    private inline fun withUser(request: Request, block: (JsonObject) -> Response): Response {
        val user = user(request) ?: return fail("Authentication key not supplied. Login again")
        return block(user)
    }

    private fun JsonObject.str(name: String): String? =
        get(name)?.takeIf { !it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }

    private fun JsonObject.num(name: String): Double =
        get(name)?.takeIf { it.isJsonPrimitive }?.asString?.toDoubleOrNull() ?: 0.0

    private fun JsonObject.obj(name: String): JsonObject? = get(name)?.takeIf { it.isJsonObject }?.asJsonObject

    private fun JsonObject.arr(name: String): JsonArray =
        get(name)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray().also { add(name, it) }

    private fun parse(text: String?): JsonElement? =
        text?.takeIf { it.isNotBlank() }?.let { runCatching { JsonParser.parseString(it) }.getOrNull() }

    private fun macros(calories: Double, protein: Double, carbs: Double, fat: Double) = JsonObject().apply {
        addProperty("calories", round1(calories))
        addProperty("protein", round1(protein))
        addProperty("carbs", round1(carbs))
        addProperty("fat", round1(fat))
    }

    private fun round1(value: Double) = (value * 10).roundToInt() / 10.0

    private fun now() = System.currentTimeMillis() / 1000

    // endregion

    // region diet setup and plan

    private val activityFactors = listOf(1.2, 1.375, 1.55, 1.725, 1.9)

    /** Grams of protein per kg of body weight for each protein preference id. */
    private val proteinPerKg = mapOf("0" to 2.0, "1" to 1.6, "2" to 2.4, "3" to 2.8)

    /** Share of calories from fat for each carbs preference (low, balanced, high carbs). */
    private val fatShare = listOf(0.35, 0.25, 0.20)

    private fun weightKg(info: JsonObject?): Double {
        val value = info?.str("value")?.toDoubleOrNull() ?: return 0.0
        return if (info.str("unit") == "kg") value else value * 0.45359237
    }

    private fun heightCm(info: JsonObject?): Double {
        val value = info?.str("value")?.toDoubleOrNull() ?: return 0.0
        return if (info.str("unit") == "cm") value else value * 2.54
    }

    /**
     * The plan a setup gives: Mifflin-St Jeor resting energy times the activity factor, changed by
     * the goal's percentage (goal_type, e.g. "-20" is 20% below maintenance); protein from body
     * weight and preference, fat from the carbs preference, carbs the rest.
     */
    private fun calculate(setup: JsonObject): JsonObject {
        val kg = weightKg(setup.obj("weight"))
        val cm = heightCm(setup.obj("height"))
        val age = setup.str("age")?.toDoubleOrNull() ?: 30.0
        val female = setup.str("gender") == "female"
        val resting = 10 * kg + 6.25 * cm - 5 * age + if (female) -161 else 5
        val activity = setup.str("activity_level")?.toIntOrNull()?.coerceIn(0, 4) ?: 2
        val maintenance = resting * activityFactors[activity]
        val goalPercent = setup.str("goal_type")?.toDoubleOrNull() ?: 0.0
        val calories = (maintenance * (1 + goalPercent / 100)).roundToInt().toDouble()
        val protein = (kg * (proteinPerKg[setup.str("protein_preferences")] ?: 2.0)).roundToInt().toDouble()
        val carbsPref = setup.str("carbs_preferences")?.toIntOrNull()?.coerceIn(0, 2) ?: 1
        val fat = (calories * fatShare[carbsPref] / 9).roundToInt().toDouble()
        val carbs = ((calories - protein * 4 - fat * 9) / 4).coerceAtLeast(0.0).roundToInt().toDouble()
        val meals = setup.str("no_of_meals")?.toIntOrNull()?.takeIf { it > 0 } ?: 3
        val total = macros(calories, protein, carbs, fat)
        val meal = macros(calories / meals, protein / meals, carbs / meals, fat / meals)
        val percentage = JsonObject().apply {
            val sum = (protein * 4 + carbs * 4 + fat * 9).takeIf { it > 0 } ?: 1.0
            addProperty("protein", (protein * 4 / sum * 100).roundToInt())
            addProperty("carbs", (carbs * 4 / sum * 100).roundToInt())
            addProperty("fat", (fat * 9 / sum * 100).roundToInt())
        }
        return JsonObject().apply {
            addProperty("activity_level", activity)
            addProperty("carbs_preferences", carbsPref)
            addProperty("no_of_meals", meals)
            addProperty("maintenance_calories", maintenance.roundToInt())
            addProperty("min_calories", (calories * 0.8).roundToInt())
            addProperty("max_calories", (calories * 1.2).roundToInt())
            add("total", total)
            add("meal", meal)
            add("percentage", percentage)
        }
    }

    /** Hand-sized portions per meal: a palm of protein per 25 g, a fist of vegetables, and so on. */
    private fun visualPortions(calculation: JsonObject): JsonObject {
        val meals = calculation.num("no_of_meals").takeIf { it > 0 } ?: 3.0
        val total = calculation.obj("total") ?: JsonObject()
        fun portions(value: Double, size: Double) = ((value / size) * 2).roundToInt() / 2.0
        val day = JsonObject().apply {
            addProperty("protein", portions(total.num("protein"), 25.0))
            addProperty("carbs", portions(total.num("carbs"), 30.0))
            addProperty("fat", portions(total.num("fat"), 10.0))
            addProperty("vegetables", meals)
        }
        val perMeal = JsonObject().apply {
            listOf("protein", "carbs", "fat", "vegetables").forEach { addProperty(it, ((day.num(it) / meals) * 2).roundToInt() / 2.0) }
        }
        return JsonObject().apply {
            add("total", day)
            add("meal", perMeal)
            add("meta", data.obj("visual_meta")?.deepCopy() ?: JsonObject())
        }
    }

    /** The setup as the app sends it (setup_info), with its plan worked out. */
    private fun setupCalculation(setup: JsonObject): JsonObject {
        val calculation = calculate(setup)
        val goalType = setup.str("goal_type") ?: "0"
        return JsonObject().apply {
            add("personal_info", JsonObject().apply {
                addProperty("gender", setup.str("gender"))
                addProperty("age", setup.str("age"))
                add("height", setup.obj("height")?.deepCopy())
                add("weight", setup.obj("weight")?.deepCopy()?.apply {
                    val kg = weightKg(setup.obj("weight"))
                    addProperty("kg", round1(kg))
                    addProperty("lbs", round1(kg / 0.45359237))
                })
            })
            add("user_goal", JsonObject().apply {
                addProperty("goal_id", setup.str("nutrition_goal_id"))
                addProperty("goal_type", goalType.toIntOrNull() ?: 0)
            })
            add("nutrition_calculation", calculation)
            add("visual_portions", visualPortions(calculation))
            setup.obj("aggresivefatloss")?.let { add("aggresivefatloss", it.deepCopy()) }
            if (goalType == "-30") {
                // Aggressive fat loss: the same intake every day of the sample week.
                add("weekly_sample", JsonArray().apply { repeat(7) { add(calculation.obj("total")?.deepCopy()) } })
            }
        }
    }

    /** The plan in use: the user's own macros when set, else the worked-out one. */
    private fun planOf(user: JsonObject): JsonObject? {
        val setup = user.obj("setup") ?: return null
        return setup.obj("custom_macro")?.takeIf { it.obj("total") != null }
            ?: setup.obj("nutrition_calculation")?.takeIf { it.obj("total") != null }
            ?: calculate(setup).also { setup.add("nutrition_calculation", it) }
    }

    private fun generatePlan(request: Request): Response {
        val setup = parse(field(request, "setup_info"))?.takeIf { it.isJsonObject }?.asJsonObject
            ?: return fail("Setup information missing")
        return ok(setupCalculation(setup))
    }

    private fun saveSetup(request: Request): Response = withUser(request) { user ->
        val setup = parse(field(request, "setup_info"))?.takeIf { it.isJsonObject }?.asJsonObject
            ?: return@withUser fail("Setup information missing")
        // The plan the app shows is kept; without one it is worked out here.
        if (setup.obj("nutrition_calculation")?.obj("total") == null) {
            setup.add("nutrition_calculation", calculate(setup))
        }
        if (setup.obj("visual_portions") == null) {
            setup.add("visual_portions", visualPortions(setup.obj("nutrition_calculation")!!))
        }
        user.add("setup", setup)
        user.addProperty("setup_time", now())
        ok()
    }

    private fun currentSetup(request: Request): Response = withUser(request) { user ->
        val setup = user.obj("setup") ?: return@withUser ok(JsonObject().apply { add("dietData", JsonNull.INSTANCE) })
        val calculation = setup.obj("nutrition_calculation") ?: calculate(setup)
        val dietData = JsonObject().apply {
            add("check_in_preferences", setup.get("check_in_preferences")?.deepCopy())
            setup.obj("custom_macro")?.let { add("custom_macro", it.deepCopy()) }
            add("nutrition_calculation", calculation.deepCopy().apply {
                addProperty("activity_level", setup.str("activity_level")?.toIntOrNull() ?: 2)
                addProperty("carbs_preferences", setup.str("carbs_preferences")?.toIntOrNull() ?: 1)
                addProperty("no_of_meals", setup.str("no_of_meals")?.toIntOrNull() ?: 3)
                addProperty("no_of_workouts_days", 0)
                add("workout_days_in_week", JsonArray())
            })
            add("personal_info", setupCalculation(setup).obj("personal_info"))
            addProperty("meal_plan_preference", setup.str("meal_plan_preference")?.toIntOrNull() ?: 0)
            add("visual_portions", setup.obj("visual_portions")?.deepCopy())
            add("user_goal", JsonObject().apply {
                addProperty("goal_id", setup.str("nutrition_goal_id"))
                addProperty("goal_type", setup.str("goal_type")?.toIntOrNull() ?: 0)
            })
            setup.obj("aggresivefatloss")?.let { add("aggresivefatloss", it.deepCopy()) }
        }
        ok(JsonObject().apply { add("dietData", dietData) })
    }

    private fun changeCalories(user: JsonObject, adjustment: Double) {
        val setup = user.obj("setup") ?: return
        val plan = planOf(user) ?: return
        val meals = setup.str("no_of_meals")?.toDoubleOrNull()?.takeIf { it > 0 } ?: 3.0
        val total = plan.obj("total") ?: return
        val calories = (total.num("calories") + adjustment).coerceAtLeast(0.0)
        // Protein and fat stay; the calories changed are carbs.
        val carbs = ((calories - total.num("protein") * 4 - total.num("fat") * 9) / 4).coerceAtLeast(0.0)
        plan.add("total", macros(calories, total.num("protein"), carbs, total.num("fat")))
        plan.add("meal", macros(calories / meals, total.num("protein") / meals, carbs / meals, total.num("fat") / meals))
    }

    /** The weekly suggestion's change: a share of the plan's calories (0.05 is 5% more, -0.1 is 10% less). */
    private fun adjustCalories(request: Request): Response = withUser(request) { user ->
        val plan = planOf(user) ?: return@withUser fail("Diet plan information not found")
        changeCalories(user, (plan.obj("total")?.num("calories") ?: 0.0) * (field(request, "adjustment")?.toDoubleOrNull() ?: 0.0))
        ok()
    }

    /** Aggressive fat loss that is going faster than planned gets 10% more calories. */
    private fun adjustAggressiveFatLoss(request: Request): Response = withUser(request) { user ->
        val plan = planOf(user) ?: return@withUser fail("Diet plan information not found")
        changeCalories(user, (plan.obj("total")?.num("calories") ?: 0.0) * 0.1)
        ok(JsonObject().apply { addProperty("adjusted", 1) })
    }

    // endregion

    // region foods

    private fun foods(): JsonArray = data.arr("foods")

    private fun food(id: String?): JsonObject? = foods().map { it.asJsonObject }.firstOrNull { it.str("id") == id }

    private fun ratio(food: JsonObject, quantity: Double, selected: String?): Double {
        val size = food.str("serving_size")?.toDoubleOrNull()?.takeIf { it > 0 } ?: 1.0
        val chosen = selected?.toDoubleOrNull() ?: food.str("default_serving_size")?.toDoubleOrNull() ?: size
        return quantity * chosen / size
    }

    /** A logged food as the app shows it: the food with its quantity and what it adds up to. */
    private fun loggedFood(entry: JsonObject): JsonObject? {
        val food = food(entry.str("id"))?.deepCopy() ?: return null
        val quantity = entry.str("quantity")?.toDoubleOrNull() ?: 1.0
        val selected = entry.str("selected_serving_size")
        val factor = ratio(food, quantity, selected)
        val values = food.obj("nutrition_values") ?: JsonObject()
        food.addProperty("quantity", quantity.toString())
        food.addProperty("selected_serving_size", selected ?: food.str("default_serving_size") ?: food.str("serving_size"))
        food.add("consumed_macros", macros(
            values.num("calories") * factor, values.num("protein") * factor,
            values.num("carbs") * factor, values.num("fat") * factor
        ))
        return food
    }

    private fun foodList(request: Request): Response {
        val term = field(request, "search_term").orEmpty().trim()
        val page = field(request, "page")?.toDoubleOrNull()?.toInt()?.coerceAtLeast(1) ?: 1
        val perPage = 20
        val matches = foods().map { it.asJsonObject }.filter { food ->
            food.str("deleted") != "1" && (term.isEmpty() ||
                food.str("name").orEmpty().contains(term, true) ||
                food.str("brand_name").orEmpty().contains(term, true) ||
                food.str("barcode") == term)
        }
        val pageItems = matches.drop((page - 1) * perPage).take(perPage)
        val hasNext = matches.size > page * perPage
        return ok(JsonObject().apply {
            add("food", JsonArray().apply { pageItems.forEach { add(it.deepCopy()) } })
            add("page", JsonObject().apply {
                addProperty("current_page", page)
                addProperty("next_page", if (hasNext) page + 1 else -1)
                addProperty("prev_page", page - 1)
            })
        })
    }

    private fun previousMeals(request: Request): Response = withUser(request) { user ->
        val mealNo = field(request, "meal_no")?.toIntOrNull()
        // Foods logged in this meal on other days, latest first, each once.
        val seen = mutableSetOf<String>()
        val previous = JsonArray()
        user.obj("days")?.entrySet()
            ?.sortedByDescending { runCatching { SimpleDateFormat(DATE_PATTERN, Locale.US).parse(it.key)?.time }.getOrNull() ?: 0L }
            ?.forEach { (_, day) ->
                day.asJsonArray.map { it.asJsonObject }.forEachIndexed { index, meal ->
                    if (mealNo != null && index + 1 != mealNo) return@forEachIndexed
                    meal.get("food_list")?.takeIf { it.isJsonArray }?.asJsonArray?.forEach { entry ->
                        val id = entry.asJsonObject.str("id") ?: return@forEach
                        if (seen.add(id)) loggedFood(entry.asJsonObject)?.let { previous.add(it) }
                    }
                }
            }
        val mine = JsonArray().apply {
            foods().map { it.asJsonObject }
                .filter { it.str("user_id") == userId(request) && it.str("deleted") != "1" }
                .forEach { add(it.deepCopy()) }
        }
        ok(JsonObject().apply {
            add("meal_data", previous)
            add("user_food", mine)
        })
    }

    private fun createFood(request: Request): Response = withUser(request) { _ ->
        val name = field(request, "name")?.takeIf { it.isNotBlank() } ?: return@withUser fail("Please enter the food name")
        val values = parse(field(request, "nutrition_values"))?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
        val nextId = (data.num("next_food_id").toInt().takeIf { it > 0 } ?: 1000)
        data.addProperty("next_food_id", nextId + 1)
        val food = JsonObject().apply {
            addProperty("id", nextId.toString())
            addProperty("name", name)
            addProperty("brand_name", field(request, "brand_name").orEmpty())
            add("nutrition_values", JsonObject().apply {
                listOf("calories", "protein", "carbs", "fat", "fiber", "saturated_fat").forEach { key ->
                    addProperty(if (key == "saturated_fat") "saturatedFat" else key, values.str(key)?.toDoubleOrNull() ?: 0.0)
                }
            })
            addProperty("serving_size", field(request, "serving_size") ?: "1")
            addProperty("default_serving_size", field(request, "default_serving_size") ?: field(request, "serving_size") ?: "1")
            addProperty("serving_unit", field(request, "serving_unit").orEmpty())
            addProperty("barcode", field(request, "barcodeNumber").orEmpty())
            addProperty("user_id", userId(request))
            addProperty("is_verified", "0")
            addProperty("category", "custom")
        }
        foods().add(food)
        ok(food.deepCopy())
    }

    private fun deleteFood(request: Request): Response = withUser(request) { _ ->
        val food = food(field(request, "foodID")) ?: return@withUser fail("Food information not found")
        if (food.str("user_id") != userId(request)) return@withUser fail("You can delete only your own foods")
        food.addProperty("deleted", "1")
        ok()
    }

    private fun reportFood(request: Request): Response {
        val food = food(field(request, "food_id")) ?: return fail("Food information not found")
        val reports = data.arr("reported_foods")
        reports.add(JsonObject().apply {
            addProperty("food_id", food.str("id"))
            addProperty("reported_by", authKey(request))
            addProperty("time", now())
        })
        return ok()
    }

    // endregion

    // region days and meals

    private fun days(user: JsonObject): JsonObject = user.obj("days") ?: JsonObject().also { user.add("days", it) }

    private fun dateKey(value: String?): String? = value?.takeIf { it.isNotBlank() }

    /** The meals stored for a day, numbered by their position. */
    private fun storedDay(user: JsonObject, date: String): JsonArray? = days(user).get(date)?.takeIf { it.isJsonArray }?.asJsonArray

    private fun mealCount(user: JsonObject) = user.obj("setup")?.str("no_of_meals")?.toIntOrNull()?.takeIf { it > 0 } ?: 3

    private fun isVisualPlan(user: JsonObject) = user.obj("setup")?.str("meal_plan_preference") == "1"

    private fun saveDay(request: Request): Response = withUser(request) { user ->
        val date = dateKey(field(request, "meal_date")) ?: return@withUser fail("Meal date missing")
        val meals = parse(field(request, "food_details"))?.takeIf { it.isJsonArray }?.asJsonArray
            ?: return@withUser fail("Food details missing")
        val day = JsonArray()
        meals.map { it.asJsonObject }.sortedBy { it.num("meal_number") }.forEach { meal ->
            day.add(JsonObject().apply {
                add("food_list", meal.get("food_list")?.takeIf { it.isJsonArray }?.deepCopy() ?: JsonArray())
                meal.obj("visual_portions")?.let { add("visual_portions", it.deepCopy()) }
            })
        }
        days(user).add(date, day)
        ok()
    }

    private fun visualRequest(request: Request): Triple<String?, Int, JsonObject?> {
        val date = dateKey(field(request, "meal_date"))
        val number = field(request, "meal_number")?.toDoubleOrNull()?.toInt() ?: 0
        val portions = parse(field(request, "visual_portions"))?.takeIf { it.isJsonObject }?.asJsonObject
        return Triple(date, number, portions)
    }

    /** The day's visual-portion meals, the plan's meals first when nothing was logged yet. */
    private fun visualDay(user: JsonObject, date: String): JsonArray =
        storedDay(user, date) ?: JsonArray().also { day ->
            repeat(mealCount(user)) { day.add(JsonObject().apply { add("food_list", JsonArray()) }) }
            days(user).add(date, day)
        }

    private fun addVisualMeal(request: Request): Response = withUser(request) { user ->
        val (date, _, portions) = visualRequest(request)
        date ?: return@withUser fail("Meal date missing")
        val day = visualDay(user, date)
        if (day.size() >= 6) return@withUser fail("You can add up to 6 meals")
        day.add(JsonObject().apply {
            add("food_list", JsonArray())
            add("visual_portions", portions ?: JsonObject())
            addProperty("is_added", true)
        })
        ok()
    }

    private fun completeVisualMeal(request: Request): Response = withUser(request) { user ->
        val (date, number, portions) = visualRequest(request)
        date ?: return@withUser fail("Meal date missing")
        val meal = visualDay(user, date).getOrNull(number - 1) ?: return@withUser fail("Meal information not found")
        meal.add("visual_portions", (portions ?: JsonObject()).apply { addProperty("edited", 1) })
        ok()
    }

    private fun deleteVisualMeal(request: Request): Response = withUser(request) { user ->
        val (date, number, _) = visualRequest(request)
        date ?: return@withUser fail("Meal date missing")
        val day = visualDay(user, date)
        if (number < 1 || number > day.size()) return@withUser fail("Meal information not found")
        if (number <= mealCount(user) && day[number - 1].asJsonObject.get("is_added")?.asBoolean != true) {
            return@withUser fail("Plan meals can not be deleted")
        }
        day.remove(number - 1)
        ok()
    }

    private fun JsonArray.getOrNull(index: Int): JsonObject? =
        if (index in 0 until size()) get(index).asJsonObject else null

    private fun currentGoal(user: JsonObject): JsonObject {
        val setup = user.obj("setup") ?: JsonObject()
        val goalId = setup.str("nutrition_goal_id")?.toIntOrNull() ?: 2
        val name = when (goalId) { 1 -> "Fat Loss"; 0 -> "Muscle Building/Strength"; else -> "Maintenance" }
        return JsonObject().apply {
            addProperty("id", goalId)
            addProperty("name", name)
            addProperty("goal_type", setup.str("goal_type") ?: "0")
        }
    }

    private fun latestWeight(user: JsonObject): JsonObject? {
        val last = user.arr("check_ins").lastOrNull()?.asJsonObject
        val format = SimpleDateFormat("dd MMM", Locale.US)
        if (last != null) {
            return JsonObject().apply {
                addProperty("date", format.format(Date((last.num("time") * 1000).toLong())))
                addProperty("unit", last.str("weight_type") ?: "kg")
                addProperty("weight", last.str("weight"))
            }
        }
        val weight = user.obj("setup")?.obj("weight") ?: return null
        return JsonObject().apply {
            addProperty("date", format.format(Date((user.num("setup_time").takeIf { it > 0 } ?: now().toDouble()).toLong() * 1000)))
            addProperty("unit", weight.str("unit"))
            addProperty("weight", weight.str("value"))
        }
    }

    private fun fetchMealData(request: Request): Response = withUser(request) { user ->
        val date = dateKey(field(request, "meal_date")) ?: return@withUser fail("Meal date missing")
        val plan = planOf(user)
        val setup = user.obj("setup")
        val visual = isVisualPlan(user)
        val day = storedDay(user, date)
        val mealData = JsonArray()
        var consumed = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
        val count = maxOf(day?.size() ?: 0, if (setup != null) mealCount(user) else 0)
        for (index in 0 until count) {
            val stored = day?.getOrNull(index)
            val foodList = JsonArray()
            var meal = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
            stored?.get("food_list")?.takeIf { it.isJsonArray }?.asJsonArray?.forEach { entry ->
                val food = loggedFood(entry.asJsonObject) ?: return@forEach
                val m = food.obj("consumed_macros")!!
                meal = doubleArrayOf(meal[0] + m.num("calories"), meal[1] + m.num("protein"), meal[2] + m.num("carbs"), meal[3] + m.num("fat"))
                foodList.add(food)
            }
            consumed = DoubleArray(4) { consumed[it] + meal[it] }
            mealData.add(JsonObject().apply {
                add("food_list", foodList)
                addProperty("meal_number", index + 1)
                add("meal_consumed_macro", macros(meal[0], meal[1], meal[2], meal[3]))
                if (visual) add("visual_portions", stored?.obj("visual_portions")?.deepCopy() ?: JsonObject())
                addProperty("is_system", index < mealCount(user) && stored?.get("is_added")?.asBoolean != true)
            })
        }
        ok(JsonObject().apply {
            addProperty("meal_plan_preference", if (visual) 1 else 0)
            add("visual_portions", if (visual) setup?.obj("visual_portions")?.deepCopy()?.apply {
                if (obj("meta") == null) add("meta", data.obj("visual_meta")?.deepCopy())
            } else JsonNull.INSTANCE)
            add("consumed_macro", macros(consumed[0], consumed[1], consumed[2], consumed[3]))
            add("current_goal", if (setup != null) currentGoal(user) else JsonNull.INSTANCE)
            user.get("last_suggestion_made")?.let { add("last_suggestion_made", it.deepCopy()) }
            add("check_in_preferences", setup?.get("check_in_preferences")?.deepCopy() ?: JsonNull.INSTANCE)
            add("latest_weight", latestWeight(user) ?: JsonNull.INSTANCE)
            add("meal_data", mealData)
            add("nutrition_info", plan?.let { p ->
                JsonObject().apply {
                    add("meal", p.obj("meal")?.deepCopy())
                    add("total", p.obj("total")?.deepCopy())
                }
            } ?: JsonNull.INSTANCE)
            addProperty("total_meal", if (setup != null) mealCount(user) else 0)
            add("action_goals", goals(user).deepCopy())
        })
    }

    // endregion

    // region goals

    private fun goals(user: JsonObject): JsonObject = user.obj("goals") ?: JsonObject().apply {
        addProperty("total", 0)
        add("actionable_goals", JsonArray())
        add("completed_goals", JsonArray())
    }.also { user.add("goals", it) }

    /**
     * The app sends its goals; each one is stored by id (new ids are added), completed ones move to
     * the completed list and archived ones are dropped.
     */
    private fun actionableGoals(request: Request): Response = withUser(request) { user ->
        val sent = parse(field(request, "goals"))?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()
        val container = goals(user)
        val all = (container.arr("actionable_goals") + container.arr("completed_goals"))
            .map { it.asJsonObject }.associateBy { it.str("id") }.toMutableMap()
        sent.map { it.asJsonObject }.forEach { goal ->
            val id = goal.str("id") ?: return@forEach
            all[id] = (all[id] ?: JsonObject()).apply { goal.entrySet().forEach { (k, v) -> add(k, v.deepCopy()) } }
        }
        val kept = all.values.filter { it.str("archived") != "1" }.sortedBy { it.str("id")?.toIntOrNull() ?: 0 }
        container.add("actionable_goals", JsonArray().apply { kept.filter { it.str("completed") != "1" }.forEach { add(it) } })
        container.add("completed_goals", JsonArray().apply { kept.filter { it.str("completed") == "1" }.forEach { add(it) } })
        container.addProperty("total", all.keys.mapNotNull { it?.toIntOrNull() }.maxOrNull() ?: 0)
        ok(container.deepCopy())
    }

    // endregion

    // region check-ins

    private fun checkIns(user: JsonObject): JsonArray = user.arr("check_ins")

    private fun checkInResult(user: JsonObject) = JsonObject().apply {
        add("check_in_result", JsonArray().apply {
            checkIns(user).forEachIndexed { index, item ->
                add(item.deepCopy().asJsonObject.apply { addProperty("checkin_index", index) })
            }
        })
    }

    /** The check-in fields of a multipart request, as the check-in list holds them. */
    private fun fillCheckIn(target: JsonObject, request: Request) {
        val parts = multipart(request)
        listOf(
            "weight", "weight_type", "sleep_rating", "energy_rating", "appetite_rating",
            "protein", "fat", "carbs", "calories", "goal", "diet_notes"
        ).forEach { name -> parts[name]?.let { target.addProperty(name, it.text) } }
        parts["measurements"]?.let { target.add("measurements", parse(it.text) ?: JsonArray()) }
        val files = JsonArray()
        parse(parts["existing_photoes"]?.text)?.takeIf { it.isJsonArray }?.asJsonArray?.forEach { files.add(it) }
        parts.filterKeys { it.startsWith("attachs") }.values.forEach { part ->
            files.add(JsonObject().apply {
                addProperty("url", "https://planner-service.example/uploads/check-ins/${now()}-${part.fileName ?: "photo.jpg"}")
                addProperty("date", now().toString())
            })
        }
        if (files.size() > 0 || parts.containsKey("existing_photoes")) target.add("files", files)
    }

    private fun checkIn(request: Request): Response = withUser(request) { user ->
        val checkIn = JsonObject().apply {
            addProperty("time", now())
            addProperty("check_in_from", "android")
            add("files", JsonArray())
        }
        fillCheckIn(checkIn, request)
        if (checkIn.str("weight").isNullOrBlank()) return@withUser fail("Please enter your weight")
        val previous = checkIns(user).lastOrNull()?.asJsonObject
        checkIns(user).add(checkIn)
        // Aggressive fat loss losing more than 1.5% of body weight in a week asks for more food.
        val aggressive = user.obj("setup")?.str("goal_type") == "-30"
        val lost = previous?.let { (it.num("weight") - checkIn.num("weight")) / it.num("weight").coerceAtLeast(1.0) } ?: 0.0
        ok(checkInResult(user).apply { addProperty("aggresive_fatloss_adjustment", if (aggressive && lost > 0.015) 1 else 0) })
    }

    private fun getCheckIns(request: Request): Response = withUser(request) { user -> ok(checkInResult(user)) }

    private fun checkInAt(user: JsonObject, request: Request): JsonObject? {
        val index = field(request, "checkin_index")?.toIntOrNull() ?: return null
        return checkIns(user).getOrNull(index)
    }

    private fun editCheckIn(request: Request): Response = withUser(request) { user ->
        val checkIn = checkInAt(user, request) ?: return@withUser fail("Check-in information not found")
        fillCheckIn(checkIn, request)
        ok(checkInResult(user))
    }

    private fun deleteCheckIn(request: Request): Response = withUser(request) { user ->
        val index = field(request, "checkin_index")?.toIntOrNull() ?: return@withUser fail("Check-in information not found")
        if (index !in 0 until checkIns(user).size()) return@withUser fail("Check-in information not found")
        checkIns(user).remove(index)
        ok()
    }

    private fun updateSuggestionTime(request: Request): Response = withUser(request) { user ->
        user.addProperty("last_suggestion_made", field(request, "last_suggestion_time")?.toLongOrNull() ?: now())
        ok()
    }

    /**
     * How the week went: meals with something logged against the meals planned, and for the
     * visual-portions plan the average portions eaten per meal and the day notes.
     */
    private fun complianceRating(request: Request): Response = withUser(request) { user ->
        val parser = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val start = runCatching { parser.parse(field(request, "local_start_date")) }.getOrNull() ?: Date()
        val end = runCatching { parser.parse(field(request, "local_end_date")) }.getOrNull() ?: Date()
        val dayFormat = SimpleDateFormat(DATE_PATTERN, Locale.US)
        val calendar = Calendar.getInstance().apply { time = start }
        var logged = 0
        var days = 0
        val eaten = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
        var visualLogged = 0
        val notes = JsonArray()
        while (!calendar.time.after(end)) {
            days++
            val meals = storedDay(user, dayFormat.format(calendar.time))?.map { it.asJsonObject }.orEmpty()
            val dayNotes = JsonArray()
            meals.forEach { meal ->
                val portions = meal.obj("visual_portions")
                if ((meal.get("food_list")?.asJsonArray?.size() ?: 0) > 0 || portions?.str("edited") == "1") logged++
                if (portions?.str("edited") == "1") {
                    visualLogged++
                    val consumed = portions.obj("consumed_meal") ?: JsonObject()
                    listOf("protein", "vegetables", "carbs", "fat").forEachIndexed { i, k -> eaten[i] += consumed.num(k) }
                }
                dayNotes.add(portions?.str("notes").orEmpty())
            }
            if (meals.isNotEmpty()) notes.add(JsonObject().apply {
                addProperty("day", calendar.timeInMillis / 1000)
                add("notes", dayNotes)
            })
            calendar.add(Calendar.DAY_OF_YEAR, 1)
        }
        val target = user.obj("setup")?.obj("visual_portions")?.obj("meal")
        ok(JsonObject().apply {
            addProperty("total_logged_meal", logged)
            addProperty("total_meal", (mealCount(user) * days).coerceAtLeast(1))
            addProperty("total_logged_workout", 0)
            addProperty("total_workout", 0)
            addProperty("total_logged_visual_portions", visualLogged)
            if (isVisualPlan(user)) add("visual_portions", JsonObject().apply {
                add("meal_notes", notes)
                add("target", target?.deepCopy())
                add("actual_meal", JsonObject().apply {
                    listOf("protein", "vegetables", "carbs", "fat").forEachIndexed { i, k ->
                        addProperty(k, if (visualLogged > 0) round1(eaten[i] / visualLogged) else 0.0)
                    }
                })
                add("meta", data.obj("visual_meta")?.deepCopy())
            })
        })
    }

    // endregion
}
