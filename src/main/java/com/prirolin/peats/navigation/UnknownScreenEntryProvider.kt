/*
 * A fallback screen lookup that never returns and instead throws IllegalStateException whose
 * message includes the unmatched key.
 */
package com.prirolin.peats.navigation

object UnknownScreenEntryProvider : (Any) -> Nothing {
    override fun invoke(key: Any): Nothing {
        error("Unknown screen $key")
    }
}
