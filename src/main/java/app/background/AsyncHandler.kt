package app.background

import android.os.Handler
import android.os.Looper

object AsyncHandler {
    /** A handler whose messages are not held back by synchronization barriers (API 28). */
    fun create(looper: Looper): Handler = Handler.createAsync(looper)
}
