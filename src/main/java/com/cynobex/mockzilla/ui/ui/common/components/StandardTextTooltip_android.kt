/*
 * Android tooltip that ignores the text and only renders the wrapped content.
 */
package com.cynobex.mockzilla.ui.ui.common.components

import androidx.compose.runtime.Composable

import com.cynobex.mockzilla.lib.InternalMockzillaApi

@InternalMockzillaApi
@Composable
internal actual fun StandardTextTooltip(
    text: String,
    content: @Composable () -> Unit,
) = content()
