package com.cynobex.mockzilla.ui.ui.common.components

import androidx.compose.runtime.Composable
import com.cynobex.mockzilla.lib.InternalMockzillaApi

/** Shows [text] as a tooltip of [content] where the platform has tooltips. */
@InternalMockzillaApi
@Composable
internal expect fun StandardTextTooltip(
    text: String,
    content: @Composable () -> Unit,
)
