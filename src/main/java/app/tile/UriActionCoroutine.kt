package app.tile

import android.net.Uri

import kotlinx.coroutines.CoroutineScope

/** Coroutine body that passes a URI to the wrapped service. */
class UriActionCoroutine(val instance: ServiceWrapper, val uri: Uri) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is not used; the URI is forwarded unchanged.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        instance.service.sendUri(uri)
    }
}
