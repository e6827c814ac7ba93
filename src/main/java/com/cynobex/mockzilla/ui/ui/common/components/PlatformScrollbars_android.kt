/*
 * Android actual versions of the platform scrollbar composables. Each one returns Unit and draws
 * nothing, so scrollable content on Android shows no scrollbar.
 */
package com.cynobex.mockzilla.ui.ui.common.components

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.cynobex.mockzilla.lib.InternalMockzillaApi

@InternalMockzillaApi
@Composable
internal actual fun PlatformHorizontalScrollbar(
    scrollState: ScrollState,
    modifier: Modifier,
) = Unit

@InternalMockzillaApi
@Composable
internal actual fun PlatformVerticalScrollbar(
    scrollState: ScrollState,
    modifier: Modifier,
) = Unit

/**
 * The lazy-list overload also ignores both its state and its modifier.
 */
@Composable
internal actual fun PlatformVerticalScrollbar(
    scrollState: LazyListState,
    modifier: Modifier,
) = Unit
