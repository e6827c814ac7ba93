/*
 * Shows a sheet that slides up from below the window, with a darkening scrim above it, and ends
 * the activity once the sheet has slid back out. One Animatable offset is the shared state. The
 * entry effect, the drag handle, the scrim tap and MobileAppRoot's dismiss callback all move it,
 * and both the scrim alpha and the sheet's position are read from it. Every dismiss path goes
 * through triggerDismiss, which calls onDismiss only after the slide-out finishes.
 */
package com.cynobex.mockzilla

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.cynobex.mockzilla.mobile.ui.MobileAppRoot
import com.cynobex.mockzilla.ui.ui.common.theme.MockzillaTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Share of the window height the sheet takes; the weighted scrim Box above it gets the rest.
 */
private const val SHEET_HEIGHT_FRACTION = 0.93f
/**
 * Scrim alpha when the sheet is fully open.
 */
private const val SCRIM_ALPHA = 0.5f
/**
 * Share of the sheet height past which a released drag dismisses. With an 1860 px sheet that is
 * 465 px.
 */
private const val DISMISS_DRAG_FRACTION = 0.25f
/**
 * Release velocity in px/s from onDragStopped; positive means a downward fling.
 */
private const val DISMISS_VELOCITY_THRESHOLD = 1500f

/** Shows the management sheet over the app; the activity ends once the sheet is dismissed. */
class MockzillaManagementSdkActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // finish is passed as onDismiss, so the activity ends only after the slide-out animation.
        setContent { MockzillaTheme { BottomSheetWrapper(onDismiss = ::finish) } }
    }
}

@Composable
private fun BottomSheetWrapper(onDismiss: () -> Unit) {
    // containerSize is in pixels; it is converted to dp below for the sheet's layout height.
    val screenHeightPx = LocalWindowInfo.current.containerSize.height.toFloat()
    val screenHeightDp = with(LocalDensity.current) { screenHeightPx.toDp() }
    val sheetHeightPx = screenHeightPx * SHEET_HEIGHT_FRACTION

    // The offset starts at the full sheet height, so the sheet begins pushed entirely below its
    // resting place. The remember has no key, so a later size change does not reset it.
    val sheetOffset = remember { Animatable(sheetHeightPx) }
    val scope = rememberCoroutineScope()

    // The Unit key runs the entry animation once, when the composable enters composition.
    LaunchedEffect(Unit) {
        sheetOffset.animateTo(0f, spring(dampingRatio = 0.85f, stiffness = Spring.StiffnessMediumLow))
    }

    // Offset 930 of 1860 gives a ratio of 0.5 and an alpha of 0.25. The clamp keeps the alpha at
    // 0.5 if the spring overshoots above the resting point, which makes the offset negative.
    val scrimAlpha = (1f - (sheetOffset.value / sheetHeightPx).coerceIn(0f, 1f)) * SCRIM_ALPHA

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = scrimAlpha)),
    ) {
        // Scrim tap area — triggers dismiss
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) {
                    // The empty area above the sheet dismisses on tap; indication = null shows no
                    // ripple.
                    triggerDismiss(scope, sheetOffset, sheetHeightPx, onDismiss)
                },
        )

        // The sheet keeps its laid-out height and is only translated by the offset.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(screenHeightDp * SHEET_HEIGHT_FRACTION)
                .offset { IntOffset(x = 0, y = sheetOffset.value.roundToInt()) }
                .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .background(MaterialTheme.colorScheme.surfaceContainer)
                .navigationBarsPadding(),
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                // Each drag delta snaps the offset, launched because snapTo suspends.
                // coerceAtLeast(0) stops the sheet from being dragged above its resting place, but
                // nothing limits how far down it can go.
                val dragState = rememberDraggableState { delta ->
                    scope.launch {
                        sheetOffset.snapTo((sheetOffset.value + delta).coerceAtLeast(0f))
                    }
                }
                // Drag handle — only this area carries the draggable modifier.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(32.dp)
                        .draggable(
                            state = dragState,
                            orientation = Orientation.Vertical,
                            onDragStopped = { velocity ->
                                val offset = sheetOffset.value
                                if (offset > sheetHeightPx * DISMISS_DRAG_FRACTION ||
                                    velocity > DISMISS_VELOCITY_THRESHOLD
                                ) {
                                    // Either condition dismisses. A 500 px drag against a 465 px
                                    // threshold dismisses on a slow release, and a 100 px drag
                                    // released at 2000 px/s dismisses too.
                                    triggerDismiss(scope, sheetOffset, sheetHeightPx, onDismiss)
                                } else {
                                    // Otherwise the sheet springs back to rest, using the same
                                    // spec as the entry animation.
                                    scope.launch {
                                        sheetOffset.animateTo(
                                            targetValue = 0f,
                                            animationSpec = spring(
                                                dampingRatio = 0.85f,
                                                stiffness = Spring.StiffnessMediumLow,
                                            ),
                                        )
                                    }
                                }
                            },
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    // Visual grip bar, 10% of the width, centred in the 32 dp drag area.
                    Box(
                        modifier = Modifier
                            .height(4.dp)
                            .fillMaxWidth(0.1f)
                            .background(
                                color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.4f),
                                shape = RoundedCornerShape(2.dp),
                            ),
                    )
                }

                // Content inside the sheet closes through the same animated path rather than
                // finishing directly.
                MobileAppRoot(onDismiss = {
                    triggerDismiss(scope, sheetOffset, sheetHeightPx, onDismiss)
                })
            }
        }
    }
}

/**
 * Slides the sheet down by its full height with no bounce, then calls onDismiss. A newer animateTo
 * or snapTo on the same Animatable cancels this one, so a drag that starts mid-slide stops
 * onDismiss from running.
 */
private fun triggerDismiss(
    scope: CoroutineScope,
    sheetOffset: Animatable<Float, AnimationVector1D>,
    sheetHeightPx: Float,
    onDismiss: () -> Unit,
) {
    scope.launch {
        sheetOffset.animateTo(
            targetValue = sheetHeightPx,
            animationSpec = spring(
                dampingRatio = Spring.DampingRatioNoBouncy,
                stiffness = 600f,
            ),
        )
        // This runs only once animateTo returns normally, so the activity ends after the sheet is
        // fully off-screen.
        onDismiss()
    }
}
