/*
 * Builds one composable lambda that stacks two CustomOutlineButton calls in a padded Column, 8.dp
 * apart. Styling comes from the colour parameter, which takes an OutlineButtonVariant value
 * instead of separate text and container colours, and onClick is empty in both.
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

object `ComposableSingletons$CustomOutlineButtonKt` {
    // Sample content: an error-styled button and a secondary one with a leading icon
    internal val `lambda$1922597236`: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Error variant with no leadingIcon, so the button's declared default for the icon
            // applies.
            CustomOutlineButton(
                onClick = {},
                text = "Click me",
                colour = OutlineButtonVariant.Error
            )
            // Both the icon and the variant change in this call, so it shows the icon slot
            // together with Secondary styling.
            CustomOutlineButton(
                onClick = {},
                text = "Click me",
                leadingIcon = Icons.LightningBolt,
                colour = OutlineButtonVariant.Secondary
            )
        }
    }
}
