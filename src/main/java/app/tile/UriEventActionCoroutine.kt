package app.tile

import android.net.Uri
import android.view.InputEvent

import kotlinx.coroutines.CoroutineScope

/** Coroutine body that passes a URI and its input event to the wrapped service. */
class UriEventActionCoroutine(val host: ServiceWrapper, val uri: Uri, val event: InputEvent) :
    suspend (CoroutineScope) -> Unit {
    /**
     * The scope is not used; the URI and event are forwarded as given.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        host.service.sendUriEvent(uri, event)
    }
}
