/*
 * Defines the Room database for device, product, feature, EQ preset and playing data. It supplies
 * the SQL that builds eleven tables with their indexes and foreign keys, checks an existing file
 * against that same layout, and hands out one DAO instance per data area. Room drives the open
 * delegate: it runs createAllTables to build a file, enables foreign keys and starts change
 * tracking on each open, calls onPreMigrate before migrating, and uses onValidateSchema to compare
 * the result table by table. The same table list appears in the CREATE and DROP statements, the
 * validation blocks, the invalidation tracker and clearAllTables, and these must stay in step.
 */
package com.prirolin.peats.v2.core.database

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.prirolin.peats.v2.core.database.dao.BatteryDao
import com.prirolin.peats.v2.core.database.dao.BatteryDao_Impl
import com.prirolin.peats.v2.core.database.dao.DeviceDao
import com.prirolin.peats.v2.core.database.dao.DeviceDao_Impl
import com.prirolin.peats.v2.core.database.dao.FeatureDao
import com.prirolin.peats.v2.core.database.dao.FeatureDao_Impl
import com.prirolin.peats.v2.core.database.dao.PlayingDao
import com.prirolin.peats.v2.core.database.dao.PlayingDao_Impl
import com.prirolin.peats.v2.core.database.dao.ProductDao
import com.prirolin.peats.v2.core.database.dao.ProductDao_Impl
import com.prirolin.peats.v2.core.database.dao.SpDeviceDao
import com.prirolin.peats.v2.core.database.dao.SpDeviceDao_Impl
import kotlin.reflect.KClass

/**
 * Concrete database whose DAO accessors return lazily built implementations, each of which is
 * given this instance to run its queries.
 */
@Suppress("ClassName", "UNCHECKED_CAST")
public class PaDatabase_Impl : PaDatabase() {
  /**
   * Each DAO is built on first request and then reused, so repeated accessor calls return the same
   * object. Kotlin's default lazy is synchronized, so two threads asking at once still share one
   * instance.
   */
  private val _deviceDao by lazy { DeviceDao_Impl(this) }

  private val _playingDao by lazy { PlayingDao_Impl(this) }

  private val _spDeviceDao by lazy { SpDeviceDao_Impl(this) }

  private val _productDao by lazy { ProductDao_Impl(this) }

  private val _featureDao by lazy { FeatureDao_Impl(this) }

  private val _batteryDao by lazy { BatteryDao_Impl(this) }

