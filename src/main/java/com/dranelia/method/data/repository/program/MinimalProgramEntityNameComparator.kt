/*
 * Orders minimal program entities by name, using the natural ordering of the two names through
 * compareValues.
 */
package com.dranelia.method.data.repository.program

import com.dranelia.method.data.local.entities.MinimalProgramEntity

class MinimalProgramEntityNameComparator: Comparator<MinimalProgramEntity> {
    override fun compare(o1: MinimalProgramEntity, o2: MinimalProgramEntity) =
        compareValues(o1.name, o2.name)
}
