package com.dranelia.method

/**
 * The first-run crash course on the older home tab (fragments/dashboard): its steps in the order
 * DataManager.getCurrentUserCrashCourseStep walks them. [position] is the step's row in
 * CrashCourseAdapter (0 to 3) and the number stored in the "User<email>CrashCourseStep<position>" flag.
 */
enum class CrashCourseStep(val position: Int) {
    watchIntroduction(0),
    selectProgram(1),
    setMacros(2),
    checkFb(3),
    courseCompleted(4)
}
