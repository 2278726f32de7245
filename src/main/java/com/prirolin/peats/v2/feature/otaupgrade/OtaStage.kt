/*
 * Lists the OTA upgrade stages in the order check, download, transfer, verify, reboot and
 * complete. Each stage pairs a string resource id for its label with a Material icon. title()
 * turns that id into text during composition. Ordinals and compareTo follow the declaration order,
 * so moving an entry changes them.
 */
package com.prirolin.peats.v2.feature.otaupgrade

import androidx.annotation.StringRes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudDownload
import androidx.compose.material.icons.filled.FileDownload
import androidx.compose.material.icons.filled.RestartAlt
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.CloudDone
import androidx.compose.material.icons.rounded.CloudSync
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource

enum class OtaStage(
    @param:StringRes val titleResId: Int,
    val icon: ImageVector
) {
    CHECK(
        R.string.v2_feature_otaupgrade_stage_check,
        Icons.Rounded.CloudSync
    ),
    DOWNLOAD(
        R.string.v2_feature_otaupgrade_stage_download,
        Icons.Default.CloudDownload
    ),
    TRANSFER(
        R.string.v2_feature_otaupgrade_stage_transfer,
        Icons.Default.FileDownload
    ),
    VERIFY(
        R.string.v2_feature_otaupgrade_stage_verify,
        Icons.Rounded.Check
    ),
    REBOOT(
        R.string.v2_feature_otaupgrade_stage_reboot,
        Icons.Default.RestartAlt
    ),
    COMPLETE(
        R.string.v2_feature_otaupgrade_stage_complete,
        Icons.Rounded.CloudDone
    );

    /**
     * Must be called from composition, because stringResource reads resources for the current
     * configuration.
     */
    @Composable
    fun title() = stringResource(titleResId)
}
