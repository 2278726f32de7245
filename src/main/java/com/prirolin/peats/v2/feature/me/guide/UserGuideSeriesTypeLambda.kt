package com.prirolin.peats.v2.feature.me.guide

private class UserGuideSeriesTypeLambda(
  private val items: List<Any?>,
) : (Int) -> Any? {
  // Items have no content type; the lookup only checks the index.
  override fun invoke(index: Int): Any? {
    // Reading the item makes a bad index fail instead of yielding null.
    items[index]
    return null
  }
}
