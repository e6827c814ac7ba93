/*
 * Builds one composable lambda that stacks two BaseButton calls in a Column with 8.dp outer
 * padding and 8.dp between children. Both buttons have empty onClick handlers and fixed theme
 * colours, so the lambda takes no input and renders the same on every invocation.
 */
package com.cynobex.mockzilla.ui.ui.common.components.buttons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.cynobex.mockzilla.ui.ui.common.assets.LightningBolt
import com.cynobex.mockzilla.ui.ui.common.theme.theme_accent
import com.cynobex.mockzilla.ui.ui.common.theme.theme_background_dark
import com.cynobex.mockzilla.ui.ui.common.theme.theme_success
import com.cynobex.mockzilla.ui.ui.common.theme.theme_warning

object `ComposableSingletons$BaseButtonKt` {
    // Sample content: a plain button and one with a leading icon
    internal val `lambda$944596707`: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // No leadingIcon argument is passed, so Kotlin uses whatever default BaseButton
            // declares for that parameter.
            BaseButton(
                onClick = {},
                text = "Click me",
                textColor = theme_warning,
                containerColor = theme_success
            )
            // Same label as the button above; only the icon and the text and container colour pair
            // differ, so the two renderings can be compared directly.
            BaseButton(
                onClick = {},
                text = "Click me",
                leadingIcon = Icons.LightningBolt,
                textColor = theme_background_dark,
                containerColor = theme_accent
            )
        }
    }
}
