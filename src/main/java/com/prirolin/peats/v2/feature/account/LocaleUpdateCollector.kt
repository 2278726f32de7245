/*
 * For every emitted string, ignores the value and calls the view model's China locale update.
 */
package com.prirolin.peats.v2.feature.account

import kotlinx.coroutines.flow.FlowCollector

private class LocaleUpdateCollector(
    private val viewModel: AccountViewModel,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        viewModel.updateChinaLocale()
    }
}