  /**
   * Room compares this schema version and these identity hashes with the SQLite user_version and
   * the hash stored in room_master_table to decide whether to open, migrate or fail. The first
   * hash is the same value that createAllTables writes into room_master_table, so the two must be
   * changed together.
   */
  override fun createOpenDelegate(): RoomOpenDelegate = object : RoomOpenDelegate(1,
      "15aa24606395166f2da4b4b7fb7bda51", "1e036162732fac7fd708768b83fd55cb") {
    // Room calls this to build the schema on a new file, and again after dropAllTables during a
    // destructive rebuild. IF NOT EXISTS turns each statement into a no-op for objects already
    // present. SQLite checks foreign key references only when rows change, not when a table is
    // created.
    public override fun createAllTables(connection: SQLiteConnection) {
      // Preset EQ rows are keyed by a text id. ota_code and eq_code are the only nullable columns
      // here, and master_gain is the only REAL column in the whole schema.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `preset_eqs` (`id` TEXT NOT NULL, `eq_name` TEXT NOT NULL, `eq_image` TEXT NOT NULL, `master_gain` REAL NOT NULL, `eq_points` TEXT NOT NULL, `handle_way` TEXT NOT NULL, `protocol_version` TEXT NOT NULL, `eq_type` TEXT NOT NULL, `order_value` INTEGER NOT NULL, `ota_code` TEXT, `eq_code` TEXT, PRIMARY KEY(`id`))")
      // Both preset indexes are non-unique, so many presets may share an eq_type or an
      // order_value. The indexes only speed up filtering and sorting on those columns.
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_preset_eqs_eq_type` ON `preset_eqs` (`eq_type`)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_preset_eqs_order_value` ON `preset_eqs` (`order_value`)")
      // Playing rows have no foreign keys and no indexes, so nothing ties them to devices and
      // deleting a device leaves them in place. All three numbered column groups are NOT NULL, so
      // each row must carry values for all three slots.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `playing` (`id` INTEGER NOT NULL, `playingId` TEXT NOT NULL, `title` TEXT NOT NULL, `id1` INTEGER NOT NULL, `id2` INTEGER NOT NULL, `id3` INTEGER NOT NULL, `name1` TEXT NOT NULL, `name2` TEXT NOT NULL, `name3` TEXT NOT NULL, `img1` TEXT NOT NULL, `img2` TEXT NOT NULL, `img3` TEXT NOT NULL, `mp3A` TEXT NOT NULL, `mp3B` TEXT NOT NULL, `mp3C` TEXT NOT NULL, `bgColor1` TEXT NOT NULL, `bgColor2` TEXT NOT NULL, `bgColor3` TEXT NOT NULL, `enable1` INTEGER NOT NULL, `enable2` INTEGER NOT NULL, `enable3` INTEGER NOT NULL, `fromDiy` INTEGER NOT NULL, `fromCollection` INTEGER NOT NULL, `collectId` TEXT NOT NULL, PRIMARY KEY(`id`))")
      // Devices are keyed by address. Four other tables reference it with ON DELETE CASCADE, so
      // removing one device row also removes its battery_info, device_feature_states,
      // device_product and device_feature_group rows once foreign keys are enabled.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `devices` (`address` TEXT NOT NULL, `name` TEXT NOT NULL, `code` TEXT, `version` TEXT, `protocolVersion` TEXT NOT NULL, `connected` INTEGER NOT NULL, `lastConnectedAt` INTEGER NOT NULL, `basicInfoUpdateAt` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `chipType` TEXT, `otaUpgrading` INTEGER NOT NULL, `reconnect` INTEGER NOT NULL, `activeEqId` TEXT NOT NULL, PRIMARY KEY(`address`))")
      // The AUTOINCREMENT id lets one device own many battery rows and stops SQLite from reusing
      // ids of deleted rows. The three battery levels may be NULL, but deviceAddress must match an
      // existing devices.address when a row is inserted or changed.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `battery_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceAddress` TEXT NOT NULL, `leftBattery` INTEGER, `rightBattery` INTEGER, `caseBattery` INTEGER, `updateAt` INTEGER NOT NULL, FOREIGN KEY(`deviceAddress`) REFERENCES `devices`(`address`) ON UPDATE NO ACTION ON DELETE CASCADE )")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_battery_info_deviceAddress` ON `battery_info` (`deviceAddress`)")
      // Products use an integer id without AUTOINCREMENT. Both color_options and device_product
      // point at this id and cascade when a product is deleted.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `products` (`id` INTEGER NOT NULL, `otaCode` TEXT NOT NULL, `productName` TEXT NOT NULL, `brandName` TEXT NOT NULL, `type` TEXT NOT NULL, `isNew` INTEGER NOT NULL, `productImage` TEXT NOT NULL, `leftImage` TEXT NOT NULL, `rightImage` TEXT, `operationImage` TEXT, `connectSteps` TEXT NOT NULL, `productUrls` TEXT, `specificationUrl` TEXT, `description` TEXT, `orderValue` INTEGER NOT NULL, PRIMARY KEY(`id`))")
      // Each color option belongs to one product through productId and is deleted along with it.
      // The separate productId index serves both lookups by product and the scan SQLite makes when
      // cascading a product delete.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `color_options` (`id` INTEGER NOT NULL, `productId` INTEGER NOT NULL, `colorCode` INTEGER NOT NULL, `productImage` TEXT NOT NULL, `leftImage` TEXT NOT NULL, `rightImage` TEXT, `doudiStatus` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`productId`) REFERENCES `products`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_color_options_productId` ON `color_options` (`productId`)")
      // Feature groups are keyed by a text id and are the parent of both features and
      // device_feature_group.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `feature_groups` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `orderValue` INTEGER NOT NULL, PRIMARY KEY(`id`))")
      // parentId is nullable and indexed but has no foreign key. The database therefore does not
      // check that it names an existing feature, and deleting a feature leaves rows that name it
      // as parent. Only groupId cascades: deleting a group removes its features and, through them,
      // their device_feature_states rows.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `features` (`id` INTEGER NOT NULL, `code` TEXT NOT NULL, `name` TEXT NOT NULL, `groupId` TEXT NOT NULL, `parentId` INTEGER, `icon` TEXT, `route` TEXT, `styleType` TEXT NOT NULL, `displayPage` TEXT NOT NULL, `command` TEXT, `orderValue` INTEGER NOT NULL, `optionTag` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`groupId`) REFERENCES `feature_groups`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_features_groupId` ON `features` (`groupId`)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_features_parentId` ON `features` (`parentId`)")
      // The two-column primary key allows one state row per device and feature pair. Its automatic
      // index begins with deviceAddress and so already serves lookups by device, which is why only
      // featureId gets its own index. Deleting either the device or the feature removes the state
      // row.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `device_feature_states` (`deviceAddress` TEXT NOT NULL, `featureId` INTEGER NOT NULL, `value` INTEGER NOT NULL, `meaning` TEXT NOT NULL, `lastUpdateAt` INTEGER NOT NULL, PRIMARY KEY(`deviceAddress`, `featureId`), FOREIGN KEY(`deviceAddress`) REFERENCES `devices`(`address`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`featureId`) REFERENCES `features`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_device_feature_states_featureId` ON `device_feature_states` (`featureId`)")
      // With deviceAddress alone as the primary key, a device links to at most one product, while
      // one product may be shared by many devices. Inserting a second link for the same address
      // violates the key.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `device_product` (`deviceAddress` TEXT NOT NULL, `productId` INTEGER NOT NULL, PRIMARY KEY(`deviceAddress`), FOREIGN KEY(`deviceAddress`) REFERENCES `devices`(`address`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`productId`) REFERENCES `products`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_device_product_productId` ON `device_product` (`productId`)")
      // Here both columns form the key, so a device may belong to many feature groups, each only
      // once. The featureGroupId index covers lookups from the group side.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `device_feature_group` (`deviceAddress` TEXT NOT NULL, `featureGroupId` TEXT NOT NULL, PRIMARY KEY(`deviceAddress`, `featureGroupId`), FOREIGN KEY(`deviceAddress`) REFERENCES `devices`(`address`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`featureGroupId`) REFERENCES `feature_groups`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_device_feature_group_featureGroupId` ON `device_feature_group` (`featureGroupId`)")
      // room_master_table holds the identity hash that Room reads on later opens to detect a file
      // whose schema no longer matches this code.
      connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
      // The fixed id together with INSERT OR REPLACE keeps a single row in room_master_table,
      // overwriting the stored hash instead of adding another row.
      connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '15aa24606395166f2da4b4b7fb7bda51')")
    }

