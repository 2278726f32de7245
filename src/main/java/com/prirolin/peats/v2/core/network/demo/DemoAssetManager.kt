/*
 * Declares how demo code opens named bundled files as byte streams.
 */
package com.prirolin.peats.v2.core.network.demo

import java.io.InputStream

interface DemoAssetManager {
  fun open(fileName: String): InputStream
}
