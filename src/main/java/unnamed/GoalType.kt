/*
 * Pairs four goal types' display text with string ids, which are not numbered in declaration
 * order.
 */
package unnamed

enum class GoalType(var value: String, var id: String) {
    FAT_LOSS("Fat Loss", "1"),
    MAINTENANCE("Maintenance", "2"),
    MUSCLE_BUILDING("Muscle Building/Strength", "0"),
    RECOMMENDED_START("Get Started", "3")
}
