package androidx.compose.foundation.text.contextmenu.internal

import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.LayoutCoordinates

// Composable content that opens the default dropdown context menu for a session.
internal val DefaultTextContextMenuDropdownProviderLambda129995601:
    @Composable (TextContextMenuSession, TextContextMenuDataProvider, () -> LayoutCoordinates?) -> Unit =
    { session, provider, anchorProvider ->
        OpenContextMenu(
            session,
            provider,
            anchorProvider
        )
    }
