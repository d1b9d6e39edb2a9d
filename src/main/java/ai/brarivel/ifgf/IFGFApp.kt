/*
 * Application subclass whose only startup work is a tagged debug log line.
 */
package ai.brarivel.ifgf

import android.app.Application

import co.touchlab.kermit.Logger

class IFGFApp : Application() {
    override fun onCreate() {
        super.onCreate()
        Logger.withTag("IFGFApp").d("onCreate")
    }
}
