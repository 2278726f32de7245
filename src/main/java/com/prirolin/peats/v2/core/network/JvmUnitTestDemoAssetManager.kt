/*
 * Gives JVM unit tests demo assets by opening files from the merged assets directory that the
 * Android test config properties name.
 */
package com.prirolin.peats.v2.core.network

import com.prirolin.peats.v2.core.network.demo.DemoAssetManager
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.net.URL
import java.util.Properties

object JvmUnitTestDemoAssetManager : DemoAssetManager {

    /**
     * Resolved when the object is first used, so a missing file throws there, before any asset can
     * be opened.
     */
    private val config = javaClass.getResource("/com/android/tools/test_config.properties")
        ?: throw IllegalArgumentException(
            "Missing Android resources properties file.\n" +
                    "Did you forget to enable the feature in the gradle build file?\n" +
                    "android.testOptions.unitTests.isIncludeAndroidResources = true",
        )

    private val properties = Properties().apply {
        config.openStream().use(::load)
    }

    /**
     * An absent android_merged_assets key would give the path text "null" through toString, not an
     * error.
     */
    private val assets = File(properties["android_merged_assets"].toString())

    /**
     * Each call opens a new stream that the caller must close.
     */
    override fun open(fileName: String): InputStream = FileInputStream(File(assets, fileName))
}
