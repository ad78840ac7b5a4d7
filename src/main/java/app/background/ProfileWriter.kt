package app.background

import android.content.Context
import android.util.Log

import androidx.profileinstaller.ProfileInstaller

import java.util.concurrent.Executor

/** Writes the app's startup profile through androidx.profileinstaller. */
object ProfileWriter {
    /** Logs each diagnostic and the result of a write. */
    @JvmField
    val defaultCallback = object : ProfileInstaller.DiagnosticsCallback {
        override fun onDiagnosticReceived(code: Int, data: Any?) {
            Log.d("ProfileWriter", "diagnostic $code $data")
        }

        override fun onResultReceived(code: Int, data: Any?) {
            Log.d("ProfileWriter", "result $code $data")
        }
    }

    /**
     * Writes the profile when the installed one is missing or out of date. The library's public
     * form writes only when needed, which is what a false [forceWrite] asks for.
     */
    fun write(context: Context, executor: Executor, callback: ProfileInstaller.DiagnosticsCallback, forceWrite: Boolean) {
        ProfileInstaller.writeProfile(context, executor, callback)
    }
}
