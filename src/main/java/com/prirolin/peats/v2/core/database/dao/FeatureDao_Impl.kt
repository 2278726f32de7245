/*
 * Implements FeatureDao on a Room database: feature groups, features and per-device feature states
 * are written through three insert adapters and read back with hand-bound SQLite statements. Every
 * DAO method that touches the database runs through performSuspending,
 * performInTransactionSuspending or createFlow, which supply the connection and decide whether it
 * is read-only and transactional. Group reads are two-step: the group rows are scanned once to
 * collect ids, the private relation helper loads those groups' features with one IN query, and a
 * second scan over the same rewound statement pairs each group with its list. The only shared
 * state is the database and the adapters, set once in init.
 */
package com.prirolin.peats.v2.core.database.dao

import androidx.collection.ArrayMap
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchArrayMap
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.prirolin.peats.v2.core.database.model.DeviceFeatureStateEntity
import com.prirolin.peats.v2.core.database.model.FeatureEntity
import com.prirolin.peats.v2.core.database.model.FeatureGroupEntity
import com.prirolin.peats.v2.core.model.data.FeatureState

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * The constructor's database is the one every query and write below runs against; the query
 * methods prepare their own statement per call and close it in a finally block, so no statement
 * outlives a call.
 */
@Suppress(
  "UNCHECKED_CAST",
  "DEPRECATION",
  "REDUNDANT_PROJECTION",
  "REMOVAL",
)
public class FeatureDao_Impl(
  __db: RoomDatabase,
) : FeatureDao {
  /**
   * Handed to each perform or flow helper, which opens the connection that the lambda receives.
   */
  private val __db: RoomDatabase

  /**
   * Each adapter holds one INSERT OR REPLACE statement for its table and serves both the
   * single-item and the list overloads.
   */
  private val __insertAdapterOfFeatureGroupEntity: EntityInsertAdapter<FeatureGroupEntity>

  private val __insertAdapterOfFeatureEntity: EntityInsertAdapter<FeatureEntity>

  private val __insertAdapterOfDeviceFeatureStateEntity:
      EntityInsertAdapter<DeviceFeatureStateEntity>

  /**
   * Assigned once here, so every insert method shares the same three adapters for the life of the
   * DAO.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfFeatureGroupEntity = FeatureGroupInsertAdapter()
    this.__insertAdapterOfFeatureEntity = FeatureInsertAdapter()
    this.__insertAdapterOfDeviceFeatureStateEntity = DeviceFeatureStateInsertAdapter()
  }

  /**
   * The arguments false, true mean read-write and inside a transaction; a group conflicting with a
   * stored row is replaced, not rejected.
   */
  public override suspend fun insertFeatureGroup(group: FeatureGroupEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFeatureGroupEntity.insert(_connection, group)
  }

  /**
   * The whole list is written in one transaction, so an exception part way rolls back the rows
   * already written; an empty list writes nothing.
   */
  public override suspend fun insertFeatureGroups(groups: List<FeatureGroupEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFeatureGroupEntity.insert(_connection, groups)
  }

  public override suspend fun insertFeature(feature: FeatureEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFeatureEntity.insert(_connection, feature)
  }

  /**
   * Features of several groups can be saved in one call, all within the same transaction.
   */
  public override suspend fun insertFeatures(features: List<FeatureEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFeatureEntity.insert(_connection, features)
  }

  /**
   * Despite the update name this goes through the replace adapter, so a state with no stored row
   * is created rather than ignored.
   */
  public override suspend fun updateFeatureState(state: DeviceFeatureStateEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDeviceFeatureStateEntity.insert(_connection, state)
  }

  /**
   * Batch form of updateFeatureState: replace semantics apply row by row, all inside one
   * transaction.
   */
  public override suspend fun updateFeatureStates(states: List<DeviceFeatureStateEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDeviceFeatureStateEntity.insert(_connection, states)
  }

  /**
   * Runs the default body that FeatureDao declares for this method inside one transaction, so the
   * database work it does through this DAO commits together, or rolls back if it throws.
   */
  public override suspend fun syncFeatureStates(deviceAddress: String, states: Map<Long, FeatureState>) {
    return performInTransactionSuspending(__db, {
      super@FeatureDao_Impl.syncFeatureStates(deviceAddress, states)
    })
  }

  /**
   * Returns a Flow instead of suspending; each emission is the full list of groups ordered by
   * orderValue, each paired with every feature whose groupId equals the group id.
   */
  public override fun getAllFeatureGroups(): Flow<List<FeatureGroupWithFeatures>> {
    val _sql: String = "SELECT * FROM feature_groups ORDER BY orderValue"
    // True requests a transaction for each run so both queries see the same data; the block runs
    // again whenever either named table changes, since a feature change alters the pairing just as
    // a group change does.
    return createFlow(__db, true, arrayOf("features", "feature_groups")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // getColumnIndexOrThrow fails at once if the table lacks the column, rather than reading a
        // wrong index later.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfOrderValue: Int = getColumnIndexOrThrow(_stmt, "orderValue")
        // Keyed by group id; each value is the list that the relation helper fills and that the
        // matching group later holds.
        val _collectionfeatures: ArrayMap<String, MutableList<FeatureEntity>> = ArrayMap<String, MutableList<FeatureEntity>>()
        // The first pass only collects keys; no group objects are built yet.
        while (_stmt.step()) {
          val _tmpKey: String = _stmt.getText(_columnIndexOfId)
          // A repeated id keeps the first list, so two rows with the same id would share one
          // features list.
          if (!_collectionfeatures.containsKey(_tmpKey)) {
            _collectionfeatures.put(_tmpKey, mutableListOf())
          }
        }
        // reset rewinds the statement, so the second loop steps the same rows again from the start
        // without preparing the query twice.
        _stmt.reset()
        // Uses the same connection before the statement is walked again; afterwards each list
        // holds that group's features or stays empty.
        __fetchRelationshipfeaturesAscomPrirolinPeatsV2CoreDatabaseModelFeatureEntity(_connection, _collectionfeatures)
        val _result: MutableList<FeatureGroupWithFeatures> = mutableListOf()
        // The second pass sees the rows in the same order as the first, so the groups come out
        // sorted by orderValue.
        while (_stmt.step()) {
          val _item: FeatureGroupWithFeatures
          val _tmpGroup: FeatureGroupEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpOrderValue: Int
          // orderValue is stored as a 64-bit integer and narrowed to Int; values written by
          // FeatureGroupInsertAdapter came from an Int, so they round-trip unchanged, e.g. 7 stays
          // 7.
          _tmpOrderValue = _stmt.getLong(_columnIndexOfOrderValue).toInt()
          _tmpGroup = FeatureGroupEntity(_tmpId,_tmpName,_tmpOrderValue)
          val _tmpFeaturesCollection: MutableList<FeatureEntity>
          val _tmpKey_1: String
          _tmpKey_1 = _stmt.getText(_columnIndexOfId)
          // getValue throws on a missing key, but every id read here was put into the map during
          // the first pass.
          _tmpFeaturesCollection = _collectionfeatures.getValue(_tmpKey_1)
          _item = FeatureGroupWithFeatures(_tmpGroup,_tmpFeaturesCollection)
          _result.add(_item)
        }
        // An empty table yields an empty list, not null.
        _result
      } finally {
        // Closing in finally releases the statement even when a column lookup or the mapping
        // throws.
        _stmt.close()
      }
    }
  }

  /**
   * Same two-pass loading as getAllFeatureGroups but for one id, returned once from a suspend call
   * instead of a Flow; null when no group has that id.
   */
  public override suspend fun getFeatureGroup(groupId: String): FeatureGroupWithFeatures? {
    val _sql: String = "SELECT * FROM feature_groups WHERE id = ?"
    // Read-only and transactional, so the group row and its features are read from one consistent
    // state.
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, groupId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfOrderValue: Int = getColumnIndexOrThrow(_stmt, "orderValue")
        val _collectionfeatures: ArrayMap<String, MutableList<FeatureEntity>> = ArrayMap<String, MutableList<FeatureEntity>>()
        // With an unknown id this loop adds nothing, and the relation helper then returns at once
        // on the empty map.
        while (_stmt.step()) {
          val _tmpKey: String = _stmt.getText(_columnIndexOfId)
          if (!_collectionfeatures.containsKey(_tmpKey)) {
            _collectionfeatures.put(_tmpKey, mutableListOf())
          }
        }
        _stmt.reset()
        __fetchRelationshipfeaturesAscomPrirolinPeatsV2CoreDatabaseModelFeatureEntity(_connection, _collectionfeatures)
        // Only the first row after the rewind is used; any further rows with the same id are
        // ignored.
        val _result: FeatureGroupWithFeatures?
        if (_stmt.step()) {
          val _tmpGroup: FeatureGroupEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpOrderValue: Int
          _tmpOrderValue = _stmt.getLong(_columnIndexOfOrderValue).toInt()
          _tmpGroup = FeatureGroupEntity(_tmpId,_tmpName,_tmpOrderValue)
          val _tmpFeaturesCollection: MutableList<FeatureEntity>
          val _tmpKey_1: String
          _tmpKey_1 = _stmt.getText(_columnIndexOfId)
          _tmpFeaturesCollection = _collectionfeatures.getValue(_tmpKey_1)
          _result = FeatureGroupWithFeatures(_tmpGroup,_tmpFeaturesCollection)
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
   * Reads one feature together with the state the given device has for it; the state parts are
   * null when that device has no stored state, and the whole result is null when no feature has
   * that id.
   */
  public override suspend fun getFeatureWithState(deviceAddress: String, featureId: Long): FeatureWithState? {
    // The device filter sits in the LEFT JOIN's ON clause: in WHERE it would drop the feature
    // entirely whenever this device has no state row, instead of returning the feature with null
    // state.
    val _sql: String =
        "\n        SELECT f.*, s.value, s.meaning, s.lastUpdateAt as stateUpdateAt\n        FROM features f\n        LEFT JOIN device_feature_states s ON f.id = s.featureId AND s.deviceAddress = ?\n        WHERE f.id = ?\n    "
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Placeholders bind in text order: 1 is the deviceAddress in the ON clause and 2 the
        // feature id in WHERE, so ("A", 42) yields feature 42 joined only with device A's state.
        _stmt.bindText(_argIndex, deviceAddress)
        _argIndex = 2
        _stmt.bindLong(_argIndex, featureId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfGroupId: Int = getColumnIndexOrThrow(_stmt, "groupId")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfRoute: Int = getColumnIndexOrThrow(_stmt, "route")
        val _columnIndexOfStyleType: Int = getColumnIndexOrThrow(_stmt, "styleType")
        val _columnIndexOfDisplayPage: Int = getColumnIndexOrThrow(_stmt, "displayPage")
        val _columnIndexOfCommand: Int = getColumnIndexOrThrow(_stmt, "command")
        val _columnIndexOfOrderValue: Int = getColumnIndexOrThrow(_stmt, "orderValue")
        val _columnIndexOfOptionTag: Int = getColumnIndexOrThrow(_stmt, "optionTag")
        // value, meaning and stateUpdateAt come from the state side of the join; stateUpdateAt is
        // the alias the query gives to lastUpdateAt.
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _columnIndexOfMeaning: Int = getColumnIndexOrThrow(_stmt, "meaning")
        val _columnIndexOfStateUpdateAt: Int = getColumnIndexOrThrow(_stmt, "stateUpdateAt")
        val _result: FeatureWithState?
        if (_stmt.step()) {
          // These three can be NULL here because of the LEFT JOIN, so they are read behind isNull
          // checks, while getDeviceFeatureStates reads the same columns as non-null.
          val _tmpValue: Int?
          if (_stmt.isNull(_columnIndexOfValue)) {
            _tmpValue = null
          } else {
            _tmpValue = _stmt.getLong(_columnIndexOfValue).toInt()
          }
          val _tmpMeaning: String?
          if (_stmt.isNull(_columnIndexOfMeaning)) {
            _tmpMeaning = null
          } else {
            _tmpMeaning = _stmt.getText(_columnIndexOfMeaning)
          }
          val _tmpStateUpdateAt: Long?
          if (_stmt.isNull(_columnIndexOfStateUpdateAt)) {
            _tmpStateUpdateAt = null
          } else {
            _tmpStateUpdateAt = _stmt.getLong(_columnIndexOfStateUpdateAt)
          }
          val _tmpFeature: FeatureEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpGroupId: String
          _tmpGroupId = _stmt.getText(_columnIndexOfGroupId)
          // parentId, icon, route, command and optionTag are the nullable feature columns and are
          // read behind isNull checks; the remaining columns are read directly.
          val _tmpParentId: Long?
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null
          } else {
            _tmpParentId = _stmt.getLong(_columnIndexOfParentId)
          }
          val _tmpIcon: String?
          if (_stmt.isNull(_columnIndexOfIcon)) {
            _tmpIcon = null
          } else {
            _tmpIcon = _stmt.getText(_columnIndexOfIcon)
          }
          val _tmpRoute: String?
          if (_stmt.isNull(_columnIndexOfRoute)) {
            _tmpRoute = null
          } else {
            _tmpRoute = _stmt.getText(_columnIndexOfRoute)
          }
          val _tmpStyleType: String
          _tmpStyleType = _stmt.getText(_columnIndexOfStyleType)
          val _tmpDisplayPage: String
          _tmpDisplayPage = _stmt.getText(_columnIndexOfDisplayPage)
          val _tmpCommand: String?
          if (_stmt.isNull(_columnIndexOfCommand)) {
            _tmpCommand = null
          } else {
            _tmpCommand = _stmt.getText(_columnIndexOfCommand)
          }
          val _tmpOrderValue: Int
          _tmpOrderValue = _stmt.getLong(_columnIndexOfOrderValue).toInt()
          val _tmpOptionTag: String?
          if (_stmt.isNull(_columnIndexOfOptionTag)) {
            _tmpOptionTag = null
          } else {
            _tmpOptionTag = _stmt.getText(_columnIndexOfOptionTag)
          }
          _tmpFeature = FeatureEntity(_tmpId,_tmpCode,_tmpName,_tmpGroupId,_tmpParentId,_tmpIcon,_tmpRoute,_tmpStyleType,_tmpDisplayPage,_tmpCommand,_tmpOrderValue,_tmpOptionTag)
          _result = FeatureWithState(_tmpFeature,_tmpValue,_tmpMeaning,_tmpStateUpdateAt)
        } else {
          // No row means no feature has this id; a missing state alone still yields a result.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every state row stored for one device, in no stated order; an unknown address gives an
   * empty list.
   */
  public override suspend fun getDeviceFeatureStates(deviceAddress: String): List<DeviceFeatureStateEntity> {
    val _sql: String =
        "\n        SELECT * FROM device_feature_states \n        WHERE deviceAddress = ?\n    "
    // Read-only and outside a transaction, since a single query needs no consistent multi-step
    // view.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, deviceAddress)
        val _columnIndexOfDeviceAddress: Int = getColumnIndexOrThrow(_stmt, "deviceAddress")
        val _columnIndexOfFeatureId: Int = getColumnIndexOrThrow(_stmt, "featureId")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _columnIndexOfMeaning: Int = getColumnIndexOrThrow(_stmt, "meaning")
        val _columnIndexOfLastUpdateAt: Int = getColumnIndexOrThrow(_stmt, "lastUpdateAt")
        val _result: MutableList<DeviceFeatureStateEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: DeviceFeatureStateEntity
          val _tmpDeviceAddress: String
          _tmpDeviceAddress = _stmt.getText(_columnIndexOfDeviceAddress)
          val _tmpFeatureId: Long
          _tmpFeatureId = _stmt.getLong(_columnIndexOfFeatureId)
          val _tmpValue: Int
          // Narrowed back to Int to match how DeviceFeatureStateInsertAdapter widened it when
          // writing.
          _tmpValue = _stmt.getLong(_columnIndexOfValue).toInt()
          val _tmpMeaning: String
          _tmpMeaning = _stmt.getText(_columnIndexOfMeaning)
          val _tmpLastUpdateAt: Long
          _tmpLastUpdateAt = _stmt.getLong(_columnIndexOfLastUpdateAt)
          _item =
              DeviceFeatureStateEntity(_tmpDeviceAddress,_tmpFeatureId,_tmpValue,_tmpMeaning,_tmpLastUpdateAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the top-level features of one group in orderValue order; features that have a parentId
   * are left to getChildFeatures.
   */
  public override suspend fun getRootFeatures(groupId: String): List<FeatureEntity> {
    // IS NULL is required here: parentId = NULL is never true in SQL and would match no rows.
    val _sql: String =
        "SELECT * FROM features WHERE parentId IS NULL AND groupId = ? ORDER BY orderValue"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, groupId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfGroupId: Int = getColumnIndexOrThrow(_stmt, "groupId")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfRoute: Int = getColumnIndexOrThrow(_stmt, "route")
        val _columnIndexOfStyleType: Int = getColumnIndexOrThrow(_stmt, "styleType")
        val _columnIndexOfDisplayPage: Int = getColumnIndexOrThrow(_stmt, "displayPage")
        val _columnIndexOfCommand: Int = getColumnIndexOrThrow(_stmt, "command")
        val _columnIndexOfOrderValue: Int = getColumnIndexOrThrow(_stmt, "orderValue")
        val _columnIndexOfOptionTag: Int = getColumnIndexOrThrow(_stmt, "optionTag")
        val _result: MutableList<FeatureEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: FeatureEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpGroupId: String
          _tmpGroupId = _stmt.getText(_columnIndexOfGroupId)
          val _tmpParentId: Long?
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null
          } else {
            _tmpParentId = _stmt.getLong(_columnIndexOfParentId)
          }
          val _tmpIcon: String?
          if (_stmt.isNull(_columnIndexOfIcon)) {
            _tmpIcon = null
          } else {
            _tmpIcon = _stmt.getText(_columnIndexOfIcon)
          }
          val _tmpRoute: String?
          if (_stmt.isNull(_columnIndexOfRoute)) {
            _tmpRoute = null
          } else {
            _tmpRoute = _stmt.getText(_columnIndexOfRoute)
          }
          val _tmpStyleType: String
          _tmpStyleType = _stmt.getText(_columnIndexOfStyleType)
          val _tmpDisplayPage: String
          _tmpDisplayPage = _stmt.getText(_columnIndexOfDisplayPage)
          val _tmpCommand: String?
          if (_stmt.isNull(_columnIndexOfCommand)) {
            _tmpCommand = null
          } else {
            _tmpCommand = _stmt.getText(_columnIndexOfCommand)
          }
          val _tmpOrderValue: Int
          _tmpOrderValue = _stmt.getLong(_columnIndexOfOrderValue).toInt()
          val _tmpOptionTag: String?
          if (_stmt.isNull(_columnIndexOfOptionTag)) {
            _tmpOptionTag = null
          } else {
            _tmpOptionTag = _stmt.getText(_columnIndexOfOptionTag)
          }
          _item =
              FeatureEntity(_tmpId,_tmpCode,_tmpName,_tmpGroupId,_tmpParentId,_tmpIcon,_tmpRoute,_tmpStyleType,_tmpDisplayPage,_tmpCommand,_tmpOrderValue,_tmpOptionTag)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns only the direct children of parentId, ordered by orderValue; a grandchild appears only
   * when its own parent's id is passed.
   */
  public override suspend fun getChildFeatures(parentId: Long): List<FeatureEntity> {
    val _sql: String = "SELECT * FROM features WHERE parentId = ? ORDER BY orderValue"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, parentId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfGroupId: Int = getColumnIndexOrThrow(_stmt, "groupId")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfRoute: Int = getColumnIndexOrThrow(_stmt, "route")
        val _columnIndexOfStyleType: Int = getColumnIndexOrThrow(_stmt, "styleType")
        val _columnIndexOfDisplayPage: Int = getColumnIndexOrThrow(_stmt, "displayPage")
        val _columnIndexOfCommand: Int = getColumnIndexOrThrow(_stmt, "command")
        val _columnIndexOfOrderValue: Int = getColumnIndexOrThrow(_stmt, "orderValue")
        val _columnIndexOfOptionTag: Int = getColumnIndexOrThrow(_stmt, "optionTag")
        val _result: MutableList<FeatureEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: FeatureEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpGroupId: String
          _tmpGroupId = _stmt.getText(_columnIndexOfGroupId)
          val _tmpParentId: Long?
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null
          } else {
            _tmpParentId = _stmt.getLong(_columnIndexOfParentId)
          }
          val _tmpIcon: String?
          if (_stmt.isNull(_columnIndexOfIcon)) {
            _tmpIcon = null
          } else {
            _tmpIcon = _stmt.getText(_columnIndexOfIcon)
          }
          val _tmpRoute: String?
          if (_stmt.isNull(_columnIndexOfRoute)) {
            _tmpRoute = null
          } else {
            _tmpRoute = _stmt.getText(_columnIndexOfRoute)
          }
          val _tmpStyleType: String
          _tmpStyleType = _stmt.getText(_columnIndexOfStyleType)
          val _tmpDisplayPage: String
          _tmpDisplayPage = _stmt.getText(_columnIndexOfDisplayPage)
          val _tmpCommand: String?
          if (_stmt.isNull(_columnIndexOfCommand)) {
            _tmpCommand = null
          } else {
            _tmpCommand = _stmt.getText(_columnIndexOfCommand)
          }
          val _tmpOrderValue: Int
          _tmpOrderValue = _stmt.getLong(_columnIndexOfOrderValue).toInt()
          val _tmpOptionTag: String?
          if (_stmt.isNull(_columnIndexOfOptionTag)) {
            _tmpOptionTag = null
          } else {
            _tmpOptionTag = _stmt.getText(_columnIndexOfOptionTag)
          }
          _item =
              FeatureEntity(_tmpId,_tmpCode,_tmpName,_tmpGroupId,_tmpParentId,_tmpIcon,_tmpRoute,_tmpStyleType,_tmpDisplayPage,_tmpCommand,_tmpOrderValue,_tmpOptionTag)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks a feature up by code; if several rows share the code, the first row SQLite returns is
   * used, and no match gives null.
   */
  public override suspend fun getFeatureByCode(code: String): FeatureEntity? {
    val _sql: String = "SELECT * FROM features WHERE code = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, code)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfGroupId: Int = getColumnIndexOrThrow(_stmt, "groupId")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfRoute: Int = getColumnIndexOrThrow(_stmt, "route")
        val _columnIndexOfStyleType: Int = getColumnIndexOrThrow(_stmt, "styleType")
        val _columnIndexOfDisplayPage: Int = getColumnIndexOrThrow(_stmt, "displayPage")
        val _columnIndexOfCommand: Int = getColumnIndexOrThrow(_stmt, "command")
        val _columnIndexOfOrderValue: Int = getColumnIndexOrThrow(_stmt, "orderValue")
        val _columnIndexOfOptionTag: Int = getColumnIndexOrThrow(_stmt, "optionTag")
        val _result: FeatureEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpGroupId: String
          _tmpGroupId = _stmt.getText(_columnIndexOfGroupId)
          val _tmpParentId: Long?
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null
          } else {
            _tmpParentId = _stmt.getLong(_columnIndexOfParentId)
          }
          val _tmpIcon: String?
          if (_stmt.isNull(_columnIndexOfIcon)) {
            _tmpIcon = null
          } else {
            _tmpIcon = _stmt.getText(_columnIndexOfIcon)
          }
          val _tmpRoute: String?
          if (_stmt.isNull(_columnIndexOfRoute)) {
            _tmpRoute = null
          } else {
            _tmpRoute = _stmt.getText(_columnIndexOfRoute)
          }
          val _tmpStyleType: String
          _tmpStyleType = _stmt.getText(_columnIndexOfStyleType)
          val _tmpDisplayPage: String
          _tmpDisplayPage = _stmt.getText(_columnIndexOfDisplayPage)
          val _tmpCommand: String?
          if (_stmt.isNull(_columnIndexOfCommand)) {
            _tmpCommand = null
          } else {
            _tmpCommand = _stmt.getText(_columnIndexOfCommand)
          }
          val _tmpOrderValue: Int
          _tmpOrderValue = _stmt.getLong(_columnIndexOfOrderValue).toInt()
          val _tmpOptionTag: String?
          if (_stmt.isNull(_columnIndexOfOptionTag)) {
            _tmpOptionTag = null
          } else {
            _tmpOptionTag = _stmt.getText(_columnIndexOfOptionTag)
          }
          _result =
              FeatureEntity(_tmpId,_tmpCode,_tmpName,_tmpGroupId,_tmpParentId,_tmpIcon,_tmpRoute,_tmpStyleType,_tmpDisplayPage,_tmpCommand,_tmpOrderValue,_tmpOptionTag)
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
   * Lists the features whose command text contains the getCmd key; features without a command are
   * left out.
   */
  public override suspend fun getSyncableFeatures(): List<FeatureEntity> {
    // LIKE does a plain substring match on the stored text, so {"getCmd":"x"} matches while a
    // space between the quoted key and the colon would not; the command is never parsed as JSON.
    val _sql: String =
        "\n        SELECT * FROM features \n        WHERE command IS NOT NULL \n        AND command LIKE '%\"getCmd\":%'\n    "
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfGroupId: Int = getColumnIndexOrThrow(_stmt, "groupId")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
        val _columnIndexOfRoute: Int = getColumnIndexOrThrow(_stmt, "route")
        val _columnIndexOfStyleType: Int = getColumnIndexOrThrow(_stmt, "styleType")
        val _columnIndexOfDisplayPage: Int = getColumnIndexOrThrow(_stmt, "displayPage")
        val _columnIndexOfCommand: Int = getColumnIndexOrThrow(_stmt, "command")
        val _columnIndexOfOrderValue: Int = getColumnIndexOrThrow(_stmt, "orderValue")
        val _columnIndexOfOptionTag: Int = getColumnIndexOrThrow(_stmt, "optionTag")
        val _result: MutableList<FeatureEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: FeatureEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpGroupId: String
          _tmpGroupId = _stmt.getText(_columnIndexOfGroupId)
          val _tmpParentId: Long?
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null
          } else {
            _tmpParentId = _stmt.getLong(_columnIndexOfParentId)
          }
          val _tmpIcon: String?
          if (_stmt.isNull(_columnIndexOfIcon)) {
            _tmpIcon = null
          } else {
            _tmpIcon = _stmt.getText(_columnIndexOfIcon)
          }
          val _tmpRoute: String?
          if (_stmt.isNull(_columnIndexOfRoute)) {
            _tmpRoute = null
          } else {
            _tmpRoute = _stmt.getText(_columnIndexOfRoute)
          }
          val _tmpStyleType: String
          _tmpStyleType = _stmt.getText(_columnIndexOfStyleType)
          val _tmpDisplayPage: String
          _tmpDisplayPage = _stmt.getText(_columnIndexOfDisplayPage)
          val _tmpCommand: String?
          if (_stmt.isNull(_columnIndexOfCommand)) {
            _tmpCommand = null
          } else {
            _tmpCommand = _stmt.getText(_columnIndexOfCommand)
          }
          val _tmpOrderValue: Int
          _tmpOrderValue = _stmt.getLong(_columnIndexOfOrderValue).toInt()
          val _tmpOptionTag: String?
          if (_stmt.isNull(_columnIndexOfOptionTag)) {
            _tmpOptionTag = null
          } else {
            _tmpOptionTag = _stmt.getText(_columnIndexOfOptionTag)
          }
          _item =
              FeatureEntity(_tmpId,_tmpCode,_tmpName,_tmpGroupId,_tmpParentId,_tmpIcon,_tmpRoute,_tmpStyleType,_tmpDisplayPage,_tmpCommand,_tmpOrderValue,_tmpOptionTag)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every state row for one device in a read-write transaction; an address with no rows
   * deletes nothing and does not fail.
   */
  public override suspend fun deleteDeviceFeatureStates(deviceAddress: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM device_feature_states WHERE deviceAddress = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, deviceAddress)
      // A single step runs the DELETE; there are no result rows to read.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Fills the lists in _map with the features whose groupId matches a key; both group readers call
   * it between their two passes, and it calls itself for the chunks of a large map.
   */
  private fun __fetchRelationshipfeaturesAscomPrirolinPeatsV2CoreDatabaseModelFeatureEntity(_connection: SQLiteConnection,
      _map: ArrayMap<String, MutableList<FeatureEntity>>) {
    // Nothing to look up, so no query is prepared.
    if (_map.isEmpty()) {
      return
    }
    // SQLite limits bound variables, so large key sets are fetched in chunks
    if (_map.size > 999) {
      // recursiveFetchArrayMap splits the map into smaller maps and runs this helper on each, so
      // each chunk takes the path below.
      recursiveFetchArrayMap(_map, true) { _tmpMap ->
        __fetchRelationshipfeaturesAscomPrirolinPeatsV2CoreDatabaseModelFeatureEntity(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    // The columns are named explicitly, so their positions are fixed at 0 to 11 and match the
    // indices set below.
    _stringBuilder.append("SELECT `id`,`code`,`name`,`groupId`,`parentId`,`icon`,`route`,`styleType`,`displayPage`,`command`,`orderValue`,`optionTag` FROM `features` WHERE `groupId` IN (")
    val _inputSize: Int = _map.size
    // One placeholder per key, e.g. three groups give IN (?,?,?).
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    // Keys bind from position 1 in the map's iteration order, which does not matter to IN.
    for (_item: String in _map.keys) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      // Without a groupId column the rows cannot be matched to groups, so the lists are left as
      // they are; the finally block still closes the statement.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "groupId")
      if (_itemKeyIndex == -1) {
        return
      }
      // These fixed positions follow the SELECT list above; changing that list's order requires
      // changing these numbers.
      val _columnIndexOfId: Int = 0
      val _columnIndexOfCode: Int = 1
      val _columnIndexOfName: Int = 2
      val _columnIndexOfGroupId: Int = 3
      val _columnIndexOfParentId: Int = 4
      val _columnIndexOfIcon: Int = 5
      val _columnIndexOfRoute: Int = 6
      val _columnIndexOfStyleType: Int = 7
      val _columnIndexOfDisplayPage: Int = 8
      val _columnIndexOfCommand: Int = 9
      val _columnIndexOfOrderValue: Int = 10
      val _columnIndexOfOptionTag: Int = 11
      while (_stmt.step()) {
        val _tmpKey: String
        _tmpKey = _stmt.getText(_itemKeyIndex)
        // Rows whose groupId has no list in the map are skipped.
        val _tmpRelation: MutableList<FeatureEntity>? = _map[_tmpKey]
        if (_tmpRelation != null) {
          val _item_1: FeatureEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpGroupId: String
          _tmpGroupId = _stmt.getText(_columnIndexOfGroupId)
          val _tmpParentId: Long?
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null
          } else {
            _tmpParentId = _stmt.getLong(_columnIndexOfParentId)
          }
          val _tmpIcon: String?
          if (_stmt.isNull(_columnIndexOfIcon)) {
            _tmpIcon = null
          } else {
            _tmpIcon = _stmt.getText(_columnIndexOfIcon)
          }
          val _tmpRoute: String?
          if (_stmt.isNull(_columnIndexOfRoute)) {
            _tmpRoute = null
          } else {
            _tmpRoute = _stmt.getText(_columnIndexOfRoute)
          }
          val _tmpStyleType: String
          _tmpStyleType = _stmt.getText(_columnIndexOfStyleType)
          val _tmpDisplayPage: String
          _tmpDisplayPage = _stmt.getText(_columnIndexOfDisplayPage)
          val _tmpCommand: String?
          if (_stmt.isNull(_columnIndexOfCommand)) {
            _tmpCommand = null
          } else {
            _tmpCommand = _stmt.getText(_columnIndexOfCommand)
          }
          val _tmpOrderValue: Int
          _tmpOrderValue = _stmt.getLong(_columnIndexOfOrderValue).toInt()
          val _tmpOptionTag: String?
          if (_stmt.isNull(_columnIndexOfOptionTag)) {
            _tmpOptionTag = null
          } else {
            _tmpOptionTag = _stmt.getText(_columnIndexOfOptionTag)
          }
          _item_1 =
              FeatureEntity(_tmpId,_tmpCode,_tmpName,_tmpGroupId,_tmpParentId,_tmpIcon,_tmpRoute,_tmpStyleType,_tmpDisplayPage,_tmpCommand,_tmpOrderValue,_tmpOptionTag)
          // Appends to the very list the caller put in the map, which is how the results reach the
          // group readers; the query has no ORDER BY, so features inside a group keep the order
          // SQLite returns them in.
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Empty because every column here maps directly to a text or integer binding, so this DAO
     * needs no type converters.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
