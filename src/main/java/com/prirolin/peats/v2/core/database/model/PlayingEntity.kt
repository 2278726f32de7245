package com.prirolin.peats.v2.core.database.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

// 播放的 Entity 结构
@Entity(tableName = "playing")
data class PlayingEntity constructor(

    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,

    // 播放 ID
    @ColumnInfo
    val playingId: String = "",


    // ****************************
    //  基础数据
    // ****************************
    // 标题
    @ColumnInfo
    val title: String = "",


    // ****************************
    //  音效图片数据
    // ****************************
    @ColumnInfo
    val id1: Int = 0,

    @ColumnInfo
    val id2: Int = 0,

    @ColumnInfo
    val id3: Int = 0,

    @ColumnInfo
    val name1: String = "",

    @ColumnInfo
    val name2: String = "",

    @ColumnInfo
    val name3: String = "",

    @ColumnInfo
    val img1: String = "",

    @ColumnInfo
    val img2: String = "",

    @ColumnInfo
    val img3: String = "",

    @ColumnInfo
    val mp3A: String = "",

    @ColumnInfo
    val mp3B: String = "",

    @ColumnInfo
    val mp3C: String = "",

    @ColumnInfo
    val bgColor1: String = "#00000000",

    @ColumnInfo
    val bgColor2: String = "#00000000",

    @ColumnInfo
    val bgColor3: String = "#00000000",

    // 是否打开声音
    @ColumnInfo
    val enable1: Boolean = false,

    @ColumnInfo
    val enable2: Boolean = false,

    @ColumnInfo
    val enable3: Boolean = false,


    @ColumnInfo
    val fromDiy: Boolean = false,


	// 是否是来自于收藏
	@ColumnInfo
	val fromCollection: Boolean = false,

	// 收藏的 ID
	@ColumnInfo
	val collectId: String = ""

)
