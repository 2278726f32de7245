/*
 * Declares the Room database that holds eleven entity tables at schema version 1 and hands out six
 * DAOs whose implementations Room generates. Columns of list, map, equalizer and enum types are
 * stored as text through the three registered converter classes. The companion object defines a
 * migration from version 1 to 2 that leaves the schema as it is.
 */
package com.prirolin.peats.v2.core.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.prirolin.peats.v2.core.database.dao.BatteryDao
import com.prirolin.peats.v2.core.database.dao.DeviceDao
import com.prirolin.peats.v2.core.database.dao.FeatureDao
import com.prirolin.peats.v2.core.database.dao.PlayingDao
import com.prirolin.peats.v2.core.database.dao.ProductDao
import com.prirolin.peats.v2.core.database.dao.SpDeviceDao
import com.prirolin.peats.v2.core.database.model.BatteryEntity
import com.prirolin.peats.v2.core.database.model.ColorOptionEntity
import com.prirolin.peats.v2.core.database.model.DeviceEntity
import com.prirolin.peats.v2.core.database.model.DeviceFeatureGroupCrossRef
import com.prirolin.peats.v2.core.database.model.DeviceFeatureStateEntity
import com.prirolin.peats.v2.core.database.model.DeviceProductCrossRef
import com.prirolin.peats.v2.core.database.model.FeatureEntity
import com.prirolin.peats.v2.core.database.model.FeatureGroupEntity
import com.prirolin.peats.v2.core.database.model.PlayingEntity
import com.prirolin.peats.v2.core.database.model.PresetEqEntity
import com.prirolin.peats.v2.core.database.model.ProductEntity

/**
 * Any change to these entities or their columns needs a higher version and a matching migration,
 * or Room fails when it opens an existing database file.
 */
@Database(
    entities = [
        PresetEqEntity::class, PlayingEntity::class, DeviceEntity::class, BatteryEntity::class,
        ProductEntity::class, ColorOptionEntity::class, FeatureGroupEntity::class, FeatureEntity::class,
        DeviceFeatureStateEntity::class, DeviceProductCrossRef::class, DeviceFeatureGroupCrossRef::class
    ],
    version = 1,
    exportSchema = true
)
/**
 * Converters and StringListConverters each convert List<String>, and both use the same default
 * JSON list encoding.
 */
@TypeConverters(
    Converters::class,
    EqConverters::class,
    StringListConverters::class
)
abstract class PaDatabase : RoomDatabase() {
    companion object {
        // 示例 Migration：将版本 1 升级为 2
        val MIGRATION_1_2 = object : Migration(1, 2) {
            // This migration runs no SQL, so it only suits a version bump that leaves the schema
            // unchanged, and it takes effect only if passed to the database builder.
            override fun migrate(db: SupportSQLiteDatabase) {
                // 空实现：不修改 schema
            }
        }
    }

    abstract fun productDao() : ProductDao
    abstract fun deviceDao(): DeviceDao
    abstract fun playingDao(): PlayingDao
    abstract fun batteryDao(): BatteryDao
    abstract fun featureDao(): FeatureDao
    abstract fun spDeviceDao(): SpDeviceDao

}
