import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application

fun main() = application {
    // Closing this window ends the application, since it is the only window.
    Window(onCloseRequest = ::exitApplication) {
    }
}
