package com.dranelia.method.ui.programsByCategory

/* Default grid item key: no key for any item */
object ProgramsGridItemsDefaultKey : (Any?) -> Any? {
    /**
     * The argument is ignored; every item, including null, maps to a null key.
     */
    override fun invoke(p1: Any?): Any? = null
}
