package com.cynobex.mockzilla.ui.ui.common.components

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import com.cynobex.mockzilla.ui.ui.common.theme.MockzillaTheme

/** Shows [content] on the theme's surface, light or dark. */
@Composable
fun PreviewSurface(darkTheme: Boolean = false, content: @Composable () -> Unit) =
    MockzillaTheme(darkTheme) { Surface(content = content) }
