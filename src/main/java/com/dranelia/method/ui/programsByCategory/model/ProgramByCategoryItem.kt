/*
 * Models the rows of a category list as one of three variants: an empty placeholder, a letter
 * header or a program entry. Each variant carries an Int key and implements copyData, so callers
 * can renumber any item without checking which variant it is.
 */
package com.dranelia.method.ui.programsByCategory.model

import com.dranelia.method.domain.usecase.payment.ProgramTag
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

sealed class ProgramByCategoryItem {

    /**
     * Defaults to 0 in every variant, so items only get distinct keys when they are given
     * explicitly.
     */
    abstract val key: Int
    /**
     * Returns a copy of the same variant with only the key replaced, leaving this instance
     * unchanged.
     */
    abstract fun copyData(key: Int): ProgramByCategoryItem

    data class None(override val key: Int = 0) : ProgramByCategoryItem() {
        override fun copyData(key: Int): ProgramByCategoryItem {
            return this.copy(key = key)
        }
    }

    data class GroupLetter(
        override val key: Int = 0,
        val letter: String = ""
    ) : ProgramByCategoryItem() {
        override fun copyData(key: Int): ProgramByCategoryItem {
            return this.copy(key = key)
        }
    }

    data class Program(
        override val key: Int = 0,
        val programId: String,
        val name: String = "",
        val cover: String = "",
        val content: String = "",
        val programTags: ImmutableList<ProgramTag> = persistentListOf()
    ) : ProgramByCategoryItem() {
        override fun copyData(key: Int): ProgramByCategoryItem {
            return this.copy(key = key)
        }
    }
}
