/*
 * Draws a banner at the top of the screen for one of two error states, a failed API operation or a
 * lost connection. AnimatedErrorBanner wraps ErrorBanner in AnimatedContent, so the banner
 * animates as it appears, disappears or switches between states. ErrorBanner shows a header row
 * with a coloured dot, a message, buttons and a bottom border. Below it is a collapsible details
 * panel filled by ApiErrorDetails or DisconnectedDetails. The expanded flag lives inside the
 * banner, while refresh and dismiss are passed back to the caller through callbacks.
 */
package com.cynobex.mockzilla.ui.ui.common.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Circle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cynobex.mockzilla.lib.InternalMockzillaApi
import com.cynobex.mockzilla.ui.i18n.LocalStrings
import com.cynobex.mockzilla.ui.i18n.Strings
import com.cynobex.mockzilla.ui.ui.common.DeviceRootViewModel.State.Connected.ErrorBannerState
import com.cynobex.mockzilla.ui.ui.common.DeviceRootViewModel.State.Connected.ErrorBannerState.ApiError
import com.cynobex.mockzilla.ui.ui.common.DeviceRootViewModel.State.Connected.ErrorBannerState.ConnectionLost
import com.cynobex.mockzilla.ui.ui.common.components.buttons.ButtonVariant
import com.cynobex.mockzilla.ui.ui.common.components.buttons.CustomButton
import com.cynobex.mockzilla.ui.ui.common.components.buttons.CustomIconButton
import com.cynobex.mockzilla.ui.ui.common.theme.LocalMonoFontFamily
import com.cynobex.mockzilla.ui.ui.common.theme.onSurfaceMuted
import com.cynobex.mockzilla.ui.ui.common.theme.warning

/**
 * Picks the banner fill for each state: the warning container colour for a lost connection and the
 * error container colour for an API error.
 */
@Composable
private fun backgroundColor(state: ErrorBannerState) = when (state) {
    ConnectionLost -> MaterialTheme.colorScheme.warning.container
    is ApiError -> MaterialTheme.colorScheme.errorContainer
}

/**
 * A null state means no banner. AnimatedContent compares each new state with the previous one, so
 * any change of state, including to or from null, runs the transition below.
 */
@Composable
@InternalMockzillaApi
fun AnimatedErrorBanner(
    state: ErrorBannerState?,
    onRefreshAll: () -> Unit,
    onDismissError: () -> Unit
) = AnimatedContent(state,
    transitionSpec = {
        when {
            // The banner is leaving. The empty content slides in from below (offset of plus its
            // full height) while the old banner slides up out of view (minus its full height),
            // both with a fade.
            targetState == null -> slideInVertically { it } + fadeIn() togetherWith slideOutVertically { -it } + fadeOut()
            // The banner is arriving. It slides down from above its final position while the empty
            // content slides downward and fades out.
            initialState == null -> slideInVertically { -it } + fadeIn() togetherWith slideOutVertically { it } + fadeOut()
            else -> fadeIn() togetherWith fadeOut()
        } using SizeTransform(clip = false)
    }
) { state ->
    state?.let {
        // A null state composes nothing, so the animated slot collapses to zero height once the
        // exit finishes.
        ErrorBanner(it, onRefreshAll = onRefreshAll, onDismissError = onDismissError)
    }
}

/**
 * Banner shown at the top of the screen for an API error or a lost connection,
 * with an expandable section holding the error details.
 */
