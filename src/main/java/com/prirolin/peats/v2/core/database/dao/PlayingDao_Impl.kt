package com.prirolin.peats.v2.core.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.prirolin.peats.v2.core.database.model.PlayingEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Room implementation of PlayingDao over the playing table, keyed by id.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class PlayingDao_Impl(
  __db: RoomDatabase,
) : PlayingDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfPlayingEntity: EntityInsertAdapter<PlayingEntity>

  private val __deleteAdapterOfPlayingEntity: EntityDeleteOrUpdateAdapter<PlayingEntity>

  private val __updateAdapterOfPlayingEntity: EntityDeleteOrUpdateAdapter<PlayingEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfPlayingEntity = object : EntityInsertAdapter<PlayingEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `playing` (`id`,`playingId`,`title`,`id1`,`id2`,`id3`,`name1`,`name2`,`name3`,`img1`,`img2`,`img3`,`mp3A`,`mp3B`,`mp3C`,`bgColor1`,`bgColor2`,`bgColor3`,`enable1`,`enable2`,`enable3`,`fromDiy`,`fromCollection`,`collectId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PlayingEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.playingId)
        statement.bindText(3, entity.title)
        statement.bindLong(4, entity.id1.toLong())
        statement.bindLong(5, entity.id2.toLong())
        statement.bindLong(6, entity.id3.toLong())
        statement.bindText(7, entity.name1)
        statement.bindText(8, entity.name2)
        statement.bindText(9, entity.name3)
        statement.bindText(10, entity.img1)
        statement.bindText(11, entity.img2)
        statement.bindText(12, entity.img3)
        statement.bindText(13, entity.mp3A)
        statement.bindText(14, entity.mp3B)
        statement.bindText(15, entity.mp3C)
        statement.bindText(16, entity.bgColor1)
        statement.bindText(17, entity.bgColor2)
        statement.bindText(18, entity.bgColor3)
        statement.bindLong(19, (if (entity.enable1) 1L else 0L))
        statement.bindLong(20, (if (entity.enable2) 1L else 0L))
        statement.bindLong(21, (if (entity.enable3) 1L else 0L))
        statement.bindLong(22, (if (entity.fromDiy) 1L else 0L))
        statement.bindLong(23, (if (entity.fromCollection) 1L else 0L))
        statement.bindText(24, entity.collectId)
      }
    }
    this.__deleteAdapterOfPlayingEntity = object : EntityDeleteOrUpdateAdapter<PlayingEntity>() {
      protected override fun createQuery(): String = "DELETE FROM `playing` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PlayingEntity) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOfPlayingEntity = object : EntityDeleteOrUpdateAdapter<PlayingEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `playing` SET `id` = ?,`playingId` = ?,`title` = ?,`id1` = ?,`id2` = ?,`id3` = ?,`name1` = ?,`name2` = ?,`name3` = ?,`img1` = ?,`img2` = ?,`img3` = ?,`mp3A` = ?,`mp3B` = ?,`mp3C` = ?,`bgColor1` = ?,`bgColor2` = ?,`bgColor3` = ?,`enable1` = ?,`enable2` = ?,`enable3` = ?,`fromDiy` = ?,`fromCollection` = ?,`collectId` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PlayingEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.playingId)
        statement.bindText(3, entity.title)
        statement.bindLong(4, entity.id1.toLong())
        statement.bindLong(5, entity.id2.toLong())
        statement.bindLong(6, entity.id3.toLong())
        statement.bindText(7, entity.name1)
        statement.bindText(8, entity.name2)
        statement.bindText(9, entity.name3)
        statement.bindText(10, entity.img1)
        statement.bindText(11, entity.img2)
        statement.bindText(12, entity.img3)
        statement.bindText(13, entity.mp3A)
        statement.bindText(14, entity.mp3B)
        statement.bindText(15, entity.mp3C)
        statement.bindText(16, entity.bgColor1)
        statement.bindText(17, entity.bgColor2)
        statement.bindText(18, entity.bgColor3)
        statement.bindLong(19, (if (entity.enable1) 1L else 0L))
        statement.bindLong(20, (if (entity.enable2) 1L else 0L))
        statement.bindLong(21, (if (entity.enable3) 1L else 0L))
        statement.bindLong(22, (if (entity.fromDiy) 1L else 0L))
        statement.bindLong(23, (if (entity.fromCollection) 1L else 0L))
        statement.bindText(24, entity.collectId)
        statement.bindLong(25, entity.id.toLong())
      }
    }
  }

  public override suspend fun insertAll(vararg playingEntity: PlayingEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPlayingEntity.insert(_connection, playingEntity)
  }

  public override suspend fun delete(playingEntity: PlayingEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfPlayingEntity.handle(_connection, playingEntity)
  }

  public override suspend fun update(vararg playingEntity: PlayingEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfPlayingEntity.handleMultiple(_connection, playingEntity)
  }

  public override fun getAll(): Flow<List<PlayingEntity>> {
    val _sql: String = "SELECT * FROM playing"
    return createFlow(__db, false, arrayOf("playing")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPlayingId: Int = getColumnIndexOrThrow(_stmt, "playingId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfId1: Int = getColumnIndexOrThrow(_stmt, "id1")
        val _columnIndexOfId2: Int = getColumnIndexOrThrow(_stmt, "id2")
        val _columnIndexOfId3: Int = getColumnIndexOrThrow(_stmt, "id3")
        val _columnIndexOfName1: Int = getColumnIndexOrThrow(_stmt, "name1")
        val _columnIndexOfName2: Int = getColumnIndexOrThrow(_stmt, "name2")
        val _columnIndexOfName3: Int = getColumnIndexOrThrow(_stmt, "name3")
        val _columnIndexOfImg1: Int = getColumnIndexOrThrow(_stmt, "img1")
        val _columnIndexOfImg2: Int = getColumnIndexOrThrow(_stmt, "img2")
        val _columnIndexOfImg3: Int = getColumnIndexOrThrow(_stmt, "img3")
        val _columnIndexOfMp3A: Int = getColumnIndexOrThrow(_stmt, "mp3A")
        val _columnIndexOfMp3B: Int = getColumnIndexOrThrow(_stmt, "mp3B")
        val _columnIndexOfMp3C: Int = getColumnIndexOrThrow(_stmt, "mp3C")
        val _columnIndexOfBgColor1: Int = getColumnIndexOrThrow(_stmt, "bgColor1")
        val _columnIndexOfBgColor2: Int = getColumnIndexOrThrow(_stmt, "bgColor2")
        val _columnIndexOfBgColor3: Int = getColumnIndexOrThrow(_stmt, "bgColor3")
        val _columnIndexOfEnable1: Int = getColumnIndexOrThrow(_stmt, "enable1")
        val _columnIndexOfEnable2: Int = getColumnIndexOrThrow(_stmt, "enable2")
        val _columnIndexOfEnable3: Int = getColumnIndexOrThrow(_stmt, "enable3")
        val _columnIndexOfFromDiy: Int = getColumnIndexOrThrow(_stmt, "fromDiy")
        val _columnIndexOfFromCollection: Int = getColumnIndexOrThrow(_stmt, "fromCollection")
        val _columnIndexOfCollectId: Int = getColumnIndexOrThrow(_stmt, "collectId")
        val _result: MutableList<PlayingEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(PlayingEntity(_stmt.getLong(_columnIndexOfId).toInt(), _stmt.getText(_columnIndexOfPlayingId), _stmt.getText(_columnIndexOfTitle), _stmt.getLong(_columnIndexOfId1).toInt(), _stmt.getLong(_columnIndexOfId2).toInt(), _stmt.getLong(_columnIndexOfId3).toInt(), _stmt.getText(_columnIndexOfName1), _stmt.getText(_columnIndexOfName2), _stmt.getText(_columnIndexOfName3), _stmt.getText(_columnIndexOfImg1), _stmt.getText(_columnIndexOfImg2), _stmt.getText(_columnIndexOfImg3), _stmt.getText(_columnIndexOfMp3A), _stmt.getText(_columnIndexOfMp3B), _stmt.getText(_columnIndexOfMp3C), _stmt.getText(_columnIndexOfBgColor1), _stmt.getText(_columnIndexOfBgColor2), _stmt.getText(_columnIndexOfBgColor3), _stmt.getLong(_columnIndexOfEnable1).toInt() != 0, _stmt.getLong(_columnIndexOfEnable2).toInt() != 0, _stmt.getLong(_columnIndexOfEnable3).toInt() != 0, _stmt.getLong(_columnIndexOfFromDiy).toInt() != 0, _stmt.getLong(_columnIndexOfFromCollection).toInt() != 0, _stmt.getText(_columnIndexOfCollectId)))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getPlayingById(id: Int): PlayingEntity? {
    val _sql: String = "SELECT * FROM playing WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, id.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfPlayingId: Int = getColumnIndexOrThrow(_stmt, "playingId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfId1: Int = getColumnIndexOrThrow(_stmt, "id1")
        val _columnIndexOfId2: Int = getColumnIndexOrThrow(_stmt, "id2")
        val _columnIndexOfId3: Int = getColumnIndexOrThrow(_stmt, "id3")
        val _columnIndexOfName1: Int = getColumnIndexOrThrow(_stmt, "name1")
        val _columnIndexOfName2: Int = getColumnIndexOrThrow(_stmt, "name2")
        val _columnIndexOfName3: Int = getColumnIndexOrThrow(_stmt, "name3")
        val _columnIndexOfImg1: Int = getColumnIndexOrThrow(_stmt, "img1")
        val _columnIndexOfImg2: Int = getColumnIndexOrThrow(_stmt, "img2")
        val _columnIndexOfImg3: Int = getColumnIndexOrThrow(_stmt, "img3")
        val _columnIndexOfMp3A: Int = getColumnIndexOrThrow(_stmt, "mp3A")
        val _columnIndexOfMp3B: Int = getColumnIndexOrThrow(_stmt, "mp3B")
        val _columnIndexOfMp3C: Int = getColumnIndexOrThrow(_stmt, "mp3C")
        val _columnIndexOfBgColor1: Int = getColumnIndexOrThrow(_stmt, "bgColor1")
        val _columnIndexOfBgColor2: Int = getColumnIndexOrThrow(_stmt, "bgColor2")
        val _columnIndexOfBgColor3: Int = getColumnIndexOrThrow(_stmt, "bgColor3")
        val _columnIndexOfEnable1: Int = getColumnIndexOrThrow(_stmt, "enable1")
        val _columnIndexOfEnable2: Int = getColumnIndexOrThrow(_stmt, "enable2")
        val _columnIndexOfEnable3: Int = getColumnIndexOrThrow(_stmt, "enable3")
        val _columnIndexOfFromDiy: Int = getColumnIndexOrThrow(_stmt, "fromDiy")
        val _columnIndexOfFromCollection: Int = getColumnIndexOrThrow(_stmt, "fromCollection")
        val _columnIndexOfCollectId: Int = getColumnIndexOrThrow(_stmt, "collectId")
        if (_stmt.step()) {
          PlayingEntity(_stmt.getLong(_columnIndexOfId).toInt(), _stmt.getText(_columnIndexOfPlayingId), _stmt.getText(_columnIndexOfTitle), _stmt.getLong(_columnIndexOfId1).toInt(), _stmt.getLong(_columnIndexOfId2).toInt(), _stmt.getLong(_columnIndexOfId3).toInt(), _stmt.getText(_columnIndexOfName1), _stmt.getText(_columnIndexOfName2), _stmt.getText(_columnIndexOfName3), _stmt.getText(_columnIndexOfImg1), _stmt.getText(_columnIndexOfImg2), _stmt.getText(_columnIndexOfImg3), _stmt.getText(_columnIndexOfMp3A), _stmt.getText(_columnIndexOfMp3B), _stmt.getText(_columnIndexOfMp3C), _stmt.getText(_columnIndexOfBgColor1), _stmt.getText(_columnIndexOfBgColor2), _stmt.getText(_columnIndexOfBgColor3), _stmt.getLong(_columnIndexOfEnable1).toInt() != 0, _stmt.getLong(_columnIndexOfEnable2).toInt() != 0, _stmt.getLong(_columnIndexOfEnable3).toInt() != 0, _stmt.getLong(_columnIndexOfFromDiy).toInt() != 0, _stmt.getLong(_columnIndexOfFromCollection).toInt() != 0, _stmt.getText(_columnIndexOfCollectId))
        } else {
          null
        }
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
