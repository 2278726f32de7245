/*
 * Holds one feature entry as an immutable value, and entries nest into a tree through parentId and
 * the nullable children list.
 */
package com.prirolin.peats.v2.core.model.data

/**
 * 功能信息
 */
data class Feature(
    val id: Long,
    val code: String,
    val name: String,
    val groupId: String,
    val parentId: Long?,
    val icon: String?,
    val route: String?,
    val styleType: FeatureStyleType,
    val displayPage: DisplayPage,
    val command: FeatureCommand?,
    val currentState: FeatureState?,
    val orderValue: Int,
    val children: List<Feature>?
) {
    companion object {
        /**
         * Fixed sample value: a root entry (parentId null) with no command, state, icon or route,
         * and an empty rather than null children list.
         */
        val Demo = Feature(
            id = 6853L,
            code = "dicunt",
            name = "Alex Sample",
            groupId = "nostra",
            parentId = null,
            icon = null,
            route = null,
            styleType = FeatureStyleType.SINGLE_SELECT,
            displayPage = DisplayPage.SETTINGS,
            command = null,
            currentState = null,
            orderValue = 1418,
            children = emptyList()
        )
    }
}
