package com.prirolin.peats.v2.feature.me.guide

private class UserGuideItemTypeLambda(
  private val items: List<Any?>,
) : (Int) -> Any? {
  // Items have no content type; the lookup only checks the index.
  override fun invoke(index: Int): Any? {
    // An out-of-range index throws here, before any null is returned.
    items[index]
    return null
  }
}
