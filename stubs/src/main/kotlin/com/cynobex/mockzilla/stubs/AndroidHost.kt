// Stand-in for the Android host (not buildable with Maven here): it does the system's part of
// starting an activity, and shows the activity's content in a phone-sized desktop window until
// the activity finishes.
package com.cynobex.mockzilla.stubs

import androidx.activity.ComponentActivity
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState

object AndroidHost {
    /** Creates the activity class [className] and calls its onCreate, as the system would. */
    fun launch(className: String): ComponentActivity =
        (Class.forName(className).getDeclaredConstructor().newInstance() as ComponentActivity).apply { onCreate(null) }
}

/** `AndroidHostKt <activity class>`: runs that activity in a window. */
fun main(args: Array<String>) {
    val activity = AndroidHost.launch(args.getOrElse(0) { "com.cynobex.mockzilla.MockzillaManagementSdkActivity" })
    application {
        if (activity.isFinishing) exitApplication()
        else Window(onCloseRequest = activity::finish, state = rememberWindowState(size = DpSize(400.dp, 800.dp))) {
            activity.content?.invoke()
        }
    }
}
