/*
 * Starts a Compose Desktop app that shows DesktopRoot in one window and exits when the window is
 * closed.
 */
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import com.cynobex.mockzilla.desktop.ui.deviceconnection.DesktopRoot

fun main() = application {
    Window(onCloseRequest = ::exitApplication) {
        DesktopRoot()
    }
}
