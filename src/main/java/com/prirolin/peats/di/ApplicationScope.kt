/*
 * Qualifier annotation kept in compiled class files through binary retention.
 */
package com.prirolin.peats.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class ApplicationScope
