package com.cynobex.mockzilla.ui.ui.common.components.buttons

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import com.cynobex.mockzilla.lib.InternalMockzillaApi
import com.cynobex.mockzilla.ui.ui.common.components.PreviewSurface
import com.cynobex.mockzilla.ui.utils.iconButtonSize

/**
 * Composable that draws the icon of a [CustomIconButton] with the given modifier.
 */
@InternalMockzillaApi
typealias IconDecorationScope = @Composable (iconModifier: Modifier) -> Unit

/**
 * Wrapper around [IconButton] to add an [Icon] with an optionally adjustable size.
 * The [iconDecoration] lambda wraps the [Icon] and decides which [Modifier] is passed to it.
 *
 * @param onClick The callback invoked upon clicking
 * @param imageVector The image to draw in [Icon]
 * @param iconTint The tint used to draw in [Icon]
 * @param contentDescription The content description passed to [Icon] for accessibility
 * @param modifier Modifier used to adjust the layout or drawing of the component
 * @param enabled Whether the button is enabled
 * @param iconSize Field used to adjust the width and height of [Icon] in dp
 * @param iconDecoration Decorator function that draws the [Icon] with a [Modifier] of its choice
 */
@InternalMockzillaApi
@Composable
public fun CustomIconButton(
    onClick: () -> Unit,
    imageVector: ImageVector,
    iconTint: Color,
    contentDescription: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    iconSize: Dp? = null,
    iconDecoration: @Composable (@Composable (Modifier) -> Unit) -> Unit = { icon ->
        icon(Modifier)
    },
) {
    // iconButtonSize() is appended after the caller's modifier, so the caller's modifiers come
    // first in the chain.
    IconButton(
        onClick = onClick,
        modifier = modifier.iconButtonSize(),
        enabled = enabled,
    ) {
        // The Icon is drawn only if the decoration calls the lambda it receives. The default calls
        // it once with a bare Modifier.
        iconDecoration {
            Icon(
                imageVector = imageVector,
                contentDescription = contentDescription,
                tint = iconTint,
                modifier = if (iconSize != null) {
                    // The size is chained after the modifier the decoration passed in, so the
                    // decoration's modifiers apply first. With a null iconSize the Icon keeps its
                    // default size.
                    it.size(iconSize)
                } else it,
            )
        }
    }
}

@Composable
@Preview
private fun CustomIconButtonPreview(darkTheme: Boolean = false) {
    PreviewSurface(darkTheme) {
        CustomIconButton(
            onClick = { },
            imageVector = Icons.Outlined.Add,
            iconTint = MaterialTheme.colorScheme.primary,
            contentDescription = "test",
        )
    }
}

@Composable
@Preview
private fun CustomIconButtonDarkPreview() {
    // Reuses the light preview with darkTheme set, so both themes render identical content.
    CustomIconButtonPreview(true)
}
