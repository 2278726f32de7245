/*
 * Stores products and their color options in SQLite through Room, and reads them back as entities,
 * as a product paired with its colors, or as reactive flows. Writes go through three adapters
 * built once in the constructor: products and color options are inserted with INSERT OR IGNORE,
 * and products are deleted by id. Each read prepares a statement on a connection lent by
 * performSuspending or createFlow, maps columns by name, and closes the statement in a finally
 * block. Both getProductWithColors variants step their product query twice: the first pass gathers
 * product ids, fetchRelationshipColorOptions fills a list per id from color_options, then the
 * statement is reset and its first row is paired with its list. Flow readers run again when Room
 * reports a change to any table they list.
 */
package com.prirolin.peats.v2.core.database.dao

import androidx.collection.LongSparseArray
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.prirolin.peats.v2.core.database.model.ColorOptionEntity
import com.prirolin.peats.v2.core.database.model.ProductEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Implements ProductDao over the given RoomDatabase; each method borrows a connection only for the
 * length of its call, so no connection or statement is kept between calls.
 */
public class ProductDao_Impl(
  __db: RoomDatabase,
) : ProductDao {
  /**
   * Passed to every performSuspending and createFlow call. It supplies connections and the
   * table-change tracking that makes the flow readers emit again.
   */
  private val __db: RoomDatabase

  /**
   * Builds and binds the product INSERT; used by insertProduct.
   */
  private val __insertAdapterOfProductEntity: EntityInsertAdapter<ProductEntity>

  /**
   * Builds and binds the color option INSERT; used by both insertColorOption and
   * insertColorOptions.
   */
  private val __insertAdapterOfColorOptionEntity: EntityInsertAdapter<ColorOptionEntity>

  /**
   * Builds and binds the product DELETE; used by deleteProduct.
   */
  private val __deleteAdapterOfProductEntity: EntityDeleteOrUpdateAdapter<ProductEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfProductEntity = object : EntityInsertAdapter<ProductEntity>() {
      // OR IGNORE makes a row that breaks a uniqueness rule, such as an existing id, get skipped
      // rather than replace the stored row. Re-inserting a product with changed fields therefore
      // leaves the old values in place.
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `products` (`id`,`otaCode`,`productName`,`brandName`,`type`,`isNew`,`productImage`,`leftImage`,`rightImage`,`operationImage`,`connectSteps`,`productUrls`,`specificationUrl`,`description`,`orderValue`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholders are 1-based and follow the column order of the INSERT above. Adding, removing
      // or reordering a column means renumbering every bind call after it.
      protected override fun bind(statement: SQLiteStatement, entity: ProductEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.otaCode)
        statement.bindText(3, entity.productName)
        statement.bindText(4, entity.brandName)
        statement.bindText(5, entity.type)
        // SQLite has no boolean type, so true is stored as 1 and false as 0. The readers turn any
        // nonzero value back into true.
        val _tmp: Int = if (entity.isNew) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        statement.bindText(7, entity.productImage)
        statement.bindText(8, entity.leftImage)
        // Nullable fields are bound with bindNull when absent, so the column holds SQL NULL rather
        // than text. The readers check isNull before calling getText.
        val _tmpRightImage: String? = entity.rightImage
        if (_tmpRightImage == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpRightImage)
        }
        val _tmpOperationImage: String? = entity.operationImage
        if (_tmpOperationImage == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpOperationImage)
        }
        statement.bindText(11, entity.connectSteps)
        val _tmpProductUrls: String? = entity.productUrls
        if (_tmpProductUrls == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpProductUrls)
        }
        val _tmpSpecificationUrl: String? = entity.specificationUrl
        if (_tmpSpecificationUrl == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpSpecificationUrl)
        }
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpDescription)
        }
        // orderValue is an Int, widened to Long because binding only takes Long. The readers
        // narrow it back with toInt.
        statement.bindLong(15, entity.orderValue.toLong())
      }
    }
    this.__insertAdapterOfColorOptionEntity = object : EntityInsertAdapter<ColorOptionEntity>() {
      // nullif(?, 0) turns an id of 0 into NULL, and any other id is inserted as given. For
      // example, id 0 is written as NULL, which leaves the database to assign the id if the column
      // generates keys, while id 7 is stored as 7.
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `color_options` (`id`,`productId`,`colorCode`,`productImage`,`leftImage`,`rightImage`,`doudiStatus`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ColorOptionEntity) {
        // The id is bound unchanged; the query's nullif, not this code, maps 0 to NULL.
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.productId)
        statement.bindLong(3, entity.colorCode.toLong())
        statement.bindText(4, entity.productImage)
        statement.bindText(5, entity.leftImage)
        val _tmpRightImage: String? = entity.rightImage
        if (_tmpRightImage == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpRightImage)
        }
        // The boolean is stored as 1 or 0, matching how isNew is stored for products.
        val _tmp: Int = if (entity.doudiStatus) 1 else 0
        statement.bindLong(7, _tmp.toLong())
      }
    }
    this.__deleteAdapterOfProductEntity = object : EntityDeleteOrUpdateAdapter<ProductEntity>() {
      // Only the id of the passed entity is used. A product whose other fields differ from the
      // stored row is still deleted if its id matches.
      protected override fun createQuery(): String = "DELETE FROM `products` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ProductEntity) {
        statement.bindLong(1, entity.id)
      }
    }
  }

  /**
   * Runs on a writable connection inside a transaction (read-only false, transaction true). With
   * OR IGNORE, an existing id completes without error and without changing the stored row.
   */
  public override suspend fun insertProduct(product: ProductEntity) {
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfProductEntity.insert(_connection, product)
    }
  }

  /**
   * Same write path as insertProduct, for a single color option. An id of 0 takes the nullif path
   * in the INSERT.
   */
  public override suspend fun insertColorOption(colorOption: ColorOptionEntity) {
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfColorOptionEntity.insert(_connection, colorOption)
    }
  }

  /**
   * The whole list is inserted inside one transaction, so a thrown error rolls back the rows
   * already written in this call. Rows that conflict are skipped one by one and do not stop the
   * others.
   */
  public override suspend fun insertColorOptions(colorOptions: List<ColorOptionEntity>) {
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfColorOptionEntity.insert(_connection, colorOptions)
    }
  }

  /**
   * Removes the row with the product's id; if no row matches, nothing changes and no error is
   * raised.
   */
  public override suspend fun deleteProduct(product: ProductEntity) {
    performSuspending(__db, false, true) { _connection ->
      __deleteAdapterOfProductEntity.handle(_connection, product)
    }
  }

  /**
   * Uses a read-only transaction, so the product query and the color_options query inside
   * fetchRelationshipColorOptions read the same data. Returns null when no product has this id,
   * and otherwise a product with a list that may be empty.
   */
  public override suspend fun getProductWithColors(productId: Long): ProductWithColors? {
    val _sql: String = "SELECT * FROM products WHERE id = ?"
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, productId)
        // Column positions are looked up by name once, before stepping. getColumnIndexOrThrow
        // throws if the result lacks a column the mapping needs.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOtaCode: Int = getColumnIndexOrThrow(_stmt, "otaCode")
        val _columnIndexOfProductName: Int = getColumnIndexOrThrow(_stmt, "productName")
        val _columnIndexOfBrandName: Int = getColumnIndexOrThrow(_stmt, "brandName")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfIsNew: Int = getColumnIndexOrThrow(_stmt, "isNew")
        val _columnIndexOfProductImage: Int = getColumnIndexOrThrow(_stmt, "productImage")
        val _columnIndexOfLeftImage: Int = getColumnIndexOrThrow(_stmt, "leftImage")
        val _columnIndexOfRightImage: Int = getColumnIndexOrThrow(_stmt, "rightImage")
        val _columnIndexOfOperationImage: Int = getColumnIndexOrThrow(_stmt, "operationImage")
        val _columnIndexOfConnectSteps: Int = getColumnIndexOrThrow(_stmt, "connectSteps")
        val _columnIndexOfProductUrls: Int = getColumnIndexOrThrow(_stmt, "productUrls")
        val _columnIndexOfSpecificationUrl: Int = getColumnIndexOrThrow(_stmt, "specificationUrl")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfOrderValue: Int = getColumnIndexOrThrow(_stmt, "orderValue")
        // Maps each product id to the list that will hold its color options. The keys must all be
        // present before fetchRelationshipColorOptions runs, because that method queries only the
        // ids found here.
        val _collectionColorOptions: LongSparseArray<MutableList<ColorOptionEntity>> =
            LongSparseArray<MutableList<ColorOptionEntity>>()
        // This first pass reads only the id column. The containsKey check keeps one list per id
        // even if the same id came back on more than one row.
        while (_stmt.step()) {
          val _tmpKey: Long = _stmt.getLong(_columnIndexOfId)
          if (!_collectionColorOptions.containsKey(_tmpKey)) {
            _collectionColorOptions.put(_tmpKey, ArrayList<ColorOptionEntity>())
          }
        }
        // reset rewinds the statement to before its first row, and the bound productId remains in
        // place. The step below then reads the same first row again for full mapping.
        _stmt.reset()
        // Fills the lists in place. A product with no color options keeps the empty ArrayList put
        // in the map above.
        fetchRelationshipColorOptions(_connection, _collectionColorOptions)
        // Only the first row is mapped; any further rows are ignored.
        val _result: ProductWithColors? = if (_stmt.step()) {
          val _tmpProduct: ProductEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpOtaCode: String
          _tmpOtaCode = _stmt.getText(_columnIndexOfOtaCode)
          val _tmpProductName: String
          _tmpProductName = _stmt.getText(_columnIndexOfProductName)
          val _tmpBrandName: String
          _tmpBrandName = _stmt.getText(_columnIndexOfBrandName)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpIsNew: Boolean
          val _tmp: Int
          // Any nonzero value stored in isNew reads as true, so 1 and 2 both give true.
          _tmp = _stmt.getLong(_columnIndexOfIsNew).toInt()
          _tmpIsNew = _tmp != 0
          val _tmpProductImage: String
          _tmpProductImage = _stmt.getText(_columnIndexOfProductImage)
          val _tmpLeftImage: String
          _tmpLeftImage = _stmt.getText(_columnIndexOfLeftImage)
          // Nullable columns are tested with isNull first, so SQL NULL becomes Kotlin null instead
          // of text.
          val _tmpRightImage: String?
          if (_stmt.isNull(_columnIndexOfRightImage)) {
            _tmpRightImage = null
          } else {
            _tmpRightImage = _stmt.getText(_columnIndexOfRightImage)
          }
          val _tmpOperationImage: String?
          if (_stmt.isNull(_columnIndexOfOperationImage)) {
            _tmpOperationImage = null
          } else {
            _tmpOperationImage = _stmt.getText(_columnIndexOfOperationImage)
          }
          val _tmpConnectSteps: String
          _tmpConnectSteps = _stmt.getText(_columnIndexOfConnectSteps)
          val _tmpProductUrls: String?
          if (_stmt.isNull(_columnIndexOfProductUrls)) {
            _tmpProductUrls = null
          } else {
            _tmpProductUrls = _stmt.getText(_columnIndexOfProductUrls)
          }
          val _tmpSpecificationUrl: String?
          if (_stmt.isNull(_columnIndexOfSpecificationUrl)) {
            _tmpSpecificationUrl = null
          } else {
            _tmpSpecificationUrl = _stmt.getText(_columnIndexOfSpecificationUrl)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpOrderValue: Int
          // toInt keeps the low 32 bits of the stored Long. Values written through insertProduct
          // started as an Int, so they round-trip unchanged.
          _tmpOrderValue = _stmt.getLong(_columnIndexOfOrderValue).toInt()
          _tmpProduct =
              ProductEntity(_tmpId, _tmpOtaCode, _tmpProductName, _tmpBrandName, _tmpType, _tmpIsNew,
                  _tmpProductImage, _tmpLeftImage, _tmpRightImage, _tmpOperationImage,
                  _tmpConnectSteps, _tmpProductUrls, _tmpSpecificationUrl, _tmpDescription,
                  _tmpOrderValue)
          val _tmpColorOptionsCollection: MutableList<ColorOptionEntity>
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
          // The first pass stored a list for every id this statement returned, so the lookup finds
          // one for this row. error would throw IllegalStateException if it did not.
          _tmpColorOptionsCollection = _collectionColorOptions.get(_tmpKey_1) ?:
              error("Required value was null.")
          ProductWithColors(_tmpProduct, _tmpColorOptionsCollection)
        } else {
          // No matching product gives null rather than a product with an empty color list.
          null
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a getText or the error call throws
        // partway through mapping.
        _stmt.close()
      }
    }
  }

  /**
   * Emits the product linked through device_product to a device whose connected column is 1,
   * together with its color options, or null when no such device or link exists. LIMIT 1 gives at
   * most one product even when several connected devices match, and the chosen row is not fixed
   * because the query has no ORDER BY.
   */
  public override fun getProductWithColors(): Flow<ProductWithColors?> {
    // trimMargin strips each line up to its '|' marker. The leftover blank lines and spaces are
    // only whitespace around the SQL, and SQLite ignores them.
    val _sql: String = """
        |
        |        SELECT p.* FROM products p
        |        INNER JOIN device_product dp ON p.id = dp.productId
        |        INNER JOIN devices d ON dp.deviceAddress = d.address
        |        WHERE d.connected = 1
        |        LIMIT 1
        |    
        """.trimMargin()
    // The second argument runs each evaluation in a transaction. All four tables are watched: a
    // change to color_options re-emits because the result holds color options, and a change to
    // devices or device_product can switch which product is emitted.
    return createFlow(__db, true, arrayOf("color_options", "products", "device_product", "devices")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SELECT p.* returns only the products columns, so the same name lookups used for the
        // products table apply to this join result.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOtaCode: Int = getColumnIndexOrThrow(_stmt, "otaCode")
        val _columnIndexOfProductName: Int = getColumnIndexOrThrow(_stmt, "productName")
        val _columnIndexOfBrandName: Int = getColumnIndexOrThrow(_stmt, "brandName")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfIsNew: Int = getColumnIndexOrThrow(_stmt, "isNew")
        val _columnIndexOfProductImage: Int = getColumnIndexOrThrow(_stmt, "productImage")
        val _columnIndexOfLeftImage: Int = getColumnIndexOrThrow(_stmt, "leftImage")
        val _columnIndexOfRightImage: Int = getColumnIndexOrThrow(_stmt, "rightImage")
        val _columnIndexOfOperationImage: Int = getColumnIndexOrThrow(_stmt, "operationImage")
        val _columnIndexOfConnectSteps: Int = getColumnIndexOrThrow(_stmt, "connectSteps")
        val _columnIndexOfProductUrls: Int = getColumnIndexOrThrow(_stmt, "productUrls")
        val _columnIndexOfSpecificationUrl: Int = getColumnIndexOrThrow(_stmt, "specificationUrl")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfOrderValue: Int = getColumnIndexOrThrow(_stmt, "orderValue")
        val _collectionColorOptions: LongSparseArray<MutableList<ColorOptionEntity>> =
            LongSparseArray<MutableList<ColorOptionEntity>>()
        // With LIMIT 1, this pass puts at most one key into the map.
        while (_stmt.step()) {
          val _tmpKey: Long = _stmt.getLong(_columnIndexOfId)
          if (!_collectionColorOptions.containsKey(_tmpKey)) {
            _collectionColorOptions.put(_tmpKey, ArrayList<ColorOptionEntity>())
          }
        }
        // The rewind keeps the same join result, so the step below maps the row whose id was
        // collected here.
        _stmt.reset()
        fetchRelationshipColorOptions(_connection, _collectionColorOptions)
        // Emits null when no device is marked connected or the connected device has no linked
        // product.
        val _result: ProductWithColors? = if (_stmt.step()) {
          val _tmpProduct: ProductEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpOtaCode: String
          _tmpOtaCode = _stmt.getText(_columnIndexOfOtaCode)
          val _tmpProductName: String
          _tmpProductName = _stmt.getText(_columnIndexOfProductName)
          val _tmpBrandName: String
          _tmpBrandName = _stmt.getText(_columnIndexOfBrandName)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpIsNew: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsNew).toInt()
          _tmpIsNew = _tmp != 0
          val _tmpProductImage: String
          _tmpProductImage = _stmt.getText(_columnIndexOfProductImage)
          val _tmpLeftImage: String
          _tmpLeftImage = _stmt.getText(_columnIndexOfLeftImage)
          val _tmpRightImage: String?
          if (_stmt.isNull(_columnIndexOfRightImage)) {
            _tmpRightImage = null
          } else {
            _tmpRightImage = _stmt.getText(_columnIndexOfRightImage)
          }
          val _tmpOperationImage: String?
          if (_stmt.isNull(_columnIndexOfOperationImage)) {
            _tmpOperationImage = null
          } else {
            _tmpOperationImage = _stmt.getText(_columnIndexOfOperationImage)
          }
          val _tmpConnectSteps: String
          _tmpConnectSteps = _stmt.getText(_columnIndexOfConnectSteps)
          val _tmpProductUrls: String?
          if (_stmt.isNull(_columnIndexOfProductUrls)) {
            _tmpProductUrls = null
          } else {
            _tmpProductUrls = _stmt.getText(_columnIndexOfProductUrls)
          }
          val _tmpSpecificationUrl: String?
          if (_stmt.isNull(_columnIndexOfSpecificationUrl)) {
            _tmpSpecificationUrl = null
          } else {
            _tmpSpecificationUrl = _stmt.getText(_columnIndexOfSpecificationUrl)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpOrderValue: Int
          _tmpOrderValue = _stmt.getLong(_columnIndexOfOrderValue).toInt()
          _tmpProduct =
              ProductEntity(_tmpId, _tmpOtaCode, _tmpProductName, _tmpBrandName, _tmpType, _tmpIsNew,
                  _tmpProductImage, _tmpLeftImage, _tmpRightImage, _tmpOperationImage,
                  _tmpConnectSteps, _tmpProductUrls, _tmpSpecificationUrl, _tmpDescription,
                  _tmpOrderValue)
          val _tmpColorOptionsCollection: MutableList<ColorOptionEntity>
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
          // The key comes from the same first row that the first pass stored, so the lookup finds
          // its list.
          _tmpColorOptionsCollection = _collectionColorOptions.get(_tmpKey_1) ?:
              error("Required value was null.")
          ProductWithColors(_tmpProduct, _tmpColorOptionsCollection)
        } else {
          null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Read-only and outside a transaction (last argument false), since only one statement runs. If
   * several rows share the otaCode, the first returned is used; without ORDER BY, which row that
   * is is not fixed.
   */
  public override suspend fun getProductByOtaCode(otaCode: String): ProductEntity? {
    val _sql: String = "SELECT * FROM products WHERE otaCode = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, otaCode)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOtaCode: Int = getColumnIndexOrThrow(_stmt, "otaCode")
        val _columnIndexOfProductName: Int = getColumnIndexOrThrow(_stmt, "productName")
        val _columnIndexOfBrandName: Int = getColumnIndexOrThrow(_stmt, "brandName")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfIsNew: Int = getColumnIndexOrThrow(_stmt, "isNew")
        val _columnIndexOfProductImage: Int = getColumnIndexOrThrow(_stmt, "productImage")
        val _columnIndexOfLeftImage: Int = getColumnIndexOrThrow(_stmt, "leftImage")
        val _columnIndexOfRightImage: Int = getColumnIndexOrThrow(_stmt, "rightImage")
        val _columnIndexOfOperationImage: Int = getColumnIndexOrThrow(_stmt, "operationImage")
        val _columnIndexOfConnectSteps: Int = getColumnIndexOrThrow(_stmt, "connectSteps")
        val _columnIndexOfProductUrls: Int = getColumnIndexOrThrow(_stmt, "productUrls")
        val _columnIndexOfSpecificationUrl: Int = getColumnIndexOrThrow(_stmt, "specificationUrl")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfOrderValue: Int = getColumnIndexOrThrow(_stmt, "orderValue")
        val _result: ProductEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpOtaCode: String
          _tmpOtaCode = _stmt.getText(_columnIndexOfOtaCode)
          val _tmpProductName: String
          _tmpProductName = _stmt.getText(_columnIndexOfProductName)
          val _tmpBrandName: String
          _tmpBrandName = _stmt.getText(_columnIndexOfBrandName)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpIsNew: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsNew).toInt()
          _tmpIsNew = _tmp != 0
          val _tmpProductImage: String
          _tmpProductImage = _stmt.getText(_columnIndexOfProductImage)
          val _tmpLeftImage: String
          _tmpLeftImage = _stmt.getText(_columnIndexOfLeftImage)
          val _tmpRightImage: String?
          if (_stmt.isNull(_columnIndexOfRightImage)) {
            _tmpRightImage = null
          } else {
            _tmpRightImage = _stmt.getText(_columnIndexOfRightImage)
          }
          val _tmpOperationImage: String?
          if (_stmt.isNull(_columnIndexOfOperationImage)) {
            _tmpOperationImage = null
          } else {
            _tmpOperationImage = _stmt.getText(_columnIndexOfOperationImage)
          }
          val _tmpConnectSteps: String
          _tmpConnectSteps = _stmt.getText(_columnIndexOfConnectSteps)
          val _tmpProductUrls: String?
          if (_stmt.isNull(_columnIndexOfProductUrls)) {
            _tmpProductUrls = null
          } else {
            _tmpProductUrls = _stmt.getText(_columnIndexOfProductUrls)
          }
          val _tmpSpecificationUrl: String?
          if (_stmt.isNull(_columnIndexOfSpecificationUrl)) {
            _tmpSpecificationUrl = null
          } else {
            _tmpSpecificationUrl = _stmt.getText(_columnIndexOfSpecificationUrl)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpOrderValue: Int
          _tmpOrderValue = _stmt.getLong(_columnIndexOfOrderValue).toInt()
          _result = ProductEntity(_tmpId, _tmpOtaCode, _tmpProductName, _tmpBrandName, _tmpType,
              _tmpIsNew, _tmpProductImage, _tmpLeftImage, _tmpRightImage, _tmpOperationImage,
              _tmpConnectSteps, _tmpProductUrls, _tmpSpecificationUrl, _tmpDescription, _tmpOrderValue)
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
   * Emits every product sorted by ascending orderValue, and emits again after any change to
   * products. Products with equal orderValue have no fixed order between them. An empty table
   * emits an empty list, not null.
   */
  public override fun getAllProducts(): Flow<List<ProductEntity>> {
    val _sql: String = "SELECT * FROM products ORDER BY orderValue"
    return createFlow(__db, false, arrayOf("products")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOtaCode: Int = getColumnIndexOrThrow(_stmt, "otaCode")
        val _columnIndexOfProductName: Int = getColumnIndexOrThrow(_stmt, "productName")
        val _columnIndexOfBrandName: Int = getColumnIndexOrThrow(_stmt, "brandName")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfIsNew: Int = getColumnIndexOrThrow(_stmt, "isNew")
        val _columnIndexOfProductImage: Int = getColumnIndexOrThrow(_stmt, "productImage")
        val _columnIndexOfLeftImage: Int = getColumnIndexOrThrow(_stmt, "leftImage")
        val _columnIndexOfRightImage: Int = getColumnIndexOrThrow(_stmt, "rightImage")
        val _columnIndexOfOperationImage: Int = getColumnIndexOrThrow(_stmt, "operationImage")
        val _columnIndexOfConnectSteps: Int = getColumnIndexOrThrow(_stmt, "connectSteps")
        val _columnIndexOfProductUrls: Int = getColumnIndexOrThrow(_stmt, "productUrls")
        val _columnIndexOfSpecificationUrl: Int = getColumnIndexOrThrow(_stmt, "specificationUrl")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfOrderValue: Int = getColumnIndexOrThrow(_stmt, "orderValue")
        // A new list is built on each evaluation, so every emission is a separate list.
        val _result: MutableList<ProductEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ProductEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpOtaCode: String
          _tmpOtaCode = _stmt.getText(_columnIndexOfOtaCode)
          val _tmpProductName: String
          _tmpProductName = _stmt.getText(_columnIndexOfProductName)
          val _tmpBrandName: String
          _tmpBrandName = _stmt.getText(_columnIndexOfBrandName)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpIsNew: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsNew).toInt()
          _tmpIsNew = _tmp != 0
          val _tmpProductImage: String
          _tmpProductImage = _stmt.getText(_columnIndexOfProductImage)
          val _tmpLeftImage: String
          _tmpLeftImage = _stmt.getText(_columnIndexOfLeftImage)
          val _tmpRightImage: String?
          if (_stmt.isNull(_columnIndexOfRightImage)) {
            _tmpRightImage = null
          } else {
            _tmpRightImage = _stmt.getText(_columnIndexOfRightImage)
          }
          val _tmpOperationImage: String?
          if (_stmt.isNull(_columnIndexOfOperationImage)) {
            _tmpOperationImage = null
          } else {
            _tmpOperationImage = _stmt.getText(_columnIndexOfOperationImage)
          }
          val _tmpConnectSteps: String
          _tmpConnectSteps = _stmt.getText(_columnIndexOfConnectSteps)
          val _tmpProductUrls: String?
          if (_stmt.isNull(_columnIndexOfProductUrls)) {
            _tmpProductUrls = null
          } else {
            _tmpProductUrls = _stmt.getText(_columnIndexOfProductUrls)
          }
          val _tmpSpecificationUrl: String?
          if (_stmt.isNull(_columnIndexOfSpecificationUrl)) {
            _tmpSpecificationUrl = null
          } else {
            _tmpSpecificationUrl = _stmt.getText(_columnIndexOfSpecificationUrl)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpOrderValue: Int
          _tmpOrderValue = _stmt.getLong(_columnIndexOfOrderValue).toInt()
          _item =
              ProductEntity(_tmpId, _tmpOtaCode, _tmpProductName, _tmpBrandName, _tmpType, _tmpIsNew,
                  _tmpProductImage, _tmpLeftImage, _tmpRightImage, _tmpOperationImage,
                  _tmpConnectSteps, _tmpProductUrls, _tmpSpecificationUrl, _tmpDescription,
                  _tmpOrderValue)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns an empty list both when the product has no color options and when no product with this
   * id exists. The query has no ORDER BY, so the list order is not fixed.
   */
  public override suspend fun getColorOptionsByProduct(productId: Long): List<ColorOptionEntity> {
    val _sql: String = "SELECT * FROM color_options WHERE productId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, productId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfColorCode: Int = getColumnIndexOrThrow(_stmt, "colorCode")
        val _columnIndexOfProductImage: Int = getColumnIndexOrThrow(_stmt, "productImage")
        val _columnIndexOfLeftImage: Int = getColumnIndexOrThrow(_stmt, "leftImage")
        val _columnIndexOfRightImage: Int = getColumnIndexOrThrow(_stmt, "rightImage")
        val _columnIndexOfDoudiStatus: Int = getColumnIndexOrThrow(_stmt, "doudiStatus")
        val _result: MutableList<ColorOptionEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ColorOptionEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpProductId: Long
          _tmpProductId = _stmt.getLong(_columnIndexOfProductId)
          val _tmpColorCode: Int
          // colorCode is stored through bindLong from an Int, so toInt restores the original
          // value.
          _tmpColorCode = _stmt.getLong(_columnIndexOfColorCode).toInt()
          val _tmpProductImage: String
          _tmpProductImage = _stmt.getText(_columnIndexOfProductImage)
          val _tmpLeftImage: String
          _tmpLeftImage = _stmt.getText(_columnIndexOfLeftImage)
          val _tmpRightImage: String?
          if (_stmt.isNull(_columnIndexOfRightImage)) {
            _tmpRightImage = null
          } else {
            _tmpRightImage = _stmt.getText(_columnIndexOfRightImage)
          }
          val _tmpDoudiStatus: Boolean
          val _tmp: Int
          // Any nonzero stored value reads as true, matching the 1/0 written by the insert
          // adapter.
          _tmp = _stmt.getLong(_columnIndexOfDoudiStatus).toInt()
          _tmpDoudiStatus = _tmp != 0
          _item = ColorOptionEntity(_tmpId, _tmpProductId, _tmpColorCode, _tmpProductImage,
              _tmpLeftImage, _tmpRightImage, _tmpDoudiStatus)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun isProductExists(productId: Long): Boolean {
    // EXISTS stops at the first matching row and yields a single 0 or 1, so no product columns are
    // read.
    val _sql: String = "SELECT EXISTS(SELECT 1 FROM products WHERE id = ?)"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, productId)
        val _result: Boolean
        // SELECT EXISTS returns exactly one row. The else branch only keeps the result defined and
        // answers false.
        if (_stmt.step()) {
          val _tmp: Int
          // The one result column is an unnamed expression, so it is read by position 0 instead of
          // by name.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Appends to each list in _map the color_options rows whose productId equals that list's key.
   * The result is delivered by changing those lists, since the method returns nothing. Callers put
   * keys with empty lists in the map first.
   */
  private fun fetchRelationshipColorOptions(_connection: SQLiteConnection,
      _map: LongSparseArray<MutableList<ColorOptionEntity>>) {
    // No keys means no product to load colors for, so no statement is prepared.
    if (_map.isEmpty()) {
      return
    }
    // Large key sets are fetched in chunks to stay within the bind-argument limit.
    if (_map.size() > 999) {
      // Above 999 keys, recursiveFetchLongSparseArray splits the keys into smaller maps and calls
      // this method again for each one. Every resulting query then binds no more than 999 values.
      recursiveFetchLongSparseArray(_map, true) { _tmpMap ->
        fetchRelationshipColorOptions(_connection, _tmpMap)
      }
      return
    }
    // Builds one IN list with a placeholder per key; for example, three keys give "... WHERE
    // `productId` IN (?,?,?)".
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `id`,`productId`,`colorCode`,`productImage`,`leftImage`,`rightImage`,`doudiStatus` FROM `color_options` WHERE `productId` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    // Keys are bound from position 1 in keyAt order, which in a LongSparseArray is ascending by
    // key. The order of the IN list does not affect which rows match.
    var _argIndex: Int = 1
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      // getColumnIndex returns -1 instead of throwing when a column is missing. In that case the
      // lists stay as they are, and the finally block still closes the statement.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "productId")
      if (_itemKeyIndex == -1) {
        return
      }
      // These fixed positions follow the explicit column list in the SELECT above. Reordering that
      // list without changing these indexes would read the wrong columns.
      val _columnIndexOfId: Int = 0
      val _columnIndexOfProductId: Int = 1
      val _columnIndexOfColorCode: Int = 2
      val _columnIndexOfProductImage: Int = 3
      val _columnIndexOfLeftImage: Int = 4
      val _columnIndexOfRightImage: Int = 5
      val _columnIndexOfDoudiStatus: Int = 6
      while (_stmt.step()) {
        val _tmpKey: Long = _stmt.getLong(_itemKeyIndex)
        // Rows whose productId has no list in the map are skipped rather than added.
        val _tmpRelation: MutableList<ColorOptionEntity>? = _map[_tmpKey]
        if (_tmpRelation != null) {
          val _item_1: ColorOptionEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpProductId: Long
          _tmpProductId = _stmt.getLong(_columnIndexOfProductId)
          val _tmpColorCode: Int
          _tmpColorCode = _stmt.getLong(_columnIndexOfColorCode).toInt()
          val _tmpProductImage: String
          _tmpProductImage = _stmt.getText(_columnIndexOfProductImage)
          val _tmpLeftImage: String
          _tmpLeftImage = _stmt.getText(_columnIndexOfLeftImage)
          val _tmpRightImage: String?
          if (_stmt.isNull(_columnIndexOfRightImage)) {
            _tmpRightImage = null
          } else {
            _tmpRightImage = _stmt.getText(_columnIndexOfRightImage)
          }
          val _tmpDoudiStatus: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfDoudiStatus).toInt()
          _tmpDoudiStatus = _tmp != 0
          _item_1 = ColorOptionEntity(_tmpId, _tmpProductId, _tmpColorCode, _tmpProductImage,
              _tmpLeftImage, _tmpRightImage, _tmpDoudiStatus)
          // Appends to the list object held in _map, which is how the caller's map receives the
          // color options.
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      // Closes the statement after all rows are read, and also on the early return and on any
      // thrown error.
      _stmt.close()
    }
  }

  /**
   * getRequiredConverters returns an empty list: every column maps directly to Long, Int, Boolean
   * or String, so no type converters are needed.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
