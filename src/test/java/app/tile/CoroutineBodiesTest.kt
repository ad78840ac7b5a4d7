/*
 * Runs each of the three coroutine bodies against a fake ActionService behind ServiceWrapper and
 * checks that each reaches its matching service method: the plain action returns the query result,
 * and the Uri forms hand their arguments on in call order.
 */
package app.tile

import android.net.Uri
import android.view.InputEvent
import android.view.MotionEvent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoroutineBodiesTest {
    @Test
    fun bodiesHandOnToTheService() = runBlocking {
        val calls = mutableListOf<Any>()
        val service = object : ActionService {
            override suspend fun query(): Any? = "answer"
            override suspend fun sendUri(uri: Uri) { calls.add(uri) }
            override suspend fun sendUriEvent(uri: Uri, event: InputEvent) { calls.add(uri to event) }
        }
        val wrapper = ServiceWrapper(service)
        val uri = Uri.parse("https://example.com/a")
        // MotionEvent needs the Android classes that Robolectric supplies; here it serves as the
        // InputEvent.
        val event = MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_DOWN, 1f, 2f, 0)
        assertEquals("answer", ActionCoroutine(wrapper).invoke(this))
        UriActionCoroutine(wrapper, uri).invoke(this)
        UriEventActionCoroutine(wrapper, uri, event).invoke(this)
        assertEquals(listOf(uri, uri to event), calls)
    }
}