    // Drops the eleven entity tables, but not room_master_table, for Room's destructive rebuild.
    // Indexes are removed with their tables, so none are dropped separately. With foreign keys on,
    // SQLite deletes a parent table's rows before dropping it, which cascades into child tables
    // that are still present.
    public override fun dropAllTables(connection: SQLiteConnection) {
      connection.execSQL("DROP TABLE IF EXISTS `preset_eqs`")
      connection.execSQL("DROP TABLE IF EXISTS `playing`")
      connection.execSQL("DROP TABLE IF EXISTS `devices`")
      connection.execSQL("DROP TABLE IF EXISTS `battery_info`")
      connection.execSQL("DROP TABLE IF EXISTS `products`")
      connection.execSQL("DROP TABLE IF EXISTS `color_options`")
      connection.execSQL("DROP TABLE IF EXISTS `feature_groups`")
      connection.execSQL("DROP TABLE IF EXISTS `features`")
      connection.execSQL("DROP TABLE IF EXISTS `device_feature_states`")
      connection.execSQL("DROP TABLE IF EXISTS `device_product`")
      connection.execSQL("DROP TABLE IF EXISTS `device_feature_group`")
    }

    // Left empty, so a new file receives only the tables and the master row written by
    // createAllTables.
    public override fun onCreate(connection: SQLiteConnection) {
    }

    // Runs each time Room opens a connection to the file, after creation or migration has
    // finished.
    public override fun onOpen(connection: SQLiteConnection) {
      // SQLite leaves foreign key enforcement off on each connection unless it is switched on.
      // Without this line the REFERENCES and CASCADE clauses above would be ignored, and deleting
      // a device would leave orphaned battery and state rows.
      connection.execSQL("PRAGMA foreign_keys = ON")
      // Starts change tracking on this connection, so that writes to the tables listed in
      // createInvalidationTracker reach observers.
      internalInitInvalidationTracker(connection)
    }

    // Called before migrations alter the schema. It removes the content-sync triggers that Room
    // attaches to full-text tables, so the migrations do not trip over them.
    public override fun onPreMigrate(connection: SQLiteConnection) {
      dropFtsSyncTriggers(connection)
    }

    // Left empty, so no follow-up work runs after a migration.
    public override fun onPostMigrate(connection: SQLiteConnection) {
    }

