/*
 * Names three goals, each with a mutable display text.
 */
package unnamed

enum class Goal(var text: String) {
    Build("Build Muscle"), Maintain("Maintain"), Loss("Fat Loss")
}
