package com.prirolin.peats.v2.core.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.prirolin.peats.v2.core.database.model.PlayingEntity

import kotlinx.coroutines.flow.Flow

/**
 * Plain Room DAO over the playing table; getAll re-emits the whole list whenever the table
 * changes.
 */
@Dao
interface PlayingDao {
    @Query("SELECT * FROM playing")
    fun getAll(): Flow<List<com.prirolin.peats.v2.core.database.model.PlayingEntity>>

    /**
     * 根据 ID 查找播放资源
     * @param id 播放资源 ID
     * @return 播放资源实体，如果不存在则返回 null
     */
    @Query("SELECT * FROM playing WHERE id = :id")
    suspend fun getPlayingById(id: Int): PlayingEntity?


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(vararg playingEntity: PlayingEntity)

    /**
     * Update matches rows by primary key; entities with no matching row are skipped silently.
     */
    @Update
    suspend fun update(vararg playingEntity: PlayingEntity)

    /**
     * Delete matches by primary key only, so the other fields of the passed entity are ignored.
     */
    @Delete
    suspend fun delete(playingEntity: PlayingEntity)
}
