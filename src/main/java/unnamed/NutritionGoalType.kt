/*
 * Three goal levels, each pairing a display label with a string id.
 */
package unnamed

enum class NutritionGoalType(var value: String, var id: String) {
    MILD("Mild", "0"),
    MODERATE("Moderate", "1"),
    AGGRESSIVE("Aggressive", "2")
}
