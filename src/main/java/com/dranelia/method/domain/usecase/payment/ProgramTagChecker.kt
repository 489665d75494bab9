/*
 * Turns a program's flags and the user's profile into the tag list a program shows. The
 * IProgramType overload collects candidate tags from isFree, isCustom and isRollingProgram and
 * passes them with the program's set ids to the set overload, which the single-id overload also
 * calls; that overload filters them by membership and purchase. For example, a lite member who
 * bought one of the ids of a free rolling program gets [SINGLE_PURCHASE, TEAM].
 */
package com.dranelia.method.domain.usecase.payment

import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.common.dataHelper.models.data.isLiteMember
import com.dranelia.method.data.local.entities.IProgramType
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

/**
 * Works out which tags a program shows for a user. Only lite members see FREE, CUSTOM and
 * SINGLE_PURCHASE; TEAM is shown to everyone.
 */
interface ProgramTagChecker {
    fun getTags(inputItem: IProgramType, user: User?): ImmutableList<ProgramTag>

    fun getTags(programIds: Set<Int>, tags: List<ProgramTag>, user: User?): ImmutableList<ProgramTag>

    fun getTags(programId: Int, tags: List<ProgramTag>, userProfile: User?): ImmutableList<ProgramTag>

    /**
     * True when any of programIds is among the user's single-program purchases.
     */
    fun isPurchased(programIds: Set<Int>, user: User?): Boolean
}

class ProgramTagCheckerImpl : ProgramTagChecker {

    override fun getTags(inputItem: IProgramType, user: User?): ImmutableList<ProgramTag> {
        val tags = mutableListOf<ProgramTag>()
        if (inputItem.isFree()) tags += ProgramTag.FREE
        if (inputItem.isCustom()) tags += ProgramTag.CUSTOM
        if (inputItem.isRollingProgram()) tags += ProgramTag.TEAM
        return getTags(inputItem.getSetIds(), tags, user)
    }

    override fun getTags(programIds: Set<Int>, tags: List<ProgramTag>, user: User?): ImmutableList<ProgramTag> {
        val nextTags = mutableSetOf<ProgramTag>()
        // Tags other than FREE, CUSTOM and TEAM in the input, such as NORMAL or OWNED, never reach
        // the result.
        if (user.isLiteMember()) {
            val purchased = isPurchased(programIds, user)
            if (purchased) nextTags += ProgramTag.SINGLE_PURCHASE
            // A bought program shows SINGLE_PURCHASE instead of FREE.
            if (!purchased && ProgramTag.FREE in tags) nextTags += ProgramTag.FREE
            if (ProgramTag.CUSTOM in tags) nextTags += ProgramTag.CUSTOM
        }
        if (ProgramTag.TEAM in tags) nextTags += ProgramTag.TEAM
        // Collecting into a set drops duplicate input tags, and sorting by value puts them in
        // SINGLE_PURCHASE, FREE, CUSTOM, TEAM order.
        return nextTags.sortedBy { it.value }.toImmutableList()
    }

    override fun getTags(programId: Int, tags: List<ProgramTag>, userProfile: User?): ImmutableList<ProgramTag> =
        getTags(setOf(programId), tags, userProfile)

    override fun isPurchased(programIds: Set<Int>, user: User?): Boolean {
        val purchasedIds = user?.purchasedSingleProgramIds ?: return false
        // An empty programIds also gives false.
        return programIds.any { it in purchasedIds }
    }
}
