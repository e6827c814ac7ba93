package com.cynobex.mockzilla.examples

import androidx.compose.material3.Surface
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import com.cynobex.mockzilla.ui.ui.common.theme.MockzillaTheme
import com.cynobex.mockzilla.ui.ui.common.widgets.debug.DebugWidget

/** `DebugWidgetExampleKt`: the theme's colours and text styles in a window. */
fun main() = application {
    Window(onCloseRequest = ::exitApplication, title = "Debug") {
        MockzillaTheme { Surface { DebugWidget() } }
    }
}
