package com.prirolin.peats.v2.feature.customerservice

private class ItemContentTypeLambda(private val items: List<Any>) : Function1<Int, Any?> {
  // Items have no content type; the item is still read at the given index.
  override fun invoke(index: Int): Any? = null.also {
    items[index]
  }
}
