// Stand-in for the Android host (not buildable with Maven here): an activity holds the content
// that setContent gives it and is finished by finish(); AndroidHost shows the content in a window.
package androidx.activity

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

open class ComponentActivity {
    var content: (@Composable () -> Unit)? by mutableStateOf(null)
    var isFinishing by mutableStateOf(false)
        private set

    open fun onCreate(savedInstanceState: Bundle?) {}

    open fun finish() {
        isFinishing = true
    }
}
