/*
 * Assembles device records from several tables and manages the link tables that tie a device to a
 * product and to feature groups. Reads that cross tables are built by calling other DAO
 * implementations created on the same database. The composite reads and the safely methods run
 * inside performInTransactionSuspending, so each result is built within a single transaction.
 * Three private helpers run single-statement SQL: __queryTexts for lists of text ids, __exists for
 * EXISTS checks, and __execute for deletes by one text argument.
 */
package com.prirolin.peats.v2.core.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.prirolin.peats.v2.core.database.model.DeviceFeatureGroupCrossRef
import com.prirolin.peats.v2.core.database.model.DeviceFeatureStateEntity
import com.prirolin.peats.v2.core.database.model.DeviceProductCrossRef
import kotlin.Boolean
import kotlin.Long
import kotlin.String
import kotlin.Unit
import kotlin.collections.List
import kotlin.collections.MutableList
import kotlin.collections.mutableListOf
import kotlin.reflect.KClass

/**
 * Room implementation of SpDeviceDao. The relations of CompleteDeviceInfo, ProductWithColors and
 * FeatureGroupWithFeatures are read through the DAOs of their tables on the same database.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class SpDeviceDao_Impl(
  __db: RoomDatabase,
) : SpDeviceDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfDeviceFeatureStateEntity: EntityInsertAdapter<DeviceFeatureStateEntity>

  private val __insertAdapterOfDeviceProductCrossRef: EntityInsertAdapter<DeviceProductCrossRef>

  private val __insertAdapterOfDeviceFeatureGroupCrossRef: EntityInsertAdapter<DeviceFeatureGroupCrossRef>

  /**
   * These DAOs share this class's database, so their calls run against the same data as the
   * queries here.
   */
  private val __deviceDao: DeviceDao_Impl

  private val __batteryDao: BatteryDao_Impl

  private val __productDao: ProductDao_Impl

  private val __featureDao: FeatureDao_Impl
  init {
    this.__db = __db
    this.__insertAdapterOfDeviceFeatureStateEntity = DeviceFeatureStateInsertAdapter()
    this.__insertAdapterOfDeviceProductCrossRef = DeviceProductCrossRefInsertAdapter()
    this.__insertAdapterOfDeviceFeatureGroupCrossRef = DeviceFeatureGroupCrossRefInsertAdapter()
    this.__deviceDao = DeviceDao_Impl(__db)
    this.__batteryDao = BatteryDao_Impl(__db)
    this.__productDao = ProductDao_Impl(__db)
    this.__featureDao = FeatureDao_Impl(__db)
  }

  /**
   * Reads all addresses, then builds each device with getCompleteDevice, all inside one
   * transaction. A null result for an address is dropped rather than added.
   */
  public override suspend fun getCompleteDevices(): List<CompleteDeviceInfo> = performInTransactionSuspending(__db) {
    val _result: MutableList<CompleteDeviceInfo> = mutableListOf()
    for (_address in __queryTexts("SELECT address FROM devices", null)) {
      getCompleteDevice(_address)?.let { _result.add(it) }
    }
    _result
  }

  /**
   * Gives null when no device has the address. Otherwise it combines the device with the latest
   * battery from the battery DAO, the linked product (null when unlinked) and the linked feature
   * groups (empty when none).
   */
  public override suspend fun getCompleteDevice(address: String): CompleteDeviceInfo? = performInTransactionSuspending(__db) {
    val _device = __deviceDao.getDeviceByAddress(address)
    if (_device == null) {
      null
    } else {
      CompleteDeviceInfo(_device, __batteryDao.getLatestBatteryByDevice(address), getDeviceProduct(address), getDeviceFeatureGroups(address))
    }
  }

  /**
   * Works in two steps: first the product id is found through the device_product link, then the
   * product is loaded with its colors.
   */
  public override suspend fun getDeviceProduct(deviceAddress: String): ProductWithColors? = performInTransactionSuspending(__db) {
    val _sql: String = "SELECT p.id FROM products p INNER JOIN device_product dp ON p.id = dp.productId WHERE dp.deviceAddress = ?"
    val _productId: Long? = performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, deviceAddress)
        // Column 0 is p.id. If the device is linked to several products, only the first returned
        // id is used.
        if (_stmt.step()) _stmt.getLong(0) else null
      } finally {
        _stmt.close()
      }
    }
    // Without a link there is no product lookup and the result is null.
    if (_productId == null) null else __productDao.getProductWithColors(_productId)
  }

  public override suspend fun getDeviceFeatureGroups(deviceAddress: String): List<FeatureGroupWithFeatures> = performInTransactionSuspending(__db) {
    // The outer query keeps only linked ids that still exist in feature_groups. mapNotNull also
    // drops any group that getFeatureGroup cannot load.
    val _sql: String = "SELECT id FROM feature_groups WHERE id IN (SELECT featureGroupId FROM device_feature_group WHERE deviceAddress = ?)"
    __queryTexts(_sql, deviceAddress).mapNotNull { __featureDao.getFeatureGroup(it) }
  }

  /**
   * Writes all states through the state insert adapter as one read-write transaction.
   */
  public override suspend fun updateDeviceFeatureStates(states: List<DeviceFeatureStateEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDeviceFeatureStateEntity.insert(_connection, states)
  }

  public override suspend fun updateDeviceFeatureState(state: DeviceFeatureStateEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDeviceFeatureStateEntity.insert(_connection, state)
  }

  /**
   * Delegates to FeatureDao, which queries the same device_feature_states table.
   */
  public override suspend fun getDeviceFeatureStates(deviceAddress: String): List<DeviceFeatureStateEntity> =
      __featureDao.getDeviceFeatureStates(deviceAddress)

  /**
   * Looks up the row by both device address and feature id; the value column is read as Long and
   * narrowed to Int. No row gives null.
   */
  public override suspend fun getDeviceFeatureState(deviceAddress: String, featureId: Long): DeviceFeatureStateEntity? {
    val _sql: String = "SELECT * FROM device_feature_states WHERE deviceAddress = ? AND featureId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, deviceAddress)
        _stmt.bindLong(2, featureId)
        val _columnIndexOfDeviceAddress: Int = getColumnIndexOrThrow(_stmt, "deviceAddress")
        val _columnIndexOfFeatureId: Int = getColumnIndexOrThrow(_stmt, "featureId")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _columnIndexOfMeaning: Int = getColumnIndexOrThrow(_stmt, "meaning")
        val _columnIndexOfLastUpdateAt: Int = getColumnIndexOrThrow(_stmt, "lastUpdateAt")
        if (_stmt.step()) {
          DeviceFeatureStateEntity(_stmt.getText(_columnIndexOfDeviceAddress), _stmt.getLong(_columnIndexOfFeatureId), _stmt.getLong(_columnIndexOfValue).toInt(), _stmt.getText(_columnIndexOfMeaning), _stmt.getLong(_columnIndexOfLastUpdateAt))
        } else {
          null
        }
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteDeviceFeatureStates(deviceAddress: String): Unit =
      __featureDao.deleteDeviceFeatureStates(deviceAddress)

  public override suspend fun linkDeviceToProduct(crossRef: DeviceProductCrossRef): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDeviceProductCrossRef.insert(_connection, crossRef)
  }

  /**
   * Runs SpDeviceDao's default body through super inside one transaction, so whatever it reads and
   * writes belongs to that transaction.
   */
  public override suspend fun safelyLinkDeviceToProduct(crossRef: DeviceProductCrossRef): Boolean = performInTransactionSuspending(__db) {
    super@SpDeviceDao_Impl.safelyLinkDeviceToProduct(crossRef)
  }

  /**
   * Removes every product link of the device; the devices and products themselves stay.
   */
  public override suspend fun deleteDeviceProductLink(deviceAddress: String): Unit =
      __execute("DELETE FROM device_product WHERE deviceAddress = ?", deviceAddress)

  /**
   * EXISTS yields 1 or 0, which __exists turns into true or false.
   */
  public override suspend fun deviceExists(address: String): Boolean =
      __exists("SELECT EXISTS(SELECT 1 FROM devices WHERE address = ?)") { it.bindText(1, address) }

  public override suspend fun productExists(productId: Long): Boolean =
      __exists("SELECT EXISTS(SELECT 1 FROM products WHERE id = ?)") { it.bindLong(1, productId) }

  public override suspend fun linkDeviceToFeatureGroups(crossRefs: List<DeviceFeatureGroupCrossRef>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDeviceFeatureGroupCrossRef.insert(_connection, crossRefs)
  }

  /**
   * As with the product link, the interface's default body runs through super in one transaction,
   * and its returned list is passed on unchanged.
   */
  public override suspend fun safelyLinkDeviceToFeatureGroups(crossRefs: List<DeviceFeatureGroupCrossRef>): List<DeviceFeatureGroupCrossRef> = performInTransactionSuspending(__db) {
    super@SpDeviceDao_Impl.safelyLinkDeviceToFeatureGroups(crossRefs)
  }

  public override suspend fun featureGroupExists(featureGroupId: String): Boolean =
      __exists("SELECT EXISTS(SELECT 1 FROM feature_groups WHERE id = ?)") { it.bindText(1, featureGroupId) }

  public override suspend fun deleteDeviceFeatureGroupLinks(deviceAddress: String): Unit =
      __execute("DELETE FROM device_feature_group WHERE deviceAddress = ?", deviceAddress)

  /**
   * Binds the argument as parameter 1 only when it is non-null; getCompleteDevices passes null for
   * its query, which has no placeholder. The result holds column 0 of every row, in row order.
   */
  private suspend fun __queryTexts(_sql: String, _arg: String?): List<String> = performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      if (_arg != null) {
        _stmt.bindText(1, _arg)
      }
      val _result: MutableList<String> = mutableListOf()
      while (_stmt.step()) {
        _result.add(_stmt.getText(0))
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * The caller's _bind fills the parameters. The result is false when no row comes back or the
   * first column is 0.
   */
  private suspend fun __exists(_sql: String, _bind: (SQLiteStatement) -> Unit): Boolean = performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _bind(_stmt)
      _stmt.step() && _stmt.getLong(0).toInt() != 0
    } finally {
      _stmt.close()
    }
  }

  /**
   * One step runs the DELETE to completion. The number of rows removed is not returned, and the
   * statement is closed even on failure.
   */
  private suspend fun __execute(_sql: String, _arg: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.bindText(1, _arg)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