    // Checks each table of an existing file against the layout the entities expect, in create
    // order from preset_eqs to device_feature_group. It stops at the first mismatch, so a failure
    // report names only one table even when several differ.
    public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
      // Keys are column names. Because the whole map is compared with what read finds, a column
      // added to the CREATE statement but not here, or the reverse, fails the check.
      val _columnsPresetEqs: MutableMap<String, TableInfo.Column> = mutableMapOf()
      // The arguments are name, declared type, NOT NULL flag, position in the primary key (0 for
      // none), default value and origin. Here id is TEXT, NOT NULL, the first key column, with no
      // default.
      _columnsPresetEqs.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsPresetEqs.put("eq_name", TableInfo.Column("eq_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsPresetEqs.put("eq_image", TableInfo.Column("eq_image", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsPresetEqs.put("master_gain", TableInfo.Column("master_gain", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsPresetEqs.put("eq_points", TableInfo.Column("eq_points", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsPresetEqs.put("handle_way", TableInfo.Column("handle_way", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsPresetEqs.put("protocol_version", TableInfo.Column("protocol_version", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsPresetEqs.put("eq_type", TableInfo.Column("eq_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsPresetEqs.put("order_value", TableInfo.Column("order_value", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      // The false flag marks ota_code as nullable, matching the missing NOT NULL in its CREATE
      // statement.
      _columnsPresetEqs.put("ota_code", TableInfo.Column("ota_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsPresetEqs.put("eq_code", TableInfo.Column("eq_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      // An empty set is still compared, so any foreign key found on the file's preset_eqs table
      // would count as a mismatch.
      val _foreignKeysPresetEqs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      val _indicesPresetEqs: MutableSet<TableInfo.Index> = mutableSetOf()
      // The Index arguments are name, unique flag, columns and sort orders. ASC matches the
      // default order used by the CREATE INDEX statements, and false matches their lack of UNIQUE.
      _indicesPresetEqs.add(TableInfo.Index("index_preset_eqs_eq_type", false, listOf("eq_type"),
          listOf("ASC")))
      _indicesPresetEqs.add(TableInfo.Index("index_preset_eqs_order_value", false,
          listOf("order_value"), listOf("ASC")))
      val _infoPresetEqs: TableInfo = TableInfo("preset_eqs", _columnsPresetEqs, _foreignKeysPresetEqs,
          _indicesPresetEqs)
      // read pulls the live columns, foreign keys and indexes of the named table from the
      // connection, so the comparison sees the file as it actually is.
      val _existingPresetEqs: TableInfo = read(connection, "preset_eqs")
      // TableInfo equality covers columns, foreign keys and indexes together. A difference in
      // type, nullability, key position or index makes the whole table fail.
      if (!_infoPresetEqs.equals(_existingPresetEqs)) {
        // The failure message names the table and its entity class, then prints the expected and
        // found layouts so the differing column or index can be spotted.
        return RoomOpenDelegate.ValidationResult(false, """
            |preset_eqs(com.prirolin.peats.v2.core.database.model.PresetEqEntity).
            | Expected:
            |${_infoPresetEqs}
            | Found:
            |${_existingPresetEqs}
            """.trimMargin())
      }
      // Expects twenty-four columns, all NOT NULL, with id as the only key column. The table has
      // no foreign keys or indexes, so both of those sets stay empty.
      val _columnsPlaying: MutableMap<String, TableInfo.Column> = mutableMapOf()
      _columnsPlaying.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsPlaying.put("playingId", TableInfo.Column("playingId", "TEXT", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsPlaying.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsPlaying.put("id1", TableInfo.Column("id1", "INTEGER", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsPlaying.put("id2", TableInfo.Column("id2", "INTEGER", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsPlaying.put("id3", TableInfo.Column("id3", "INTEGER", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsPlaying.put("name1", TableInfo.Column("name1", "TEXT", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsPlaying.put("name2", TableInfo.Column("name2", "TEXT", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsPlaying.put("name3", TableInfo.Column("name3", "TEXT", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsPlaying.put("img1", TableInfo.Column("img1", "TEXT", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsPlaying.put("img2", TableInfo.Column("img2", "TEXT", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsPlaying.put("img3", TableInfo.Column("img3", "TEXT", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsPlaying.put("mp3A", TableInfo.Column("mp3A", "TEXT", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsPlaying.put("mp3B", TableInfo.Column("mp3B", "TEXT", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsPlaying.put("mp3C", TableInfo.Column("mp3C", "TEXT", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsPlaying.put("bgColor1", TableInfo.Column("bgColor1", "TEXT", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsPlaying.put("bgColor2", TableInfo.Column("bgColor2", "TEXT", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsPlaying.put("bgColor3", TableInfo.Column("bgColor3", "TEXT", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsPlaying.put("enable1", TableInfo.Column("enable1", "INTEGER", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsPlaying.put("enable2", TableInfo.Column("enable2", "INTEGER", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsPlaying.put("enable3", TableInfo.Column("enable3", "INTEGER", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsPlaying.put("fromDiy", TableInfo.Column("fromDiy", "INTEGER", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsPlaying.put("fromCollection", TableInfo.Column("fromCollection", "INTEGER", true, 0,
          null, TableInfo.CREATED_FROM_ENTITY))
      _columnsPlaying.put("collectId", TableInfo.Column("collectId", "TEXT", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysPlaying: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      val _indicesPlaying: MutableSet<TableInfo.Index> = mutableSetOf()
      val _infoPlaying: TableInfo = TableInfo("playing", _columnsPlaying, _foreignKeysPlaying,
          _indicesPlaying)
      // If a stored playing table lacks even one of the twenty-four columns, opening stops here
      // before the devices table is checked.
      val _existingPlaying: TableInfo = read(connection, "playing")
      if (!_infoPlaying.equals(_existingPlaying)) {
        return RoomOpenDelegate.ValidationResult(false, """
            |playing(com.prirolin.peats.v2.core.database.model.PlayingEntity).
            | Expected:
            |${_infoPlaying}
            | Found:
            |${_existingPlaying}
            """.trimMargin())
      }
      // Expects thirteen columns, of which only code, version and chipType may be NULL.
      val _columnsDevices: MutableMap<String, TableInfo.Column> = mutableMapOf()
      _columnsDevices.put("address", TableInfo.Column("address", "TEXT", true, 1, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsDevices.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsDevices.put("code", TableInfo.Column("code", "TEXT", false, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsDevices.put("version", TableInfo.Column("version", "TEXT", false, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsDevices.put("protocolVersion", TableInfo.Column("protocolVersion", "TEXT", true, 0,
          null, TableInfo.CREATED_FROM_ENTITY))
      _columnsDevices.put("connected", TableInfo.Column("connected", "INTEGER", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsDevices.put("lastConnectedAt", TableInfo.Column("lastConnectedAt", "INTEGER", true, 0,
          null, TableInfo.CREATED_FROM_ENTITY))
      _columnsDevices.put("basicInfoUpdateAt", TableInfo.Column("basicInfoUpdateAt", "INTEGER",
          true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsDevices.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsDevices.put("chipType", TableInfo.Column("chipType", "TEXT", false, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsDevices.put("otaUpgrading", TableInfo.Column("otaUpgrading", "INTEGER", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsDevices.put("reconnect", TableInfo.Column("reconnect", "INTEGER", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsDevices.put("activeEqId", TableInfo.Column("activeEqId", "TEXT", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysDevices: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      val _indicesDevices: MutableSet<TableInfo.Index> = mutableSetOf()
      val _infoDevices: TableInfo = TableInfo("devices", _columnsDevices, _foreignKeysDevices,
          _indicesDevices)
      val _existingDevices: TableInfo = read(connection, "devices")
      if (!_infoDevices.equals(_existingDevices)) {
        return RoomOpenDelegate.ValidationResult(false, """
            |devices(com.prirolin.peats.v2.core.database.model.DeviceEntity).
            | Expected:
            |${_infoDevices}
            | Found:
            |${_existingDevices}
            """.trimMargin())
      }
      // Expects id as INTEGER, NOT NULL and the first key column, matching the AUTOINCREMENT key
      // in the CREATE statement.
      val _columnsBatteryInfo: MutableMap<String, TableInfo.Column> = mutableMapOf()
      _columnsBatteryInfo.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsBatteryInfo.put("deviceAddress", TableInfo.Column("deviceAddress", "TEXT", true, 0,
          null, TableInfo.CREATED_FROM_ENTITY))
      _columnsBatteryInfo.put("leftBattery", TableInfo.Column("leftBattery", "INTEGER", false, 0,
          null, TableInfo.CREATED_FROM_ENTITY))
      _columnsBatteryInfo.put("rightBattery", TableInfo.Column("rightBattery", "INTEGER", false, 0,
          null, TableInfo.CREATED_FROM_ENTITY))
      _columnsBatteryInfo.put("caseBattery", TableInfo.Column("caseBattery", "INTEGER", false, 0,
          null, TableInfo.CREATED_FROM_ENTITY))
      _columnsBatteryInfo.put("updateAt", TableInfo.Column("updateAt", "INTEGER", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysBatteryInfo: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      // The ForeignKey arguments are parent table, ON DELETE action, ON UPDATE action, child
      // columns and parent columns. This entry expects deviceAddress to reference devices.address,
      // with deletes cascading and updates left alone.
      _foreignKeysBatteryInfo.add(TableInfo.ForeignKey("devices", "CASCADE", "NO ACTION",
          listOf("deviceAddress"), listOf("address")))
      val _indicesBatteryInfo: MutableSet<TableInfo.Index> = mutableSetOf()
      _indicesBatteryInfo.add(TableInfo.Index("index_battery_info_deviceAddress", false,
          listOf("deviceAddress"), listOf("ASC")))
      val _infoBatteryInfo: TableInfo = TableInfo("battery_info", _columnsBatteryInfo,
          _foreignKeysBatteryInfo, _indicesBatteryInfo)
      val _existingBatteryInfo: TableInfo = read(connection, "battery_info")
      if (!_infoBatteryInfo.equals(_existingBatteryInfo)) {
        return RoomOpenDelegate.ValidationResult(false, """
            |battery_info(com.prirolin.peats.v2.core.database.model.BatteryEntity).
            | Expected:
            |${_infoBatteryInfo}
            | Found:
            |${_existingBatteryInfo}
            """.trimMargin())
      }
      // Expects fifteen columns, of which rightImage, operationImage, productUrls,
      // specificationUrl and description are the nullable ones.
      val _columnsProducts: MutableMap<String, TableInfo.Column> = mutableMapOf()
      _columnsProducts.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsProducts.put("otaCode", TableInfo.Column("otaCode", "TEXT", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsProducts.put("productName", TableInfo.Column("productName", "TEXT", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsProducts.put("brandName", TableInfo.Column("brandName", "TEXT", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsProducts.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsProducts.put("isNew", TableInfo.Column("isNew", "INTEGER", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsProducts.put("productImage", TableInfo.Column("productImage", "TEXT", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsProducts.put("leftImage", TableInfo.Column("leftImage", "TEXT", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsProducts.put("rightImage", TableInfo.Column("rightImage", "TEXT", false, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsProducts.put("operationImage", TableInfo.Column("operationImage", "TEXT", false, 0,
          null, TableInfo.CREATED_FROM_ENTITY))
      _columnsProducts.put("connectSteps", TableInfo.Column("connectSteps", "TEXT", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsProducts.put("productUrls", TableInfo.Column("productUrls", "TEXT", false, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsProducts.put("specificationUrl", TableInfo.Column("specificationUrl", "TEXT", false,
          0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsProducts.put("description", TableInfo.Column("description", "TEXT", false, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsProducts.put("orderValue", TableInfo.Column("orderValue", "INTEGER", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysProducts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      val _indicesProducts: MutableSet<TableInfo.Index> = mutableSetOf()
      val _infoProducts: TableInfo = TableInfo("products", _columnsProducts, _foreignKeysProducts,
          _indicesProducts)
      val _existingProducts: TableInfo = read(connection, "products")
      if (!_infoProducts.equals(_existingProducts)) {
        return RoomOpenDelegate.ValidationResult(false, """
            |products(com.prirolin.peats.v2.core.database.model.ProductEntity).
            | Expected:
            |${_infoProducts}
            | Found:
            |${_existingProducts}
            """.trimMargin())
      }
      // Expects seven columns, with rightImage as the only nullable one, mirroring the product
      // image columns of the same names.
      val _columnsColorOptions: MutableMap<String, TableInfo.Column> = mutableMapOf()
      _columnsColorOptions.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsColorOptions.put("productId", TableInfo.Column("productId", "INTEGER", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsColorOptions.put("colorCode", TableInfo.Column("colorCode", "INTEGER", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsColorOptions.put("productImage", TableInfo.Column("productImage", "TEXT", true, 0,
          null, TableInfo.CREATED_FROM_ENTITY))
      _columnsColorOptions.put("leftImage", TableInfo.Column("leftImage", "TEXT", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsColorOptions.put("rightImage", TableInfo.Column("rightImage", "TEXT", false, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsColorOptions.put("doudiStatus", TableInfo.Column("doudiStatus", "INTEGER", true, 0,
          null, TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysColorOptions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      // Expects productId to reference products.id, with deletes cascading, matching the CREATE
      // statement's clause.
      _foreignKeysColorOptions.add(TableInfo.ForeignKey("products", "CASCADE", "NO ACTION",
          listOf("productId"), listOf("id")))
      val _indicesColorOptions: MutableSet<TableInfo.Index> = mutableSetOf()
      _indicesColorOptions.add(TableInfo.Index("index_color_options_productId", false,
          listOf("productId"), listOf("ASC")))
      val _infoColorOptions: TableInfo = TableInfo("color_options", _columnsColorOptions,
          _foreignKeysColorOptions, _indicesColorOptions)
      val _existingColorOptions: TableInfo = read(connection, "color_options")
      if (!_infoColorOptions.equals(_existingColorOptions)) {
        return RoomOpenDelegate.ValidationResult(false, """
            |color_options(com.prirolin.peats.v2.core.database.model.ColorOptionEntity).
            | Expected:
            |${_infoColorOptions}
            | Found:
            |${_existingColorOptions}
            """.trimMargin())
      }
      // Expects three columns, no foreign keys and no indexes; the table acts only as a parent.
      val _columnsFeatureGroups: MutableMap<String, TableInfo.Column> = mutableMapOf()
      _columnsFeatureGroups.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsFeatureGroups.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsFeatureGroups.put("orderValue", TableInfo.Column("orderValue", "INTEGER", true, 0,
          null, TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysFeatureGroups: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      val _indicesFeatureGroups: MutableSet<TableInfo.Index> = mutableSetOf()
      val _infoFeatureGroups: TableInfo = TableInfo("feature_groups", _columnsFeatureGroups,
          _foreignKeysFeatureGroups, _indicesFeatureGroups)
      val _existingFeatureGroups: TableInfo = read(connection, "feature_groups")
      if (!_infoFeatureGroups.equals(_existingFeatureGroups)) {
        return RoomOpenDelegate.ValidationResult(false, """
            |feature_groups(com.prirolin.peats.v2.core.database.model.FeatureGroupEntity).
            | Expected:
            |${_infoFeatureGroups}
            | Found:
            |${_existingFeatureGroups}
            """.trimMargin())
      }
      // Expects twelve columns, of which parentId, icon, route, command and optionTag may be NULL.
      val _columnsFeatures: MutableMap<String, TableInfo.Column> = mutableMapOf()
      _columnsFeatures.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsFeatures.put("code", TableInfo.Column("code", "TEXT", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsFeatures.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsFeatures.put("groupId", TableInfo.Column("groupId", "TEXT", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsFeatures.put("parentId", TableInfo.Column("parentId", "INTEGER", false, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsFeatures.put("icon", TableInfo.Column("icon", "TEXT", false, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsFeatures.put("route", TableInfo.Column("route", "TEXT", false, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsFeatures.put("styleType", TableInfo.Column("styleType", "TEXT", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsFeatures.put("displayPage", TableInfo.Column("displayPage", "TEXT", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsFeatures.put("command", TableInfo.Column("command", "TEXT", false, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsFeatures.put("orderValue", TableInfo.Column("orderValue", "INTEGER", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsFeatures.put("optionTag", TableInfo.Column("optionTag", "TEXT", false, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysFeatures: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      _foreignKeysFeatures.add(TableInfo.ForeignKey("feature_groups", "CASCADE", "NO ACTION",
          listOf("groupId"), listOf("id")))
      val _indicesFeatures: MutableSet<TableInfo.Index> = mutableSetOf()
      _indicesFeatures.add(TableInfo.Index("index_features_groupId", false, listOf("groupId"),
          listOf("ASC")))
      // parentId is expected to carry an index even though the foreign key set above has only the
      // groupId entry.
      _indicesFeatures.add(TableInfo.Index("index_features_parentId", false, listOf("parentId"),
          listOf("ASC")))
      val _infoFeatures: TableInfo = TableInfo("features", _columnsFeatures, _foreignKeysFeatures,
          _indicesFeatures)
      val _existingFeatures: TableInfo = read(connection, "features")
      if (!_infoFeatures.equals(_existingFeatures)) {
        return RoomOpenDelegate.ValidationResult(false, """
            |features(com.prirolin.peats.v2.core.database.model.FeatureEntity).
            | Expected:
            |${_infoFeatures}
            | Found:
            |${_existingFeatures}
            """.trimMargin())
      }
      // This table expects a composite key, so the position argument below counts 1 and 2 instead
      // of using 1 alone.
      val _columnsDeviceFeatureStates: MutableMap<String, TableInfo.Column> = mutableMapOf()
      _columnsDeviceFeatureStates.put("deviceAddress", TableInfo.Column("deviceAddress", "TEXT",
          true, 1, null, TableInfo.CREATED_FROM_ENTITY))
      // Key positions 1 and 2 record the order of PRIMARY KEY(deviceAddress, featureId). Swapping
      // them in either place would make validation fail.
      _columnsDeviceFeatureStates.put("featureId", TableInfo.Column("featureId", "INTEGER", true, 2,
          null, TableInfo.CREATED_FROM_ENTITY))
      _columnsDeviceFeatureStates.put("value", TableInfo.Column("value", "INTEGER", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsDeviceFeatureStates.put("meaning", TableInfo.Column("meaning", "TEXT", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsDeviceFeatureStates.put("lastUpdateAt", TableInfo.Column("lastUpdateAt", "INTEGER",
          true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysDeviceFeatureStates: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      // The table has one foreign key per parent. Because the set is unordered, a match depends on
      // content rather than on the order of these add calls.
      _foreignKeysDeviceFeatureStates.add(TableInfo.ForeignKey("devices", "CASCADE", "NO ACTION",
          listOf("deviceAddress"), listOf("address")))
      _foreignKeysDeviceFeatureStates.add(TableInfo.ForeignKey("features", "CASCADE", "NO ACTION",
          listOf("featureId"), listOf("id")))
      val _indicesDeviceFeatureStates: MutableSet<TableInfo.Index> = mutableSetOf()
      _indicesDeviceFeatureStates.add(TableInfo.Index("index_device_feature_states_featureId",
          false, listOf("featureId"), listOf("ASC")))
      val _infoDeviceFeatureStates: TableInfo = TableInfo("device_feature_states",
          _columnsDeviceFeatureStates, _foreignKeysDeviceFeatureStates,
          _indicesDeviceFeatureStates)
      val _existingDeviceFeatureStates: TableInfo = read(connection, "device_feature_states")
      if (!_infoDeviceFeatureStates.equals(_existingDeviceFeatureStates)) {
        return RoomOpenDelegate.ValidationResult(false, """
            |device_feature_states(com.prirolin.peats.v2.core.database.model.DeviceFeatureStateEntity).
            | Expected:
            |${_infoDeviceFeatureStates}
            | Found:
            |${_existingDeviceFeatureStates}
            """.trimMargin())
      }
      // Expects deviceAddress at key position 1 with productId outside the key, which enforces the
      // one-product-per-device rule.
      val _columnsDeviceProduct: MutableMap<String, TableInfo.Column> = mutableMapOf()
      _columnsDeviceProduct.put("deviceAddress", TableInfo.Column("deviceAddress", "TEXT", true, 1,
          null, TableInfo.CREATED_FROM_ENTITY))
      _columnsDeviceProduct.put("productId", TableInfo.Column("productId", "INTEGER", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysDeviceProduct: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      _foreignKeysDeviceProduct.add(TableInfo.ForeignKey("devices", "CASCADE", "NO ACTION",
          listOf("deviceAddress"), listOf("address")))
      _foreignKeysDeviceProduct.add(TableInfo.ForeignKey("products", "CASCADE", "NO ACTION",
          listOf("productId"), listOf("id")))
      val _indicesDeviceProduct: MutableSet<TableInfo.Index> = mutableSetOf()
      _indicesDeviceProduct.add(TableInfo.Index("index_device_product_productId", false,
          listOf("productId"), listOf("ASC")))
      val _infoDeviceProduct: TableInfo = TableInfo("device_product", _columnsDeviceProduct,
          _foreignKeysDeviceProduct, _indicesDeviceProduct)
      // read reports the two foreign keys and the productId index stored for device_product, which
      // must equal the expected set exactly.
      val _existingDeviceProduct: TableInfo = read(connection, "device_product")
      if (!_infoDeviceProduct.equals(_existingDeviceProduct)) {
        return RoomOpenDelegate.ValidationResult(false, """
            |device_product(com.prirolin.peats.v2.core.database.model.DeviceProductCrossRef).
            | Expected:
            |${_infoDeviceProduct}
            | Found:
            |${_existingDeviceProduct}
            """.trimMargin())
      }
      // Expects both columns as key parts, in the order deviceAddress then featureGroupId.
      val _columnsDeviceFeatureGroup: MutableMap<String, TableInfo.Column> = mutableMapOf()
      _columnsDeviceFeatureGroup.put("deviceAddress", TableInfo.Column("deviceAddress", "TEXT", true,
          1, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsDeviceFeatureGroup.put("featureGroupId", TableInfo.Column("featureGroupId", "TEXT",
          true, 2, null, TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysDeviceFeatureGroup: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      _foreignKeysDeviceFeatureGroup.add(TableInfo.ForeignKey("devices", "CASCADE", "NO ACTION",
          listOf("deviceAddress"), listOf("address")))
      // Expects featureGroupId to reference feature_groups.id, so removing a group drops every
      // device's link to it.
      _foreignKeysDeviceFeatureGroup.add(TableInfo.ForeignKey("feature_groups", "CASCADE",
          "NO ACTION", listOf("featureGroupId"), listOf("id")))
      val _indicesDeviceFeatureGroup: MutableSet<TableInfo.Index> = mutableSetOf()
      _indicesDeviceFeatureGroup.add(TableInfo.Index("index_device_feature_group_featureGroupId",
          false, listOf("featureGroupId"), listOf("ASC")))
      val _infoDeviceFeatureGroup: TableInfo = TableInfo("device_feature_group",
          _columnsDeviceFeatureGroup, _foreignKeysDeviceFeatureGroup, _indicesDeviceFeatureGroup)
      val _existingDeviceFeatureGroup: TableInfo = read(connection, "device_feature_group")
      if (!_infoDeviceFeatureGroup.equals(_existingDeviceFeatureGroup)) {
        return RoomOpenDelegate.ValidationResult(false, """
            |device_feature_group(com.prirolin.peats.v2.core.database.model.DeviceFeatureGroupCrossRef).
            | Expected:
            |${_infoDeviceFeatureGroup}
            | Found:
            |${_existingDeviceFeatureGroup}
            """.trimMargin())
      }
      // Reached only when all eleven tables matched, which lets Room go on to open the file.
      return RoomOpenDelegate.ValidationResult(true, null)
    }
  }

  /**
   * Lists each entity table Room should watch for writes, so queries observed through the DAOs run
   * again when a listed table changes.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Stays empty because no table here has a full-text shadow table to map back to its owner.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    // Stays empty because the schema defines no views whose underlying tables would need tracking.
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "preset_eqs", "playing",
        "devices", "battery_info", "products", "color_options", "feature_groups", "features",
        "device_feature_states", "device_product", "device_feature_group")
  }

  /**
   * Deletes all rows from the eleven entity tables but keeps the tables, their indexes and
   * room_master_table.
   */
  public override fun clearAllTables() {
    // The true flag tells Room that these tables carry foreign keys, so it defers constraint
    // checks during the clear. That lets a parent such as devices be emptied before its child
    // tables without failing.
    super.performClear(true, "preset_eqs", "playing", "devices", "battery_info", "products",
        "color_options", "feature_groups", "features", "device_feature_states", "device_product",
        "device_feature_group")
  }

  /**
   * Maps each DAO interface to the type converter classes its implementation declares. Room uses
   * this map to check that those converters were supplied when the database was built.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(DeviceDao::class, DeviceDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PlayingDao::class, PlayingDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SpDeviceDao::class, SpDeviceDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ProductDao::class, ProductDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FeatureDao::class, FeatureDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(BatteryDao::class, BatteryDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set, since no automatic migration spec classes are registered for this
   * schema.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns no automatic migrations, so any version change has to be handled through migrations
   * supplied elsewhere or through a destructive rebuild.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Returns the shared lazily built instance rather than a new DAO on each call.
   */
  public override fun deviceDao(): DeviceDao = _deviceDao

  public override fun playingDao(): PlayingDao = _playingDao

  public override fun spDeviceDao(): SpDeviceDao = _spDeviceDao

  public override fun productDao(): ProductDao = _productDao

  public override fun featureDao(): FeatureDao = _featureDao

  public override fun batteryDao(): BatteryDao = _batteryDao
}
