/*
 * A closed set of screen states: idle, loading, or a failure that carries its throwable.
 */
package com.prirolin.peats.v2.feature.me

sealed interface MessageUiState{
    data object Idle: MessageUiState
    data class LoginFailed(val e:Throwable): MessageUiState
    data object Loading: MessageUiState
}
