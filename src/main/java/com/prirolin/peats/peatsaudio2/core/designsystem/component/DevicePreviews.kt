package com.prirolin.peats.peatsaudio2.core.designsystem.component

import androidx.compose.ui.tooling.preview.Preview

/**
 * Multipreview annotation that represents device previews for the
 * most popular screen sizes. Can be used to preview multiple device sizes simultaneously.
 */
@Preview(
    name = "phone",
    device = "spec:id=reference_phone,shape=Normal,width=411,height=891,unit=dp,dpi=420",
)
/**
 * Inherits size and density from reference_phone and only rotates it.
 */
@Preview(
    name = "landscape",
    device = "spec:parent=reference_phone,orientation=landscape",
)
/**
 * Foldable and tablet use the reference device specs as given, with no overrides.
 */
@Preview(
    name = "foldable",
    device = "spec:parent=reference_foldable",
)
@Preview(
    name = "tablet",
    device = "spec:parent=reference_tablet",
)
/**
 * Applied to a preview function, this renders it once per device spec above.
 */
annotation class DevicePreviews
