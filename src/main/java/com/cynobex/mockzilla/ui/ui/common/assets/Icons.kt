package com.cynobex.mockzilla.ui.ui.common.assets

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

// Placeholder art: one plain solid shape each, tinted by the Icon that shows it.
private fun placeholder(name: String, shape: PathBuilder.() -> Unit) =
    ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f).path(fill = SolidColor(Color.Black), pathBuilder = shape).build()

/** A solid disc. */
val Icons.clock: ImageVector get() = clockVector

private val clockVector by lazy {
    placeholder("clock") {
        moveTo(12f, 2f)
        arcToRelative(10f, 10f, 0f, true, true, 0f, 20f)
        arcToRelative(10f, 10f, 0f, true, true, 0f, -20f)
        close()
    }
}

/** A solid zigzag bolt. */
val Icons.LightningBolt: ImageVector get() = lightningBoltVector

private val lightningBoltVector by lazy {
    placeholder("LightningBolt") {
        moveTo(14f, 2f)
        lineTo(5f, 14f)
        lineTo(11f, 14f)
        lineTo(10f, 22f)
        lineTo(19f, 10f)
        lineTo(13f, 10f)
        close()
    }
}

/** A solid triangle in the bottom right corner. */
val Icons.DragCorner: ImageVector get() = dragCornerVector

private val dragCornerVector by lazy {
    placeholder("DragCorner") {
        moveTo(22f, 8f)
        lineTo(22f, 22f)
        lineTo(8f, 22f)
        close()
    }
}
