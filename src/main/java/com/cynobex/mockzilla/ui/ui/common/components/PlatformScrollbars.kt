/*
 * Declares scrollbar composables that every platform target must supply. The horizontal form and
 * the first vertical form follow a ScrollState; the second vertical form follows a LazyListState
 * for lazy lists.
 */
package com.cynobex.mockzilla.ui.ui.common.components

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.cynobex.mockzilla.lib.InternalMockzillaApi

/** Scrollbars that each platform draws its own way. */
@InternalMockzillaApi
@Composable
internal expect fun PlatformHorizontalScrollbar(
    scrollState: ScrollState,
    modifier: Modifier = Modifier,
)

@InternalMockzillaApi
@Composable
internal expect fun PlatformVerticalScrollbar(
    scrollState: ScrollState,
    modifier: Modifier = Modifier,
)

/**
 * Unlike the other two declarations, this overload carries no InternalMockzillaApi marker.
 */
@Composable
internal expect fun PlatformVerticalScrollbar(
    scrollState: LazyListState,
    modifier: Modifier = Modifier,
)
