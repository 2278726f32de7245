/*
 * Stores and reads device rows in the SQLite table `devices` through Room. On write, each
 * DeviceEntity becomes thirteen bound statement parameters; on read, each result row becomes a
 * DeviceEntity again. Every write runs through performSuspending on a writable connection inside a
 * transaction. The one-shot reads use a read-only connection without a transaction, while
 * getConnectedDevice and getAllDevices return Flows from createFlow that re-run their query after
 * `devices` changes. Each query prepares a statement, binds 1-based parameters, finds column
 * positions by name, steps through rows and closes the statement in a finally block. Booleans are
 * kept as 1 and 0, and the nullable code, version and chipType are written as SQL NULL when
 * absent.
 */
package com.prirolin.peats.v2.core.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.prirolin.peats.v2.core.database.model.DeviceEntity

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Implements DeviceDao on top of the RoomDatabase passed to the constructor. Besides that database
 * it holds only the insert and delete adapters, which are built once in init and never reassigned.
 * The suppressed warnings cover unchecked casts and the underscore-prefixed local names used
 * throughout the class.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class DeviceDao_Impl(
  __db: RoomDatabase,
) : DeviceDao {
  /**
   * Every method runs its statements against this database. performSuspending uses it to obtain
   * connections, and createFlow uses it both for connections and to learn when `devices` has
   * changed.
   */
  private val __db: RoomDatabase

  /**
   * Holds the INSERT OR REPLACE statement and the binding of all thirteen DeviceEntity fields, and
   * is shared by insertDevice and insertDevices. Adding or reordering a column means changing this
   * adapter and every read mapper below together.
   */
  private val __insertAdapterOfDeviceEntity: EntityInsertAdapter<DeviceEntity>

  /**
   * Holds the delete-by-address statement used by deleteDevice.
   */
  private val __deleteAdapterOfDeviceEntity: EntityDeleteOrUpdateAdapter<DeviceEntity>
  /**
   * The constructor parameter has the same name as the field, so the field is reached through
   * this.__db. The two adapters are anonymous objects created once per DAO instance.
   */
  init {
    this.__db = __db
    // Under OR REPLACE, a row that collides with a stored one on a UNIQUE or PRIMARY KEY
    // constraint makes SQLite delete the old row and insert the new one. Inserting a device that
    // is already stored therefore overwrites all its columns instead of failing.
    this.__insertAdapterOfDeviceEntity = object : EntityInsertAdapter<DeviceEntity>() {
      // The column order in this list fixes the placeholder numbers that bind must use: address is
      // 1, name is 2, and so on up to activeEqId at 13.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `devices` (`address`,`name`,`code`,`version`,`protocolVersion`,`connected`,`lastConnectedAt`,`basicInfoUpdateAt`,`createdAt`,`chipType`,`otaUpgrading`,`reconnect`,`activeEqId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds each field to its 1-based placeholder in the column order of createQuery. Swapping
      // two text indices would not fail; it would silently store values in the wrong columns,
      // because address, name and the other text fields share one type.
      protected override fun bind(statement: SQLiteStatement, entity: DeviceEntity) {
        statement.bindText(1, entity.address)
        statement.bindText(2, entity.name)
        // code may be null, and a null is bound as SQL NULL rather than as text. version and
        // chipType below follow the same pattern.
        val _tmpCode: String? = entity.code
        if (_tmpCode == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpCode)
        }
        val _tmpVersion: String? = entity.version
        if (_tmpVersion == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpVersion)
        }
        // protocolVersion, like address, name and activeEqId, is a non-null String and is bound
        // directly.
        statement.bindText(5, entity.protocolVersion)
        // SQLite has no boolean type, so connected is stored as 1 for true and 0 for false. The
        // read mappers turn any nonzero value back into true.
        val _tmp: Int = if (entity.connected) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        // The three timestamps are Long values bound unchanged, so they read back exactly as
        // written.
        statement.bindLong(7, entity.lastConnectedAt)
        statement.bindLong(8, entity.basicInfoUpdateAt)
        statement.bindLong(9, entity.createdAt)
        val _tmpChipType: String? = entity.chipType
        if (_tmpChipType == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpChipType)
        }
        // otaUpgrading and reconnect use the same 1/0 encoding. The queries WHERE otaUpgrading = 1
        // and WHERE reconnect = 1 rely on it.
        val _tmp_1: Int = if (entity.otaUpgrading) 1 else 0
        statement.bindLong(11, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.reconnect) 1 else 0
        statement.bindLong(12, _tmp_2.toLong())
        // activeEqId is non-null, so it is bound without a null check, and the readers fetch it
        // with getText without calling isNull first.
        statement.bindText(13, entity.activeEqId)
      }
    }
    // Only the address is taken from the entity; every other field of the DeviceEntity passed in
    // is ignored. An outdated copy of a device therefore still deletes the stored row with that
    // address.
    this.__deleteAdapterOfDeviceEntity = object : EntityDeleteOrUpdateAdapter<DeviceEntity>() {
      protected override fun createQuery(): String =
          "DELETE FROM `devices` WHERE `address` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: DeviceEntity) {
        statement.bindText(1, entity.address)
      }
    }
  }

  /**
   * Runs on a writable connection inside a transaction. If the device collides with a stored row,
   * the adapter's OR REPLACE overwrites that row.
   */
  public override suspend fun insertDevice(device: DeviceEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDeviceEntity.insert(_connection, device)
  }

  /**
   * Inserts the whole list with the same insert statement inside one transaction. If one insert
   * throws, the transaction is not committed. An empty list writes nothing. If two entries in the
   * list collide on a key, the later one replaces the earlier.
   */
  public override suspend fun insertDevices(devices: List<DeviceEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDeviceEntity.insert(_connection, devices)
  }

  /**
   * Removes the row whose address equals device.address. If no row matches, nothing changes and no
   * error is raised.
   */
  public override suspend fun deleteDevice(device: DeviceEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfDeviceEntity.handle(_connection, device)
  }

  /**
   * Emits the first row with connected = 1, or null when no row has it, and emits again after each
   * tracked write to `devices`. The query has no ORDER BY, so when several rows are marked
   * connected the SQL does not fix which one is returned. updateConnectionStatus,
   * disconnectAllDevices, the insert methods and the deletes can all change what this emits.
   */
  public override fun getConnectedDevice(): Flow<DeviceEntity?> {
    val _sql: String = "SELECT * FROM devices WHERE connected = 1 LIMIT 1"
    // The false argument keeps the query out of a transaction. The array names `devices` as the
    // table whose changes make the Flow run the query again.
    return createFlow(__db, false, arrayOf("devices")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally block closes the statement even when a column lookup or the mapping throws, so
      // a failed read does not leave the prepared statement open.
      try {
        // Column positions are looked up by name because SELECT * returns columns in table order.
        // getColumnIndexOrThrow throws if a named column is absent, so a schema that no longer
        // matches this mapping fails loudly here.
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _columnIndexOfProtocolVersion: Int = getColumnIndexOrThrow(_stmt, "protocolVersion")
        val _columnIndexOfConnected: Int = getColumnIndexOrThrow(_stmt, "connected")
        val _columnIndexOfLastConnectedAt: Int = getColumnIndexOrThrow(_stmt, "lastConnectedAt")
        val _columnIndexOfBasicInfoUpdateAt: Int = getColumnIndexOrThrow(_stmt, "basicInfoUpdateAt")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfChipType: Int = getColumnIndexOrThrow(_stmt, "chipType")
        val _columnIndexOfOtaUpgrading: Int = getColumnIndexOrThrow(_stmt, "otaUpgrading")
        val _columnIndexOfReconnect: Int = getColumnIndexOrThrow(_stmt, "reconnect")
        val _columnIndexOfActiveEqId: Int = getColumnIndexOrThrow(_stmt, "activeEqId")
        // Only one step is taken. true means a row is available to map; false means the result is
        // empty and null is emitted.
        val _result: DeviceEntity?
        if (_stmt.step()) {
          val _tmpAddress: String
          // address and name are non-null in the entity, so they are read with getText and no
          // isNull check.
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          // Nullable columns are checked with isNull first, so that SQL NULL becomes Kotlin null
          // instead of being read as text.
          val _tmpCode: String?
          if (_stmt.isNull(_columnIndexOfCode)) {
            _tmpCode = null
          } else {
            _tmpCode = _stmt.getText(_columnIndexOfCode)
          }
          val _tmpVersion: String?
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null
          } else {
            _tmpVersion = _stmt.getText(_columnIndexOfVersion)
          }
          val _tmpProtocolVersion: String
          _tmpProtocolVersion = _stmt.getText(_columnIndexOfProtocolVersion)
          // Reads the stored integer and treats anything but 0 as true: 1 gives true, 0 gives
          // false, and a stray 2 would also give true.
          val _tmpConnected: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfConnected).toInt()
          _tmpConnected = _tmp != 0
          val _tmpLastConnectedAt: Long
          _tmpLastConnectedAt = _stmt.getLong(_columnIndexOfLastConnectedAt)
          val _tmpBasicInfoUpdateAt: Long
          _tmpBasicInfoUpdateAt = _stmt.getLong(_columnIndexOfBasicInfoUpdateAt)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpChipType: String?
          if (_stmt.isNull(_columnIndexOfChipType)) {
            _tmpChipType = null
          } else {
            _tmpChipType = _stmt.getText(_columnIndexOfChipType)
          }
          val _tmpOtaUpgrading: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfOtaUpgrading).toInt()
          _tmpOtaUpgrading = _tmp_1 != 0
          val _tmpReconnect: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfReconnect).toInt()
          _tmpReconnect = _tmp_2 != 0
          val _tmpActiveEqId: String
          _tmpActiveEqId = _stmt.getText(_columnIndexOfActiveEqId)
          // Values are passed by position in the DeviceEntity constructor order, which matches the
          // insert column order. Reordering the constructor parameters means changing this call
          // and its copies in the other readers.
          _result = DeviceEntity(_tmpAddress,_tmpName,_tmpCode,_tmpVersion,_tmpProtocolVersion,_tmpConnected,_tmpLastConnectedAt,_tmpBasicInfoUpdateAt,_tmpCreatedAt,_tmpChipType,_tmpOtaUpgrading,_tmpReconnect,_tmpActiveEqId)
        } else {
          _result = null
        }
        // The last expression of the try block is its value, so the lambda returns _result while
        // finally still closes the statement.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every device, sorted by lastConnectedAt from largest to smallest, and emits again after
   * changes to `devices`. An empty table emits an empty list.
   */
  public override fun getAllDevices(): Flow<List<DeviceEntity>> {
    // There is no tie-breaker, so rows with equal lastConnectedAt appear in whatever order SQLite
    // produces.
    val _sql: String = "SELECT * FROM devices ORDER BY lastConnectedAt DESC"
    return createFlow(__db, false, arrayOf("devices")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _columnIndexOfProtocolVersion: Int = getColumnIndexOrThrow(_stmt, "protocolVersion")
        val _columnIndexOfConnected: Int = getColumnIndexOrThrow(_stmt, "connected")
        val _columnIndexOfLastConnectedAt: Int = getColumnIndexOrThrow(_stmt, "lastConnectedAt")
        val _columnIndexOfBasicInfoUpdateAt: Int = getColumnIndexOrThrow(_stmt, "basicInfoUpdateAt")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfChipType: Int = getColumnIndexOrThrow(_stmt, "chipType")
        val _columnIndexOfOtaUpgrading: Int = getColumnIndexOrThrow(_stmt, "otaUpgrading")
        val _columnIndexOfReconnect: Int = getColumnIndexOrThrow(_stmt, "reconnect")
        val _columnIndexOfActiveEqId: Int = getColumnIndexOrThrow(_stmt, "activeEqId")
        // A new list is built on each run of the query, so every emission is a separate list.
        val _result: MutableList<DeviceEntity> = mutableListOf()
        // Each call to step moves to the next row, and it returns false after the last one, which
        // ends the loop. Each row becomes one DeviceEntity, appended in query order.
        while (_stmt.step()) {
          val _item: DeviceEntity
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCode: String?
          if (_stmt.isNull(_columnIndexOfCode)) {
            _tmpCode = null
          } else {
            _tmpCode = _stmt.getText(_columnIndexOfCode)
          }
          val _tmpVersion: String?
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null
          } else {
            _tmpVersion = _stmt.getText(_columnIndexOfVersion)
          }
          val _tmpProtocolVersion: String
          _tmpProtocolVersion = _stmt.getText(_columnIndexOfProtocolVersion)
          val _tmpConnected: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfConnected).toInt()
          _tmpConnected = _tmp != 0
          val _tmpLastConnectedAt: Long
          _tmpLastConnectedAt = _stmt.getLong(_columnIndexOfLastConnectedAt)
          val _tmpBasicInfoUpdateAt: Long
          _tmpBasicInfoUpdateAt = _stmt.getLong(_columnIndexOfBasicInfoUpdateAt)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpChipType: String?
          if (_stmt.isNull(_columnIndexOfChipType)) {
            _tmpChipType = null
          } else {
            _tmpChipType = _stmt.getText(_columnIndexOfChipType)
          }
          val _tmpOtaUpgrading: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfOtaUpgrading).toInt()
          _tmpOtaUpgrading = _tmp_1 != 0
          val _tmpReconnect: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfReconnect).toInt()
          _tmpReconnect = _tmp_2 != 0
          val _tmpActiveEqId: String
          _tmpActiveEqId = _stmt.getText(_columnIndexOfActiveEqId)
          _item = DeviceEntity(_tmpAddress,_tmpName,_tmpCode,_tmpVersion,_tmpProtocolVersion,_tmpConnected,_tmpLastConnectedAt,_tmpBasicInfoUpdateAt,_tmpCreatedAt,_tmpChipType,_tmpOtaUpgrading,_tmpReconnect,_tmpActiveEqId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot lookup that returns the row whose address equals the argument, or null when no such
   * row exists.
   */
  public override suspend fun getDeviceByAddress(address: String): DeviceEntity? {
    val _sql: String = "SELECT * FROM devices WHERE address = ?"
    // true requests a read-only connection and false skips the transaction; one SELECT statement
    // reads a consistent snapshot on its own.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Placeholders are numbered from 1, and the address fills the single ? in the WHERE
        // clause.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, address)
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _columnIndexOfProtocolVersion: Int = getColumnIndexOrThrow(_stmt, "protocolVersion")
        val _columnIndexOfConnected: Int = getColumnIndexOrThrow(_stmt, "connected")
        val _columnIndexOfLastConnectedAt: Int = getColumnIndexOrThrow(_stmt, "lastConnectedAt")
        val _columnIndexOfBasicInfoUpdateAt: Int = getColumnIndexOrThrow(_stmt, "basicInfoUpdateAt")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfChipType: Int = getColumnIndexOrThrow(_stmt, "chipType")
        val _columnIndexOfOtaUpgrading: Int = getColumnIndexOrThrow(_stmt, "otaUpgrading")
        val _columnIndexOfReconnect: Int = getColumnIndexOrThrow(_stmt, "reconnect")
        val _columnIndexOfActiveEqId: Int = getColumnIndexOrThrow(_stmt, "activeEqId")
        val _result: DeviceEntity?
        if (_stmt.step()) {
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCode: String?
          if (_stmt.isNull(_columnIndexOfCode)) {
            _tmpCode = null
          } else {
            _tmpCode = _stmt.getText(_columnIndexOfCode)
          }
          val _tmpVersion: String?
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null
          } else {
            _tmpVersion = _stmt.getText(_columnIndexOfVersion)
          }
          val _tmpProtocolVersion: String
          _tmpProtocolVersion = _stmt.getText(_columnIndexOfProtocolVersion)
          val _tmpConnected: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfConnected).toInt()
          _tmpConnected = _tmp != 0
          val _tmpLastConnectedAt: Long
          _tmpLastConnectedAt = _stmt.getLong(_columnIndexOfLastConnectedAt)
          val _tmpBasicInfoUpdateAt: Long
          _tmpBasicInfoUpdateAt = _stmt.getLong(_columnIndexOfBasicInfoUpdateAt)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpChipType: String?
          if (_stmt.isNull(_columnIndexOfChipType)) {
            _tmpChipType = null
          } else {
            _tmpChipType = _stmt.getText(_columnIndexOfChipType)
          }
          val _tmpOtaUpgrading: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfOtaUpgrading).toInt()
          _tmpOtaUpgrading = _tmp_1 != 0
          val _tmpReconnect: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfReconnect).toInt()
          _tmpReconnect = _tmp_2 != 0
          val _tmpActiveEqId: String
          _tmpActiveEqId = _stmt.getText(_columnIndexOfActiveEqId)
          _result = DeviceEntity(_tmpAddress,_tmpName,_tmpCode,_tmpVersion,_tmpProtocolVersion,_tmpConnected,_tmpLastConnectedAt,_tmpBasicInfoUpdateAt,_tmpCreatedAt,_tmpChipType,_tmpOtaUpgrading,_tmpReconnect,_tmpActiveEqId)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every device whose code equals the argument, in no order fixed by the SQL. Rows whose
   * code is NULL never match, because comparing NULL with = is never true in SQL.
   */
  public override suspend fun getDevicesByCode(code: String): List<DeviceEntity> {
    val _sql: String = "SELECT * FROM devices WHERE code = ?"
    // Uses the same read-only, non-transactional mode as getDeviceByAddress. The whole list is
    // built before the block returns, so the statement is already closed when the caller receives
    // it.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // code is a non-null parameter here, so bindText is called directly, without the null
        // branch the insert adapter needs.
        _stmt.bindText(_argIndex, code)
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _columnIndexOfProtocolVersion: Int = getColumnIndexOrThrow(_stmt, "protocolVersion")
        val _columnIndexOfConnected: Int = getColumnIndexOrThrow(_stmt, "connected")
        val _columnIndexOfLastConnectedAt: Int = getColumnIndexOrThrow(_stmt, "lastConnectedAt")
        val _columnIndexOfBasicInfoUpdateAt: Int = getColumnIndexOrThrow(_stmt, "basicInfoUpdateAt")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfChipType: Int = getColumnIndexOrThrow(_stmt, "chipType")
        val _columnIndexOfOtaUpgrading: Int = getColumnIndexOrThrow(_stmt, "otaUpgrading")
        val _columnIndexOfReconnect: Int = getColumnIndexOrThrow(_stmt, "reconnect")
        val _columnIndexOfActiveEqId: Int = getColumnIndexOrThrow(_stmt, "activeEqId")
        // Stays empty when no row matches, so the caller gets an empty list rather than null.
        val _result: MutableList<DeviceEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: DeviceEntity
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCode: String?
          if (_stmt.isNull(_columnIndexOfCode)) {
            _tmpCode = null
          } else {
            _tmpCode = _stmt.getText(_columnIndexOfCode)
          }
          val _tmpVersion: String?
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null
          } else {
            _tmpVersion = _stmt.getText(_columnIndexOfVersion)
          }
          val _tmpProtocolVersion: String
          _tmpProtocolVersion = _stmt.getText(_columnIndexOfProtocolVersion)
          val _tmpConnected: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfConnected).toInt()
          _tmpConnected = _tmp != 0
          val _tmpLastConnectedAt: Long
          _tmpLastConnectedAt = _stmt.getLong(_columnIndexOfLastConnectedAt)
          val _tmpBasicInfoUpdateAt: Long
          _tmpBasicInfoUpdateAt = _stmt.getLong(_columnIndexOfBasicInfoUpdateAt)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpChipType: String?
          if (_stmt.isNull(_columnIndexOfChipType)) {
            _tmpChipType = null
          } else {
            _tmpChipType = _stmt.getText(_columnIndexOfChipType)
          }
          val _tmpOtaUpgrading: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfOtaUpgrading).toInt()
          _tmpOtaUpgrading = _tmp_1 != 0
          val _tmpReconnect: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfReconnect).toInt()
          _tmpReconnect = _tmp_2 != 0
          val _tmpActiveEqId: String
          _tmpActiveEqId = _stmt.getText(_columnIndexOfActiveEqId)
          _item = DeviceEntity(_tmpAddress,_tmpName,_tmpCode,_tmpVersion,_tmpProtocolVersion,_tmpConnected,_tmpLastConnectedAt,_tmpBasicInfoUpdateAt,_tmpCreatedAt,_tmpChipType,_tmpOtaUpgrading,_tmpReconnect,_tmpActiveEqId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns at most limit devices, newest lastConnectedAt first. With five stored devices and
   * limit 3, the three with the largest lastConnectedAt come back. limit 0 gives an empty list,
   * and because SQLite treats a negative LIMIT as no bound, limit -1 returns all five.
   */
  public override suspend fun getRecentDevices(limit: Int): List<DeviceEntity> {
    val _sql: String = "SELECT * FROM devices ORDER BY lastConnectedAt DESC LIMIT ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The limit is bound as a 64-bit integer; toLong widens the Int without changing its
        // value.
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _columnIndexOfProtocolVersion: Int = getColumnIndexOrThrow(_stmt, "protocolVersion")
        val _columnIndexOfConnected: Int = getColumnIndexOrThrow(_stmt, "connected")
        val _columnIndexOfLastConnectedAt: Int = getColumnIndexOrThrow(_stmt, "lastConnectedAt")
        val _columnIndexOfBasicInfoUpdateAt: Int = getColumnIndexOrThrow(_stmt, "basicInfoUpdateAt")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfChipType: Int = getColumnIndexOrThrow(_stmt, "chipType")
        val _columnIndexOfOtaUpgrading: Int = getColumnIndexOrThrow(_stmt, "otaUpgrading")
        val _columnIndexOfReconnect: Int = getColumnIndexOrThrow(_stmt, "reconnect")
        val _columnIndexOfActiveEqId: Int = getColumnIndexOrThrow(_stmt, "activeEqId")
        val _result: MutableList<DeviceEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: DeviceEntity
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCode: String?
          if (_stmt.isNull(_columnIndexOfCode)) {
            _tmpCode = null
          } else {
            _tmpCode = _stmt.getText(_columnIndexOfCode)
          }
          val _tmpVersion: String?
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null
          } else {
            _tmpVersion = _stmt.getText(_columnIndexOfVersion)
          }
          val _tmpProtocolVersion: String
          _tmpProtocolVersion = _stmt.getText(_columnIndexOfProtocolVersion)
          val _tmpConnected: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfConnected).toInt()
          _tmpConnected = _tmp != 0
          val _tmpLastConnectedAt: Long
          _tmpLastConnectedAt = _stmt.getLong(_columnIndexOfLastConnectedAt)
          val _tmpBasicInfoUpdateAt: Long
          _tmpBasicInfoUpdateAt = _stmt.getLong(_columnIndexOfBasicInfoUpdateAt)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpChipType: String?
          if (_stmt.isNull(_columnIndexOfChipType)) {
            _tmpChipType = null
          } else {
            _tmpChipType = _stmt.getText(_columnIndexOfChipType)
          }
          val _tmpOtaUpgrading: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfOtaUpgrading).toInt()
          _tmpOtaUpgrading = _tmp_1 != 0
          val _tmpReconnect: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfReconnect).toInt()
          _tmpReconnect = _tmp_2 != 0
          val _tmpActiveEqId: String
          _tmpActiveEqId = _stmt.getText(_columnIndexOfActiveEqId)
          _item = DeviceEntity(_tmpAddress,_tmpName,_tmpCode,_tmpVersion,_tmpProtocolVersion,_tmpConnected,_tmpLastConnectedAt,_tmpBasicInfoUpdateAt,_tmpCreatedAt,_tmpChipType,_tmpOtaUpgrading,_tmpReconnect,_tmpActiveEqId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the devices whose otaUpgrading column holds 1; rows holding 0 are left out.
   * clearAllOtaUpgrading resets this column on every row.
   */
  public override suspend fun getUpgradingDevices(): List<DeviceEntity> {
    // The literal 1 matches how the insert adapter, updateOtaUpgrading and updateDeviceStatus
    // write true.
    val _sql: String = "SELECT * FROM devices WHERE otaUpgrading = 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _columnIndexOfProtocolVersion: Int = getColumnIndexOrThrow(_stmt, "protocolVersion")
        val _columnIndexOfConnected: Int = getColumnIndexOrThrow(_stmt, "connected")
        val _columnIndexOfLastConnectedAt: Int = getColumnIndexOrThrow(_stmt, "lastConnectedAt")
        val _columnIndexOfBasicInfoUpdateAt: Int = getColumnIndexOrThrow(_stmt, "basicInfoUpdateAt")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfChipType: Int = getColumnIndexOrThrow(_stmt, "chipType")
        val _columnIndexOfOtaUpgrading: Int = getColumnIndexOrThrow(_stmt, "otaUpgrading")
        val _columnIndexOfReconnect: Int = getColumnIndexOrThrow(_stmt, "reconnect")
        val _columnIndexOfActiveEqId: Int = getColumnIndexOrThrow(_stmt, "activeEqId")
        val _result: MutableList<DeviceEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: DeviceEntity
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCode: String?
          if (_stmt.isNull(_columnIndexOfCode)) {
            _tmpCode = null
          } else {
            _tmpCode = _stmt.getText(_columnIndexOfCode)
          }
          val _tmpVersion: String?
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null
          } else {
            _tmpVersion = _stmt.getText(_columnIndexOfVersion)
          }
          val _tmpProtocolVersion: String
          _tmpProtocolVersion = _stmt.getText(_columnIndexOfProtocolVersion)
          val _tmpConnected: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfConnected).toInt()
          _tmpConnected = _tmp != 0
          val _tmpLastConnectedAt: Long
          _tmpLastConnectedAt = _stmt.getLong(_columnIndexOfLastConnectedAt)
          val _tmpBasicInfoUpdateAt: Long
          _tmpBasicInfoUpdateAt = _stmt.getLong(_columnIndexOfBasicInfoUpdateAt)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpChipType: String?
          if (_stmt.isNull(_columnIndexOfChipType)) {
            _tmpChipType = null
          } else {
            _tmpChipType = _stmt.getText(_columnIndexOfChipType)
          }
          val _tmpOtaUpgrading: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfOtaUpgrading).toInt()
          _tmpOtaUpgrading = _tmp_1 != 0
          val _tmpReconnect: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfReconnect).toInt()
          _tmpReconnect = _tmp_2 != 0
          val _tmpActiveEqId: String
          _tmpActiveEqId = _stmt.getText(_columnIndexOfActiveEqId)
          _item = DeviceEntity(_tmpAddress,_tmpName,_tmpCode,_tmpVersion,_tmpProtocolVersion,_tmpConnected,_tmpLastConnectedAt,_tmpBasicInfoUpdateAt,_tmpCreatedAt,_tmpChipType,_tmpOtaUpgrading,_tmpReconnect,_tmpActiveEqId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the devices whose reconnect column holds 1. After clearAllReconnectFlags the result is
   * empty until updateReconnectFlag, updateDeviceStatus or an insert sets the flag again.
   */
  public override suspend fun getReconnectDevices(): List<DeviceEntity> {
    val _sql: String = "SELECT * FROM devices WHERE reconnect = 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _columnIndexOfProtocolVersion: Int = getColumnIndexOrThrow(_stmt, "protocolVersion")
        val _columnIndexOfConnected: Int = getColumnIndexOrThrow(_stmt, "connected")
        val _columnIndexOfLastConnectedAt: Int = getColumnIndexOrThrow(_stmt, "lastConnectedAt")
        val _columnIndexOfBasicInfoUpdateAt: Int = getColumnIndexOrThrow(_stmt, "basicInfoUpdateAt")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfChipType: Int = getColumnIndexOrThrow(_stmt, "chipType")
        val _columnIndexOfOtaUpgrading: Int = getColumnIndexOrThrow(_stmt, "otaUpgrading")
        val _columnIndexOfReconnect: Int = getColumnIndexOrThrow(_stmt, "reconnect")
        val _columnIndexOfActiveEqId: Int = getColumnIndexOrThrow(_stmt, "activeEqId")
        val _result: MutableList<DeviceEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: DeviceEntity
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCode: String?
          if (_stmt.isNull(_columnIndexOfCode)) {
            _tmpCode = null
          } else {
            _tmpCode = _stmt.getText(_columnIndexOfCode)
          }
          val _tmpVersion: String?
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null
          } else {
            _tmpVersion = _stmt.getText(_columnIndexOfVersion)
          }
          val _tmpProtocolVersion: String
          _tmpProtocolVersion = _stmt.getText(_columnIndexOfProtocolVersion)
          val _tmpConnected: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfConnected).toInt()
          _tmpConnected = _tmp != 0
          val _tmpLastConnectedAt: Long
          _tmpLastConnectedAt = _stmt.getLong(_columnIndexOfLastConnectedAt)
          val _tmpBasicInfoUpdateAt: Long
          _tmpBasicInfoUpdateAt = _stmt.getLong(_columnIndexOfBasicInfoUpdateAt)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpChipType: String?
          if (_stmt.isNull(_columnIndexOfChipType)) {
            _tmpChipType = null
          } else {
            _tmpChipType = _stmt.getText(_columnIndexOfChipType)
          }
          val _tmpOtaUpgrading: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfOtaUpgrading).toInt()
          _tmpOtaUpgrading = _tmp_1 != 0
          val _tmpReconnect: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfReconnect).toInt()
          _tmpReconnect = _tmp_2 != 0
          val _tmpActiveEqId: String
          _tmpActiveEqId = _stmt.getText(_columnIndexOfActiveEqId)
          _item = DeviceEntity(_tmpAddress,_tmpName,_tmpCode,_tmpVersion,_tmpProtocolVersion,_tmpConnected,_tmpLastConnectedAt,_tmpBasicInfoUpdateAt,_tmpCreatedAt,_tmpChipType,_tmpOtaUpgrading,_tmpReconnect,_tmpActiveEqId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the devices with the given chipType. The column can hold NULL but this parameter
   * cannot, so devices with a NULL chipType never match and cannot be found through this method.
   */
  public override suspend fun getDevicesByChipType(chipType: String): List<DeviceEntity> {
    val _sql: String = "SELECT * FROM devices WHERE chipType = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, chipType)
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _columnIndexOfProtocolVersion: Int = getColumnIndexOrThrow(_stmt, "protocolVersion")
        val _columnIndexOfConnected: Int = getColumnIndexOrThrow(_stmt, "connected")
        val _columnIndexOfLastConnectedAt: Int = getColumnIndexOrThrow(_stmt, "lastConnectedAt")
        val _columnIndexOfBasicInfoUpdateAt: Int = getColumnIndexOrThrow(_stmt, "basicInfoUpdateAt")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfChipType: Int = getColumnIndexOrThrow(_stmt, "chipType")
        val _columnIndexOfOtaUpgrading: Int = getColumnIndexOrThrow(_stmt, "otaUpgrading")
        val _columnIndexOfReconnect: Int = getColumnIndexOrThrow(_stmt, "reconnect")
        val _columnIndexOfActiveEqId: Int = getColumnIndexOrThrow(_stmt, "activeEqId")
        val _result: MutableList<DeviceEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: DeviceEntity
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCode: String?
          if (_stmt.isNull(_columnIndexOfCode)) {
            _tmpCode = null
          } else {
            _tmpCode = _stmt.getText(_columnIndexOfCode)
          }
          val _tmpVersion: String?
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null
          } else {
            _tmpVersion = _stmt.getText(_columnIndexOfVersion)
          }
          val _tmpProtocolVersion: String
          _tmpProtocolVersion = _stmt.getText(_columnIndexOfProtocolVersion)
          val _tmpConnected: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfConnected).toInt()
          _tmpConnected = _tmp != 0
          val _tmpLastConnectedAt: Long
          _tmpLastConnectedAt = _stmt.getLong(_columnIndexOfLastConnectedAt)
          val _tmpBasicInfoUpdateAt: Long
          _tmpBasicInfoUpdateAt = _stmt.getLong(_columnIndexOfBasicInfoUpdateAt)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpChipType: String?
          if (_stmt.isNull(_columnIndexOfChipType)) {
            _tmpChipType = null
          } else {
            _tmpChipType = _stmt.getText(_columnIndexOfChipType)
          }
          val _tmpOtaUpgrading: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfOtaUpgrading).toInt()
          _tmpOtaUpgrading = _tmp_1 != 0
          val _tmpReconnect: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfReconnect).toInt()
          _tmpReconnect = _tmp_2 != 0
          val _tmpActiveEqId: String
          _tmpActiveEqId = _stmt.getText(_columnIndexOfActiveEqId)
          _item = DeviceEntity(_tmpAddress,_tmpName,_tmpCode,_tmpVersion,_tmpProtocolVersion,_tmpConnected,_tmpLastConnectedAt,_tmpBasicInfoUpdateAt,_tmpCreatedAt,_tmpChipType,_tmpOtaUpgrading,_tmpReconnect,_tmpActiveEqId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the devices whose activeEqId equals eqId. activeEqId is never null in the entity, so
   * every stored row takes part in the comparison.
   */
  public override suspend fun getDevicesByEqId(eqId: String): List<DeviceEntity> {
    val _sql: String = "SELECT * FROM devices WHERE activeEqId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, eqId)
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _columnIndexOfProtocolVersion: Int = getColumnIndexOrThrow(_stmt, "protocolVersion")
        val _columnIndexOfConnected: Int = getColumnIndexOrThrow(_stmt, "connected")
        val _columnIndexOfLastConnectedAt: Int = getColumnIndexOrThrow(_stmt, "lastConnectedAt")
        val _columnIndexOfBasicInfoUpdateAt: Int = getColumnIndexOrThrow(_stmt, "basicInfoUpdateAt")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfChipType: Int = getColumnIndexOrThrow(_stmt, "chipType")
        val _columnIndexOfOtaUpgrading: Int = getColumnIndexOrThrow(_stmt, "otaUpgrading")
        val _columnIndexOfReconnect: Int = getColumnIndexOrThrow(_stmt, "reconnect")
        val _columnIndexOfActiveEqId: Int = getColumnIndexOrThrow(_stmt, "activeEqId")
        val _result: MutableList<DeviceEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: DeviceEntity
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCode: String?
          if (_stmt.isNull(_columnIndexOfCode)) {
            _tmpCode = null
          } else {
            _tmpCode = _stmt.getText(_columnIndexOfCode)
          }
          val _tmpVersion: String?
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null
          } else {
            _tmpVersion = _stmt.getText(_columnIndexOfVersion)
          }
          val _tmpProtocolVersion: String
          _tmpProtocolVersion = _stmt.getText(_columnIndexOfProtocolVersion)
          val _tmpConnected: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfConnected).toInt()
          _tmpConnected = _tmp != 0
          val _tmpLastConnectedAt: Long
          _tmpLastConnectedAt = _stmt.getLong(_columnIndexOfLastConnectedAt)
          val _tmpBasicInfoUpdateAt: Long
          _tmpBasicInfoUpdateAt = _stmt.getLong(_columnIndexOfBasicInfoUpdateAt)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpChipType: String?
          if (_stmt.isNull(_columnIndexOfChipType)) {
            _tmpChipType = null
          } else {
            _tmpChipType = _stmt.getText(_columnIndexOfChipType)
          }
          val _tmpOtaUpgrading: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfOtaUpgrading).toInt()
          _tmpOtaUpgrading = _tmp_1 != 0
          val _tmpReconnect: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfReconnect).toInt()
          _tmpReconnect = _tmp_2 != 0
          val _tmpActiveEqId: String
          _tmpActiveEqId = _stmt.getText(_columnIndexOfActiveEqId)
          _item = DeviceEntity(_tmpAddress,_tmpName,_tmpCode,_tmpVersion,_tmpProtocolVersion,_tmpConnected,_tmpLastConnectedAt,_tmpBasicInfoUpdateAt,_tmpCreatedAt,_tmpChipType,_tmpOtaUpgrading,_tmpReconnect,_tmpActiveEqId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets connected to 1 or 0 on the row with this address, inside a write transaction. If no row
   * has the address, the UPDATE changes nothing and raises no error. Because getConnectedDevice
   * observes `devices`, its Flow runs again after this write.
   */
  public override suspend fun updateConnectionStatus(
    address: String,
    connected: Boolean,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE devices SET connected = ? WHERE address = ?"
    // The statement is prepared on the connection that performSuspending supplies for this block,
    // and the finally block releases it before the block ends.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // true is bound as 1 and false as 0, matching the read side and the connected = 1 filter.
      val _tmp: Int = if (connected) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
      // The address fills the second placeholder in the WHERE clause. Binding order follows where
      // each ? appears in the SQL, not the order of the Kotlin parameters.
      _argIndex = 2
      _stmt.bindText(_argIndex, address)
      // A single step executes the UPDATE. Its return value is ignored, so the caller learns
      // nothing about how many rows changed.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Replaces code, version and basicInfoUpdateAt of one device in a single statement. Passing null
   * for code or version clears that column to NULL rather than keeping the stored value, so a
   * caller that wants to keep a value must pass it again.
   */
  public override suspend fun updateBasicInfo(
    address: String,
    code: String?,
    version: String?,
    updateAt: Long,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE devices SET code = ?, version = ?, basicInfoUpdateAt = ? WHERE address = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // null becomes SQL NULL; any other value is bound as text.
      if (code == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, code)
      }
      _argIndex = 2
      if (version == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, version)
      }
      _argIndex = 3
      // updateAt is stored unchanged and is the value later read back as basicInfoUpdateAt.
      _stmt.bindLong(_argIndex, updateAt)
      _argIndex = 4
      _stmt.bindText(_argIndex, address)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Deletes every row of `devices` in one transaction; on an empty table it does nothing.
   * Afterwards getConnectedDevice emits null and getAllDevices emits an empty list.
   */
  public override suspend fun deleteAllDevices(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM devices"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Changes only lastConnectedAt. Because getAllDevices and getRecentDevices sort by this column,
   * a larger time moves the device toward the front. For example, with devices at times 100 and
   * 200, setting the first to 300 puts it first.
   */
  public override suspend fun updateLastConnectedTime(address: String, time: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE devices SET lastConnectedAt = ? WHERE address = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, time)
      _argIndex = 2
      _stmt.bindText(_argIndex, address)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Sets connected to 0 on every row, since there is no WHERE clause. Afterwards
   * getConnectedDevice emits null until some row is set back to 1.
   */
  public override suspend fun disconnectAllDevices(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE devices SET connected = 0"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Sets chipType for one device. Passing null stores SQL NULL, after which getDevicesByChipType
   * no longer finds that device under any value.
   */
  public override suspend fun updateChipType(
    address: String,
    chipType: String?,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE devices SET chipType = ? WHERE address = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      if (chipType == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, chipType)
      }
      _argIndex = 2
      _stmt.bindText(_argIndex, address)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Sets or clears otaUpgrading for one device, which decides whether getUpgradingDevices includes
   * it.
   */
  public override suspend fun updateOtaUpgrading(address: String, upgrading: Boolean): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE devices SET otaUpgrading = ? WHERE address = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      val _tmp: Int = if (upgrading) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
      _argIndex = 2
      _stmt.bindText(_argIndex, address)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Sets or clears reconnect for one device, which decides whether getReconnectDevices includes
   * it.
   */
  public override suspend fun updateReconnectFlag(address: String, reconnect: Boolean): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE devices SET reconnect = ? WHERE address = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      val _tmp: Int = if (reconnect) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
      _argIndex = 2
      _stmt.bindText(_argIndex, address)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Stores a new activeEqId for one device. getDevicesByEqId then finds the device under the new
   * value and no longer under the old one.
   */
  public override suspend fun updateActiveEqId(address: String, eqId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE devices SET activeEqId = ? WHERE address = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, eqId)
      _argIndex = 2
      _stmt.bindText(_argIndex, address)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Writes four columns of one device in one UPDATE and one transaction, instead of four separate
   * calls. All four are overwritten: a null chipType clears it, and both flags take the values
   * passed rather than being merged with the stored ones.
   */
  public override suspend fun updateDeviceStatus(
    address: String,
    chipType: String?,
    otaUpgrading: Boolean,
    reconnect: Boolean,
    activeEqId: String,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        |
        |        UPDATE devices 
        |        SET chipType = ?, 
        |            otaUpgrading = ?, 
        |            reconnect = ?, 
        |            activeEqId = ? 
        |        WHERE address = ?
        |    
        """.trimMargin()
    // trimMargin strips each line up to and including its leading bar. The newlines and spaces
    // that remain are plain whitespace to SQLite. The five placeholders are, in order, chipType,
    // otaUpgrading, reconnect, activeEqId and address.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      if (chipType == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, chipType)
      }
      _argIndex = 2
      // Both flags use the 1/0 encoding that getUpgradingDevices and getReconnectDevices compare
      // against.
      val _tmp: Int = if (otaUpgrading) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
      _argIndex = 3
      val _tmp_1: Int = if (reconnect) 1 else 0
      _stmt.bindLong(_argIndex, _tmp_1.toLong())
      _argIndex = 4
      _stmt.bindText(_argIndex, activeEqId)
      // The address is bound last because its ? is in the WHERE clause, after the four SET
      // placeholders.
      _argIndex = 5
      _stmt.bindText(_argIndex, address)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Sets reconnect to 0 on all rows in one statement. Rows already at 0 are rewritten with the
   * same value.
   */
  public override suspend fun clearAllReconnectFlags(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE devices SET reconnect = 0"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Sets otaUpgrading to 0 on all rows, so getUpgradingDevices returns an empty list until some
   * device's flag is set again.
   */
  public override suspend fun clearAllOtaUpgrading(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE devices SET otaUpgrading = 0"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Returns an empty list because every DeviceEntity field is bound and read directly as SQLite
     * text or integer, so this DAO needs no type converters.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
