package com.dranelia.method.ui.viewProgram.model

// Model for the program overview subtitle
sealed class ProgramOverviewSubtitle {
    /** Chế độ chỉ hiển thị Tuần xx */
    data class Week(
        val totalWeeks: Int = 0
    ) : ProgramOverviewSubtitle()

    /** Chế độ chỉ hiển thị Giai đoạn */
    data class Phase(
        val phaseNumber: Int = 0,
        val totalWeeks: Int = 0,
    ) : ProgramOverviewSubtitle()

    /**
     * LiveSoon has no defaults, so both phase title and publish date must be given.
     */
    data class LiveSoon(
        val phaseTitle: String,
        val publishDate: String,
    ) : ProgramOverviewSubtitle()

    /**
     * Live defaults totalWeeks to 1, while Week and Phase default to 0.
     */
    data class Live(
        val phaseTitle: String = "",
        val liveWeeks: String = "",
        val totalWeeks: Int = 1
    ) : ProgramOverviewSubtitle()

    /** Đang live nhưng không khả dụng */
    data object LiveButUnavailable : ProgramOverviewSubtitle()
}
