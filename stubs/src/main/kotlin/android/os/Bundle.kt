// Stand-in for the Android host (not buildable with Maven here): the saved-state bundle that an
// activity's onCreate receives. This host never restores state, so it is always passed as null.
package android.os

class Bundle
