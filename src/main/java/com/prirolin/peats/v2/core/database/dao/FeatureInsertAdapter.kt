/*
 * Saves features with INSERT OR REPLACE: bind writes each entity field at the position of its
 * column in the twelve-column list, and a row conflicting on a unique or primary key is replaced
 * rather than rejected.
 */
package com.prirolin.peats.v2.core.database.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.prirolin.peats.v2.core.database.model.FeatureEntity

@Suppress("NAME_SHADOWING", "LocalVariableName")
internal class FeatureInsertAdapter : EntityInsertAdapter<FeatureEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `features` (`id`,`code`,`name`,`groupId`,`parentId`,`icon`,`route`,`styleType`,`displayPage`,`command`,`orderValue`,`optionTag`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: FeatureEntity) {
    // The id is bound from the entity, so the caller supplies it rather than the database
    // assigning one.
    statement.bindLong(1, entity.id)
    statement.bindText(2, entity.code)
    statement.bindText(3, entity.name)
    statement.bindText(4, entity.groupId)
    // Nullable fields are bound with bindNull so the column holds SQL NULL, which getRootFeatures
    // relies on through parentId IS NULL.
    val _tmpParentId: Long? = entity.parentId
    if (_tmpParentId == null) {
      statement.bindNull(5)
    } else {
      statement.bindLong(5, _tmpParentId)
    }
    val _tmpIcon: String? = entity.icon
    if (_tmpIcon == null) {
      statement.bindNull(6)
    } else {
      statement.bindText(6, _tmpIcon)
    }
    val _tmpRoute: String? = entity.route
    if (_tmpRoute == null) {
      statement.bindNull(7)
    } else {
      statement.bindText(7, _tmpRoute)
    }
    statement.bindText(8, entity.styleType)
    statement.bindText(9, entity.displayPage)
    val _tmpCommand: String? = entity.command
    if (_tmpCommand == null) {
      statement.bindNull(10)
    } else {
      statement.bindText(10, _tmpCommand)
    }
    // orderValue is widened from Int to Long here, and the readers narrow it back with toInt.
    statement.bindLong(11, entity.orderValue.toLong())
    val _tmpOptionTag: String? = entity.optionTag
    if (_tmpOptionTag == null) {
      statement.bindNull(12)
    } else {
      statement.bindText(12, _tmpOptionTag)
    }
  }
}
