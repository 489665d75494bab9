/*
 * Declares ProgramApi as an empty interface with no members.
 */
package com.dranelia.method.domain.program.api

interface ProgramApi
