/*
 * Qualifier annotation, kept at runtime, that tells injected bindings apart by a PaDispatchers
 * value.
 */
package com.prirolin.peats.v2.core.network

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Dispatchers(val paDispatcher: PaDispatchers)
