/*
 * Four protein preference levels, each with a display label and string id.
 */
package unnamed

enum class ProteinPref(var value: String, var id: String) {
    Moderate("Moderate", "0"),
    Lower("Lower", "1"),
    High("High", "2"),
    VeryHigh("Very High", "3")
}
