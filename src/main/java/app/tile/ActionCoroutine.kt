package app.tile

import kotlinx.coroutines.CoroutineScope

/** Coroutine body that queries the wrapped service and returns its result. */
class ActionCoroutine(val host: ServiceWrapper) : suspend (CoroutineScope) -> Any? {
    /**
     * The scope is not used; the query result is returned unchanged.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val result = host.service.query()
        return result
    }
}
