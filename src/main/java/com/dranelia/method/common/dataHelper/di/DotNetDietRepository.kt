/*
 * Dagger qualifier that separates bindings annotated DotNetDietRepository from other bindings of
 * the same type.
 */
package com.dranelia.method.common.dataHelper.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class DotNetDietRepository
