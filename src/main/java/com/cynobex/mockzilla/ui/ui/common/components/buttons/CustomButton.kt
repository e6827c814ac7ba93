/*
 * Draws a Material 3 button whose fill, border, text color, padding and label weight are chosen
 * from a variant and a size. Hover changes the fill and border colors through a 140 ms animation.
 * One MutableInteractionSource is passed to the Button, so the hover events it reports feed back
 * into those color choices on the next recomposition. Two previews show all four variants in a
 * light theme and a dark theme.
 */
package com.cynobex.mockzilla.ui.ui.common.components.buttons

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.cynobex.mockzilla.lib.InternalMockzillaApi
import com.cynobex.mockzilla.ui.ui.common.components.PreviewSurface
import com.cynobex.mockzilla.ui.utils.minimumTouchTarget

@InternalMockzillaApi
@Composable
public fun CustomButton(
    modifier: Modifier = Modifier,
    label: String,
    leadingIcon: ImageVector? = null,
    variant: ButtonVariant = ButtonVariant.Solid,
    size: ButtonSize = ButtonSize.Md,
    contentAlignment: ButtonContentAlignment = ButtonContentAlignment.Center,
    contentColor: Color? = null,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    val c = MaterialTheme.colorScheme
    // Remembered so the same source survives recomposition; it is handed to Button below, which is
    // what makes `hovered` change.
    val interactionSource = remember { MutableInteractionSource() }
    val hovered by interactionSource.collectIsHoveredAsState()

    // Only Solid and Ghost change fill on hover, and only while enabled; Soft always uses
    // surfaceVariant and Outline always stays transparent.
    val baseBg = when (variant) {
        ButtonVariant.Solid -> if (hovered && enabled) c.inversePrimary else c.primary
        ButtonVariant.Soft -> c.surfaceVariant
        ButtonVariant.Outline -> Color.Transparent
        ButtonVariant.Ghost -> if (hovered && enabled) c.surfaceVariant else Color.Transparent
    }
    // Any change in baseBg, such as hover on or off, fades over 140 ms instead of switching at
    // once.
    val containerColor by animateColorAsState(baseBg, tween(140))

    // A caller-supplied contentColor replaces the variant default for every variant.
    val finalContentColor = contentColor ?: when (variant) {
        ButtonVariant.Solid -> c.onPrimary
        ButtonVariant.Soft -> c.onSurface
        ButtonVariant.Outline, ButtonVariant.Ghost -> c.onSurfaceVariant
    }

    val baseBorder = when (variant) {
        ButtonVariant.Ghost -> Color.Transparent
        ButtonVariant.Soft -> c.outline
        // For Outline only, a caller contentColor also becomes the border color and turns off the
        // hover change. For example, passing red gives a red border whether or not the pointer is
        // over the button.
        ButtonVariant.Outline -> if (contentColor != null) {
            contentColor
        } else {
            if (hovered && enabled) c.outlineVariant else c.outline
        }

        ButtonVariant.Solid -> Color.Transparent
    }
    val borderColor by animateColorAsState(baseBorder, tween(140))

    // Only vertical padding differs between Sm and Md (4 dp vs 6 dp); Lg widens both.
    val padding = when (size) {
        ButtonSize.Sm -> PaddingValues(horizontal = 12.dp, vertical = 4.dp)
        ButtonSize.Md -> PaddingValues(horizontal = 12.dp, vertical = 6.dp)
        ButtonSize.Lg -> PaddingValues(horizontal = 16.dp, vertical = 10.dp)
    }
    // Lg gets an 18 dp icon, while Sm and Md share 14 dp.
    val iconSize = if (size == ButtonSize.Lg) 18.dp else 14.dp

    // Disabled buttons are dimmed only through 0.5 alpha. The disabled colors are set equal to the
    // enabled ones, so Material's own disabled colors never apply.
    Button(
        modifier = modifier
            .minimumTouchTarget()
            .alpha(if (enabled) 1f else 0.5f),
        onClick = onClick,
        enabled = enabled,
        shape = RoundedCornerShape(6.dp),
        colors = ButtonColors(
            containerColor = containerColor,
            contentColor = finalContentColor,
            disabledContainerColor = containerColor,
            disabledContentColor = finalContentColor,
        ),
        elevation = ButtonDefaults.buttonElevation(
            defaultElevation = 0.dp,
            pressedElevation = 0.dp,
            focusedElevation = 0.dp,
            hoveredElevation = 0.dp,
            disabledElevation = 0.dp,
        ),
        border = BorderStroke(1.dp, borderColor),
        contentPadding = padding,
        interactionSource = interactionSource,
    ) {
        // The icon has no content description because the label beside it carries the meaning. The
        // 4 dp gap appears only when an icon is present.
        leadingIcon?.let {
            Icon(
                imageVector = it,
                contentDescription = null,
                modifier = Modifier.size(iconSize)
            )
            Spacer(Modifier.width(4.dp))
        }
        // Bordered or borderless light variants use Medium weight; filled variants use SemiBold.
        val labelFontWeight = when (variant) {
            ButtonVariant.Ghost, ButtonVariant.Outline -> FontWeight.Medium
            ButtonVariant.Solid, ButtonVariant.Soft -> FontWeight.SemiBold
        }
        Text(
            text = label,
            style = MaterialTheme.typography.labelMedium.copy(fontWeight = labelFontWeight)
        )

        // With Start alignment, a weighted spacer takes any leftover width inside the button's row
        // and pushes the icon and label to the leading edge. It only has a visible effect when the
        // button is given more width than its content needs, for example through the caller's
        // modifier.
        if (contentAlignment == ButtonContentAlignment.Start) {
            Spacer(Modifier.weight(1f))
        }
    }
}

/**
 * Light-theme preview of the four variants side by side, with only Solid carrying a leading icon.
 */
@Preview
@Composable
private fun BaseButtonPreview() {
    PreviewSurface {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            CustomButton(
                label = "Solid",
                onClick = {},
                variant = ButtonVariant.Solid,
                leadingIcon = Icons.Outlined.Add,
            )
            CustomButton(
                label = "Soft",
                onClick = {},
                variant = ButtonVariant.Soft,
            )
            CustomButton(
                label = "Outline",
                onClick = {},
                variant = ButtonVariant.Outline,
            )
            CustomButton(
                label = "Ghost",
                onClick = {},
                variant = ButtonVariant.Ghost,
            )
        }
    }
}

/**
 * Same layout as the light preview, rendered with the dark color scheme to check contrast for each
 * variant.
 */
@Preview
@Composable
private fun BaseButtonDarkPreview() {
    PreviewSurface(darkTheme = true) {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            CustomButton(
                label = "Solid",
                onClick = {},
                variant = ButtonVariant.Solid,
                leadingIcon = Icons.Outlined.Add,
            )
            CustomButton(
                label = "Soft",
                onClick = {},
                variant = ButtonVariant.Soft,
            )
            CustomButton(
                label = "Outline",
                onClick = {},
                variant = ButtonVariant.Outline,
            )
            CustomButton(
                label = "Ghost",
                onClick = {},
                variant = ButtonVariant.Ghost,
            )
        }
    }
}
