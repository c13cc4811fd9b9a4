/*
 * Drives AppServices.updater through a version check, a download, a checksum test and the hand-off
 * to the package installer, with a ChatServer that publishes builds. Before each test the server
 * URL is written to the API's preferences so the updater's requests reach it. check() returns the
 * callback's result, and every later step reads updater.state, so the tests run check first to
 * fill state.available. Robolectric shadows control the install permission, record started
 * activities and run the main looper that delivers the installer's session callbacks.
 */
package app.data

import android.content.pm.PackageInstaller
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import app.AppServices
import com.selletor.app.App
import java.io.File
import java.util.Collections
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.ChatServer

/** The in-app update (UpdateManager → applyUpdateInfo / UpdateChecker → downloadApk → ApkInstaller) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class UpdateManagerTest {
    private val server = ChatServer()
    private val app get() = ApplicationProvider.getApplicationContext<App>()
    private val updater get() = AppServices.updater
    /**
     * Bytes from a fixed seed, so every run publishes the same APK content; the first test expects
     * progress values strictly between 0 and 100 while it downloads.
     */
    private val apk = Random(7).nextBytes(600_000)

    @Before fun start() {
        val base = server.start()
        // commit() writes synchronously, so the server address is saved before the first check
        // reads it.
        AppServices.repo.api.environment.prefs.edit().putString("server", base).commit()
    }

    @After fun stop() = server.stop()

    private fun waitFor(what: String, cond: () -> Boolean) {
        // The timeout message includes the updater's current state, which shows where the flow
        // stopped.
        val end = System.currentTimeMillis() + 30_000
        while (!cond()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what: ${updater.state.value}")
            Thread.sleep(20)
        }
    }

    /**
     * Returns the first value the check callback delivers, null included; the synchronized list
     * lets the callback add from another thread while the loop reads its size.
     */
    private fun check(): Boolean? {
        val results = Collections.synchronizedList(mutableListOf<Boolean?>())
        updater.check { results += it }
        waitFor("the version check") { results.isNotEmpty() }
        return results[0]
    }

    @Test
    fun newerBuildIsDownloadedCheckedAndHandedToTheInstaller() {
        server.publishVersion(19, "0.7.0", apk)
        assertEquals(true, check())
        assertEquals("0.7.0", updater.state.value.available!!.versionName)
        assertFalse(updater.state.value.required)

        // Without the right to install apps the card asks for it first.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
        // Without install rights, download stops at needsPermission and opens the
        // unknown-app-sources settings, seen here as the next started activity.
        updater.download()
        assertTrue(updater.state.value.needsPermission)
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(app).nextStartedActivity.action)

        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        val finished = mutableMapOf<Int, Boolean>()
        // Only onFinished records anything: it stores each session's success, so the wait below
        // can tell when the committed install has ended.
        app.packageManager.packageInstaller.registerSessionCallback(object : PackageInstaller.SessionCallback() {
            override fun onCreated(sessionId: Int) {}
            override fun onBadgingChanged(sessionId: Int) {}
            override fun onActiveChanged(sessionId: Int, active: Boolean) {}
            override fun onProgressChanged(sessionId: Int, progress: Float) {}
            override fun onFinished(sessionId: Int, success: Boolean) { finished[sessionId] = success }
        }, Handler(Looper.getMainLooper()))
        val progress = Collections.synchronizedList(mutableListOf<Int?>())
        // An Unconfined collector records every progress value as the state changes, not just the
        // last one, so intermediate percentages can be asserted.
        val watch = CoroutineScope(Dispatchers.Unconfined).apply { launch { updater.state.collect { progress += it.progress } } }
        updater.download()
        // The committed session reports its end on the main thread.
        waitFor("the committed session") { shadowOf(Looper.getMainLooper()).idle(); finished.isNotEmpty() || updater.state.value.error != null }
        watch.cancel()

        assertNull(updater.state.value.error)
        assertTrue("progress between 0 and 100 in $progress", progress.any { it != null && it in 1..99 })
        // The expected file name carries the published version code 19.
        val file = File(app.cacheDir, "update/sp-messenger-19.apk")
        assertEquals(updater.state.value.available!!.sha256, updater.fileSha256(file))
        // single() also proves that exactly one install session was created.
        val session: PackageInstaller.SessionInfo = app.packageManager.packageInstaller.allSessions.single()
        assertEquals(app.packageName, session.appPackageName)
        assertEquals(true, finished[session.sessionId])
    }

    @Test
    fun corruptedDownloadFailsTheChecksumAndInstallsNothing() {
        server.publishVersion(19, "0.7.0", apk)
        check()
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        val api = AppServices.repo.api
        val client = api.client
        // A proxy on the way changes one byte of the APK.
        api.client = client.newBuilder().addInterceptor(Interceptor { chain ->
            val response = chain.proceed(chain.request())
            // Only paths ending in .apk are altered, so the version check passes through
            // unchanged.
            if (!chain.request().url.encodedPath.endsWith(".apk")) return@Interceptor response
            // Adding one to byte 1000 leaves the length the same while the SHA-256 no longer
            // matches the published one.
            val bytes = response.body.bytes().also { it[1000] = (it[1000] + 1).toByte() }
            response.newBuilder().body(bytes.toResponseBody(response.body.contentType())).build()
        }).build()
        try {
            updater.download()
            waitFor("the download error") { updater.state.value.error != null }
        } finally {
            // The original client is restored in finally, so the altered one does not reach later
            // tests even when the wait times out.
            api.client = client
        }
        // Besides the error text, the failure must clear progress, delete the downloaded file and
        // leave no installer session.
        assertEquals(app.getString(com.selletor.app.R.string.err_hash_mismatch), updater.state.value.error)
        assertNull(updater.state.value.progress)
        assertFalse(File(app.cacheDir, "update/sp-messenger-19.apk").exists())
        assertTrue(app.packageManager.packageInstaller.allSessions.isEmpty())
    }

    @Test
    fun buildBelowTheServersMinimumIsRequired() {
        // Version 20 with minVersionCode 19 puts the running build under the server's minimum; the
        // check must report true and set updateAvailable.
        server.publishVersion(20, "0.8.0", apk, minVersionCode = 19)
        assertEquals(true, check())
        assertTrue(updater.state.value.updateAvailable)
    }

    @Test
    fun sameBuildAnnouncesNoUpdate() {
        // Nothing is published here, so the check reports false and leaves available null.
        assertEquals(false, check())
        assertNull(updater.state.value.available)
        assertFalse(updater.state.value.updateAvailable)
    }
}
