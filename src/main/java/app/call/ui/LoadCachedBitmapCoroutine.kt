/*
 * Loads a photo as a downsampled Bitmap, or null on failure. The first run downloads the file
 * through FileDownloader on Dispatchers.IO into the app cache directory and suspends there if
 * needed. A resumed run takes the File from the result instead. Both paths then read the image
 * bounds and decode it with a power-of-two sample size.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.call.ui

import android.content.Context
import android.graphics.BitmapFactory
import app.io.AppServices
import app.data.FileDownloader
import app.data.FileInfo
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class LoadCachedBitmapCoroutine(
    val photo: FileInfo,
    val appContext: Context,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), (Any?, Any?) -> Any? {

    var label = 0
    var scope: Any? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        val lambda =
            LoadCachedBitmapCoroutine(photo, appContext, completion as Continuation<Any?>)
        lambda.scope = value
        return lambda
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val continuation = create(p1 as CoroutineScope, p2 as Continuation<*>)
        return (continuation as LoadCachedBitmapCoroutine).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            // A failure delivered at label 0 is thrown here, outside runCatching. One delivered at
            // label 1 is rethrown by result.getOrThrow below and turned into null.
            0 -> result.getOrThrow()
            1 -> Unit
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Any failure while fetching or decoding yields null.
        return runCatching {
            val downloaded = if (label == 0) {
                val api = AppServices.repo.api
                val cacheDir = appContext.cacheDir
                label = 1
                val download: suspend () -> File = {
                    @Suppress("UNCHECKED_CAST")
                    withContext(
                        Dispatchers.IO,
                        FileDownloader(cacheDir, photo, api, null) as suspend CoroutineScope.() -> File
                    )
                }
                val value = download.startCoroutineUninterceptedOrReturn(this)
                if (value === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                value
            } else {
                result.getOrThrow()
            }
            val cachedFile = downloaded as File
            // Reading only the bounds fills outWidth and outHeight without allocating pixels.
            val opt = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(cachedFile.path, opt)
            var sample = 1
            val targetPx = 1800
            // Doubles the sample until both scaled sides fit in 1800 px: a 4000 by 3000 image goes
            // 1, 2, 4, ending at 1000 by 750. Non-positive sizes keep the sample at 1.
            while (opt.outWidth / sample > targetPx || opt.outHeight / sample > targetPx) {
                sample *= 2
            }
            // This runs after withContext has returned, so decoding happens in the caller's
            // context, not on Dispatchers.IO.
            BitmapFactory.decodeFile(cachedFile.path, BitmapFactory.Options().apply {
                inSampleSize = sample
            })
        }.getOrNull()
    }
}
