package app.tile

import android.net.Uri
import android.view.InputEvent

/** The service that the coroutine bodies call; the wrapper's caller hands it in. */
interface ActionService {
    suspend fun query(): Any?
    suspend fun sendUri(uri: Uri)
    suspend fun sendUriEvent(uri: Uri, event: InputEvent)
}

/** Holds the service that ActionCoroutine, UriActionCoroutine and UriEventActionCoroutine call. */
class ServiceWrapper(val service: ActionService)
