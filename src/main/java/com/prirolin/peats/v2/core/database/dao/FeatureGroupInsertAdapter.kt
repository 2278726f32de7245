/*
 * Saves feature groups with INSERT OR REPLACE, binding id, name and orderValue to positions 1 to
 * 3; a group that conflicts on a unique or primary key replaces the stored row.
 */
package com.prirolin.peats.v2.core.database.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.prirolin.peats.v2.core.database.model.FeatureGroupEntity

@Suppress("NAME_SHADOWING", "LocalVariableName")
internal class FeatureGroupInsertAdapter : EntityInsertAdapter<FeatureGroupEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `feature_groups` (`id`,`name`,`orderValue`) VALUES (?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: FeatureGroupEntity) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.name)
    statement.bindLong(3, entity.orderValue.toLong())
  }
}
