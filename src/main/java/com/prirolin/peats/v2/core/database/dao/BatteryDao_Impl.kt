/*
 * Implements BatteryDao against a RoomDatabase by working with SQLite statements directly. Each
 * method prepares its SQL on a connection supplied by performSuspending or createFlow and binds
 * arguments by 1-based position. It then steps the statement, maps rows to BatteryEntity using
 * column indexes looked up by name, and closes the statement in a finally block. Writes run with
 * the read-only flag false inside a transaction, and reads run read-only without one. The only
 * shared state is the database handle and a single insert adapter built once in the constructor.
 */
package com.prirolin.peats.v2.core.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.prirolin.peats.v2.core.database.model.BatteryEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress(names = ["DEPRECATION", "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName", "UNCHECKED_CAST"])
public class BatteryDao_Impl(
  __db: RoomDatabase,
) : BatteryDao {
  /**
   * Database handle that every method uses to obtain connections; the Flow query also relies on it
   * for invalidation tracking.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by insertBattery; it holds the INSERT SQL and the binding from
   * entity fields to parameters.
   */
  private val __insertAdapterOfBatteryEntity: EntityInsertAdapter<BatteryEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfBatteryEntity = object : EntityInsertAdapter<BatteryEntity>() {
      // nullif(?, 0) turns an id of 0 into NULL so the database assigns a new id. For example, id
      // 0 inserts a new row, while id 7 replaces the existing row 7 through OR REPLACE.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `battery_info` (`id`,`deviceAddress`,`leftBattery`,`rightBattery`,`caseBattery`,`updateAt`) VALUES (nullif(?, 0),?,?,?,?,?)"

      // Parameter indexes follow the column order written in the INSERT text, so changing one side
      // means changing the other.
      protected override fun bind(statement: SQLiteStatement, entity: BatteryEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.deviceAddress)
        // Nullable levels bind SQL NULL instead of a number, which keeps an unknown level distinct
        // from a level of 0.
        val _tmpLeftBattery: Int? = entity.leftBattery
        if (_tmpLeftBattery == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpLeftBattery.toLong())
        }
        val _tmpRightBattery: Int? = entity.rightBattery
        if (_tmpRightBattery == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpRightBattery.toLong())
        }
        val _tmpCaseBattery: Int? = entity.caseBattery
        if (_tmpCaseBattery == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpCaseBattery.toLong())
        }
        statement.bindLong(6, entity.updateAt)
      }
    }
  }

  /**
   * Runs writable and inside a transaction; the adapter prepares, binds and executes the insert on
   * the supplied connection.
   */
  public override suspend fun insertBattery(battery: BatteryEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfBatteryEntity.insert(_connection, battery)
  }

  public override suspend fun getLatestBatteryByDevice(deviceAddress: String): BatteryEntity? {
    // trimMargin drops the text up to each '|' margin, and the whitespace that remains does not
    // change the SQL.
    val _sql: String = """
        |
        |        SELECT * FROM battery_info 
        |        WHERE deviceAddress = ? 
        |        ORDER BY updateAt DESC 
        |        LIMIT 1
        |    
        """.trimMargin()
    // Read-only and without a transaction; at most one row is stepped because the query has LIMIT
    // 1.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, deviceAddress)
        // Column positions are resolved by name, so a renamed or missing column throws here
        // instead of reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDeviceAddress: Int = getColumnIndexOrThrow(_stmt, "deviceAddress")
        val _columnIndexOfLeftBattery: Int = getColumnIndexOrThrow(_stmt, "leftBattery")
        val _columnIndexOfRightBattery: Int = getColumnIndexOrThrow(_stmt, "rightBattery")
        val _columnIndexOfCaseBattery: Int = getColumnIndexOrThrow(_stmt, "caseBattery")
        val _columnIndexOfUpdateAt: Int = getColumnIndexOrThrow(_stmt, "updateAt")
        // If step() returns false, no row matched and the result is null.
        val _result: BatteryEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpDeviceAddress: String
          _tmpDeviceAddress = _stmt.getText(_columnIndexOfDeviceAddress)
          // A NULL column stays null; otherwise the stored integer is read as a Long and narrowed
          // to Int.
          val _tmpLeftBattery: Int?
          if (_stmt.isNull(_columnIndexOfLeftBattery)) {
            _tmpLeftBattery = null
          } else {
            _tmpLeftBattery = _stmt.getLong(_columnIndexOfLeftBattery).toInt()
          }
          val _tmpRightBattery: Int?
          if (_stmt.isNull(_columnIndexOfRightBattery)) {
            _tmpRightBattery = null
          } else {
            _tmpRightBattery = _stmt.getLong(_columnIndexOfRightBattery).toInt()
          }
          val _tmpCaseBattery: Int?
          if (_stmt.isNull(_columnIndexOfCaseBattery)) {
            _tmpCaseBattery = null
          } else {
            _tmpCaseBattery = _stmt.getLong(_columnIndexOfCaseBattery).toInt()
          }
          val _tmpUpdateAt: Long
          _tmpUpdateAt = _stmt.getLong(_columnIndexOfUpdateAt)
          _result = BatteryEntity(
              id = _tmpId,
              deviceAddress = _tmpDeviceAddress,
              leftBattery = _tmpLeftBattery,
              rightBattery = _tmpRightBattery,
              caseBattery = _tmpCaseBattery,
              updateAt = _tmpUpdateAt,
          )
        } else {
          _result = null
        }
        _result
      } finally {
        // Closing in finally releases the statement even when binding, column lookup or mapping
        // throws.
        _stmt.close()
      }
    }
  }

  /**
   * Returns a cold Flow: the query runs only once the Flow is collected, and again on each
   * invalidation.
   */
  public override fun getLatestBattery(): Flow<BatteryEntity?> {
    val _sql: String = """
        |
        |        SELECT b.* FROM battery_info b
        |        INNER JOIN devices d ON b.deviceAddress = d.address
        |        WHERE d.connected = 1
        |        ORDER BY b.updateAt DESC
        |        LIMIT 1
        |    
        """.trimMargin()
    // createFlow reruns the block whenever battery_info or devices is invalidated, so a change to
    // devices.connected alone re-emits. The false flag means each run is not wrapped in a
    // transaction.
    return createFlow(__db, false, arrayOf("battery_info", "devices")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The join selects only b.*, so these names resolve to battery_info columns and none come
        // from devices.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDeviceAddress: Int = getColumnIndexOrThrow(_stmt, "deviceAddress")
        val _columnIndexOfLeftBattery: Int = getColumnIndexOrThrow(_stmt, "leftBattery")
        val _columnIndexOfRightBattery: Int = getColumnIndexOrThrow(_stmt, "rightBattery")
        val _columnIndexOfCaseBattery: Int = getColumnIndexOrThrow(_stmt, "caseBattery")
        val _columnIndexOfUpdateAt: Int = getColumnIndexOrThrow(_stmt, "updateAt")
        val _result: BatteryEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpDeviceAddress: String
          _tmpDeviceAddress = _stmt.getText(_columnIndexOfDeviceAddress)
          val _tmpLeftBattery: Int?
          if (_stmt.isNull(_columnIndexOfLeftBattery)) {
            _tmpLeftBattery = null
          } else {
            _tmpLeftBattery = _stmt.getLong(_columnIndexOfLeftBattery).toInt()
          }
          val _tmpRightBattery: Int?
          if (_stmt.isNull(_columnIndexOfRightBattery)) {
            _tmpRightBattery = null
          } else {
            _tmpRightBattery = _stmt.getLong(_columnIndexOfRightBattery).toInt()
          }
          val _tmpCaseBattery: Int?
          if (_stmt.isNull(_columnIndexOfCaseBattery)) {
            _tmpCaseBattery = null
          } else {
            _tmpCaseBattery = _stmt.getLong(_columnIndexOfCaseBattery).toInt()
          }
          val _tmpUpdateAt: Long
          _tmpUpdateAt = _stmt.getLong(_columnIndexOfUpdateAt)
          _result = BatteryEntity(
              id = _tmpId,
              deviceAddress = _tmpDeviceAddress,
              leftBattery = _tmpLeftBattery,
              rightBattery = _tmpRightBattery,
              caseBattery = _tmpCaseBattery,
              updateAt = _tmpUpdateAt,
          )
        } else {
          // Null when no device is connected or when no connected device has any battery rows.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The default limit of 100 is declared on the interface, so this override always receives an
   * explicit value.
   */
  public override suspend fun getBatteryHistory(deviceAddress: String, limit: Int): List<BatteryEntity> {
    val _sql: String = """
        |
        |        SELECT * FROM battery_info 
        |        WHERE deviceAddress = ? 
        |        ORDER BY updateAt DESC 
        |        LIMIT ?
        |    
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, deviceAddress)
        _argIndex = 2
        // limit is bound as a parameter. A limit of 0 returns an empty list, and because SQLite
        // treats a negative LIMIT as no upper bound, -1 returns every row for the device.
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDeviceAddress: Int = getColumnIndexOrThrow(_stmt, "deviceAddress")
        val _columnIndexOfLeftBattery: Int = getColumnIndexOrThrow(_stmt, "leftBattery")
        val _columnIndexOfRightBattery: Int = getColumnIndexOrThrow(_stmt, "rightBattery")
        val _columnIndexOfCaseBattery: Int = getColumnIndexOrThrow(_stmt, "caseBattery")
        val _columnIndexOfUpdateAt: Int = getColumnIndexOrThrow(_stmt, "updateAt")
        // Rows are appended in cursor order, which puts the newest updateAt first.
        val _result: MutableList<BatteryEntity> = mutableListOf()
        // Steps until the cursor is exhausted; an unknown device leaves the list empty.
        while (_stmt.step()) {
          val _item: BatteryEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpDeviceAddress: String
          _tmpDeviceAddress = _stmt.getText(_columnIndexOfDeviceAddress)
          val _tmpLeftBattery: Int?
          if (_stmt.isNull(_columnIndexOfLeftBattery)) {
            _tmpLeftBattery = null
          } else {
            _tmpLeftBattery = _stmt.getLong(_columnIndexOfLeftBattery).toInt()
          }
          val _tmpRightBattery: Int?
          if (_stmt.isNull(_columnIndexOfRightBattery)) {
            _tmpRightBattery = null
          } else {
            _tmpRightBattery = _stmt.getLong(_columnIndexOfRightBattery).toInt()
          }
          val _tmpCaseBattery: Int?
          if (_stmt.isNull(_columnIndexOfCaseBattery)) {
            _tmpCaseBattery = null
          } else {
            _tmpCaseBattery = _stmt.getLong(_columnIndexOfCaseBattery).toInt()
          }
          val _tmpUpdateAt: Long
          _tmpUpdateAt = _stmt.getLong(_columnIndexOfUpdateAt)
          _item = BatteryEntity(
              id = _tmpId,
              deviceAddress = _tmpDeviceAddress,
              leftBattery = _tmpLeftBattery,
              rightBattery = _tmpRightBattery,
              caseBattery = _tmpCaseBattery,
              updateAt = _tmpUpdateAt,
          )
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Changes leftBattery and updateAt on every battery_info row for the address, not only the
   * newest. If the address has no rows, nothing is written and no row is inserted.
   */
  public override suspend fun updateLeftBattery(
    deviceAddress: String,
    battery: Int,
    updateAt: Long,
  ): Unit {
    val _sql: String = "UPDATE battery_info SET leftBattery = ?, updateAt = ? WHERE deviceAddress = ?"
    // Writable and inside a transaction, as in insertBattery.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, battery.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, updateAt)
        _argIndex = 3
        _stmt.bindText(_argIndex, deviceAddress)
        // step() executes the UPDATE; for a write its return value carries no result and is
        // ignored.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same shape as updateLeftBattery, but it sets rightBattery.
   */
  public override suspend fun updateRightBattery(
    deviceAddress: String,
    battery: Int,
    updateAt: Long,
  ): Unit {
    val _sql: String = "UPDATE battery_info SET rightBattery = ?, updateAt = ? WHERE deviceAddress = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, battery.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, updateAt)
        _argIndex = 3
        _stmt.bindText(_argIndex, deviceAddress)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same shape again, but it sets caseBattery.
   */
  public override suspend fun updateCaseBattery(
    deviceAddress: String,
    battery: Int,
    updateAt: Long,
  ): Unit {
    val _sql: String = "UPDATE battery_info SET caseBattery = ?, updateAt = ? WHERE deviceAddress = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, battery.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, updateAt)
        _argIndex = 3
        _stmt.bindText(_argIndex, deviceAddress)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes all rows for the address at once. Afterwards getLatestBatteryByDevice returns null for
   * that device and getBatteryHistory returns an empty list.
   */
  public override suspend fun deleteBatteryByDevice(deviceAddress: String): Unit {
    val _sql: String = "DELETE FROM battery_info WHERE deviceAddress = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, deviceAddress)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because every column maps to a built-in SQLite type, so no type converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
