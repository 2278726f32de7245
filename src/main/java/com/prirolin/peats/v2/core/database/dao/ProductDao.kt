/*
 * Room DAO for products and their color options. Reads return either bare product rows or
 * ProductWithColors, for which Room loads the matching color_options rows by product_id. Inserts
 * overwrite rows on a key conflict, so they also act as upserts. Saving a product together with
 * its colors takes separate insertProduct and insertColorOptions calls.
 */
package com.prirolin.peats.v2.core.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.prirolin.peats.v2.core.database.model.ColorOptionEntity
import com.prirolin.peats.v2.core.database.model.ProductEntity

import kotlinx.coroutines.flow.Flow

@Dao
interface ProductDao {
    // Product 操作
    @Query("SELECT * FROM products")
    fun getAllProducts(): Flow<List<ProductEntity>>

    /**
     * Transaction keeps the product query and Room's follow-up color_options query consistent with
     * each other. Returns null when no product has this id.
     */
    @Query("SELECT * FROM products WHERE id = :productId")
    @Transaction
    suspend fun getProductWithColors(productId: Long): ProductWithColors?

    @Query("SELECT * FROM products")
    @Transaction
    fun getProductWithColors(): Flow<ProductWithColors?>

    /**
     * 根据ota 编号获取商品信息
     */
    @Query("SELECT * FROM products WHERE ota_code = :otaCode")
    suspend fun getProductByOtaCode(otaCode: String): ProductEntity?

    /**
     * 根据商品 ID 获取商品颜色数据
     */
    @Query("SELECT * FROM color_options WHERE product_id = :productId")
    suspend fun getColorOptionsByProduct(productId: Long): List<ColorOptionEntity>

    /**
     * 根据商品 ID 判断商品是否存在
     */
    @Query("SELECT * FROM products WHERE id = :productId LIMIT 1")
    suspend fun isProductExists(productId: Long): Boolean

    /**
     * REPLACE removes a conflicting row and inserts this one, so saving an existing id overwrites
     * the stored product.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertProduct(product: ProductEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertColorOptions(colorOptions: List<ColorOptionEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertColorOption(colorOption: ColorOptionEntity)

    @Delete
    suspend fun deleteProduct(product: ProductEntity)
}