@Composable
@InternalMockzillaApi
fun ErrorBanner(
    state: ErrorBannerState,
    strings: Strings = LocalStrings.current,
    onRefreshAll: () -> Unit,
    onDismissError: () -> Unit
) {
    // Starts collapsed whenever this banner enters composition. Only the Details button flips it.
    var detailsExpanded by remember { mutableStateOf(false) }

    // The background comes before statusBarsPadding, so the fill extends behind the status bar
    // while the row content sits below it.
    Column(
        modifier = Modifier.background(backgroundColor(state)).fillMaxWidth().statusBarsPadding()
    ) {
        // Main error banner row
        val borderColor = when (state) {
            is ApiError -> MaterialTheme.colorScheme.error
            ConnectionLost -> MaterialTheme.colorScheme.warning.primary
        }
        // drawBehind comes before the start padding, so the border line spans the full row width
        // and not just the padded area.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .drawBehind {
                    // The line is centred half a stroke above the bottom edge so it stays inside
                    // the bounds. For example, with a height of 48px and a stroke of 4px, y is 46
                    // and the line covers 44 to 48.
                    val strokeWidth = 2.dp.toPx()
                    val y = size.height - strokeWidth / 2
                    drawLine(
                        color = borderColor,
                        start = Offset(0f, y),
                        end = Offset(size.width, y),
                        strokeWidth = strokeWidth,
                    )
                }
                .padding(start = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Error indicator dot
            Icon(
                Icons.Default.Circle,
                contentDescription = null,
                modifier = Modifier.size(8.dp),
                tint = borderColor
            )

            // Error message
            val errorMessage = when (state) {
                is ApiError -> strings.widgets.errorBanner.operationError(state.operation)
                // Only ApiError carries an operation to name. A lost connection uses a fixed
                // string.
                ConnectionLost -> strings.widgets.errorBanner.connectionLost
            }

            Text(
                errorMessage,
                style = MaterialTheme.typography.labelLarge,
                color = MaterialTheme.colorScheme.onSurface
            )

            // The middle slot takes all remaining width through weight(1f), which pushes the
            // buttons to the end of the row in both states.
            when (state) {
                is ApiError -> {
                    val annotatedDescription = buildAnnotatedString {
                        withStyle(SpanStyle(color = MaterialTheme.colorScheme.onSurfaceMuted)) {
                            append(strings.widgets.errorBanner.apiErrorDescription)
                        }
                        // The status suffix, a separator and the status value, is added in the
                        // error colour only when the error has a status. Otherwise only the muted
                        // description shows.
                        state.status?.let {
                            withStyle(SpanStyle(color = MaterialTheme.colorScheme.error)) {
                                append(" · ${it.value}")
                            }
                        }
                    }
                    Text(
                        text = annotatedDescription,
                        modifier = Modifier.weight(1f),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }

                // An empty weighted Box keeps the buttons right-aligned even though a lost
                // connection has no description.
                ConnectionLost -> Box(Modifier.weight(1f))
            }

            // Shown for both states. Each click toggles the details panel open or closed.
            CustomButton(
                label = "Details",
                variant = ButtonVariant.Soft,
                onClick = { detailsExpanded = !detailsExpanded })

            // Refreshing is offered only for API errors and is handed to the caller unchanged.
            if (state is ApiError) {
                CustomButton(
                    label = strings.widgets.errorBanner.refreshButton,
                    variant = ButtonVariant.Solid,
                    onClick = onRefreshAll)
            }

            // Dismissing only calls onDismissError. The banner stays visible until the caller
            // supplies a null state.
            CustomIconButton(
                onClick = onDismissError,
                imageVector = Icons.Default.Close,
                iconTint = MaterialTheme.colorScheme.onSurfaceVariant,
                contentDescription = LocalStrings.current.common.closeDescription,
                iconSize = 12.dp
            )
        }

        // Expandable details section
        AnimatedVisibility(
            detailsExpanded
        ) {
            // The details panel sits on a translucent surface, scrolls vertically when its text is
            // long, and repeats the header's border colour with a thinner line.
            Box(
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.4f))
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .drawBehind {
                        // This uses the same centring rule as the header border, here with a 1dp
                        // stroke.
                        val strokeWidth = 1.dp.toPx()
                        val y = size.height - strokeWidth / 2
                        drawLine(
                            color = borderColor,
                            start = Offset(0f, y),
                            end = Offset(size.width, y),
                            strokeWidth = strokeWidth,
                        )
                    }
                    .padding(12.dp)
            ) {
                // The same state that coloured the header also chooses which details body to show.
                when (state) {
                    is ApiError -> ApiErrorDetails(state)
                    ConnectionLost -> DisconnectedDetails()
                }
            }
        }
    }
}

/**
 * Builds the API error details as monospace text: an optional status line, then a message label
 * followed by the raw error in a muted colour.
 */
@Composable
private fun ApiErrorDetails(
    state: ApiError,
    strings: Strings.Widgets.ErrorBanner = LocalStrings.current.widgets.errorBanner
) {
    // Each span sets the font weight explicitly, so bold never leaks from the label into the value
    // that follows it.
    val annotatedText = buildAnnotatedString {
        state.status?.let { status ->
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                append(strings.statusLabel)
            }

            withStyle(SpanStyle(fontWeight = FontWeight.Normal)) {
                append(status.value.toString())
            }

            // The line break comes only after a status. Without a status the text begins directly
            // with the message label.
            append('\n')
        }

        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
            append(strings.messageLabel)
        }

        withStyle(SpanStyle(color = MaterialTheme.colorScheme.onSurfaceMuted, fontWeight = FontWeight.Normal)) {
            append(state.rawError)
        }
    }

    Text(
        text = annotatedText,
        style = MaterialTheme.typography.labelLarge,
        color = MaterialTheme.colorScheme.onSurface,
        fontFamily = LocalMonoFontFamily.current
    )
}

/**
 * Lists the connection troubleshooting hints: a bold heading, then each pair as a bold title
 * followed by a muted body.
 */
@Composable
private fun DisconnectedDetails(
    strings: Strings.Widgets.ErrorBanner = LocalStrings.current.widgets.errorBanner
) {
    val annotatedText = buildAnnotatedString {
        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
            append(strings.connectionErrorTitle)
            append('\n')
        }

        // withIndex is used so the loop can tell when it has reached the last pair.
        for ((index, connectionErrorTitleAndBody) in strings.connectionErrorTitlesAndBodies.withIndex()) {
            val (title, body) = connectionErrorTitleAndBody
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                append(title)
            }

            withStyle(SpanStyle(color = MaterialTheme.colorScheme.onSurfaceMuted, fontWeight = FontWeight.Normal)) {
                append(body)
            }

            // Line breaks separate the pairs, but none follows the last one, so no blank line
            // trails the text. An empty list leaves only the heading and its line break.
            if (index != strings.connectionErrorTitlesAndBodies.lastIndex) {
                append('\n')
            }
        }
    }

    // The fixed 20sp line height keeps the spacing of the multi-line hints even.
    Text(
        text = annotatedText,
        style = MaterialTheme.typography.labelLarge,
        lineHeight = 20.sp,
        color = MaterialTheme.colorScheme.onSurface
    )
}

/**
 * A preview of the lost-connection banner. useDark is passed to PreviewSurface, and the light
 * variant is the default.
 */
@Preview
@Composable
private fun BannerPreview(
    useDark: Boolean = false,
) = PreviewSurface(useDark) {
    ErrorBanner(
        ConnectionLost,
        onRefreshAll = {},
        onDismissError = {},
    )
}

/**
 * Reuses BannerPreview with useDark set to true.
 */
@Preview
@Composable
private fun DarkBannerPreview() = BannerPreview(true)
