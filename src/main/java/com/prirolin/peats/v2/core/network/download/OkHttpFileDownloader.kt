/*
 * Downloads a URL into a file on the IO dispatcher through OkHttp, and also looks up a finished
 * file by directory and name. The response body is read in chunks of up to 8192 bytes into a
 * buffered file sink. After each chunk, the speed calculator is updated, and its text speed is
 * parsed back into bytes per second for the time estimator. A progress record is then delivered on
 * the main thread. Exceptions raised inside the try, and HTTP statuses outside 2xx, come back as
 * Result.failure instead of being thrown.
 */
package com.prirolin.peats.v2.core.network.download

import android.content.Context
import android.net.Uri
import com.prirolin.peats.v2.core.network.extensions.await
import com.prirolin.peats.v2.core.network.model.DownloadProgress
import com.prirolin.peats.v2.core.network.utils.SpeedCalculator
import com.prirolin.peats.v2.core.network.utils.TimeEstimator
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.IOException
import java.net.URLEncoder
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.Buffer
import okio.buffer
import okio.sink
import timber.log.Timber

@Singleton
class OkHttpFileDownloader @Inject constructor(
    private val okHttpClient: OkHttpClient,
    @ApplicationContext private val context: Context,
    private val speedCalculator: SpeedCalculator,
    private val timeEstimator: TimeEstimator
) : FileDownloader {

    override suspend fun downloadFile(
        url: String,
        target: File,
        progressCallback: (DownloadProgress) -> Unit
    ): Result<File> = withContext(Dispatchers.IO) {
        try {
            // The speed calculator is started before the request is sent, so the connection time
            // counts toward the measured speed.
            speedCalculator.start()

            // The URL is encoded and the request built under a fixed locale
            val originalLocale = Locale.getDefault()
            Locale.setDefault(Locale.US)

            val request = try {
                val encodedUrl = try {
                    val uri = Uri.parse(url)
                    // Rebuilding the parsed Uri without changes yields its string form. That
                    // string is the URL handed to OkHttp.
                    uri.buildUpon().build().toString()
                } catch (e: Exception) {
                    URLEncoder.encode(url, "UTF-8")
                        .replace("+", "%20")
                        .replace("%3A", ":")
                        .replace("%2F", "/")
                }

                Timber.d("Original URL: $url")
                Timber.d("Encoded URL: $encodedUrl")

                Request.Builder()
                    .url(encodedUrl)
                    .build()
            } finally {
                // Runs in finally, so the process-wide default locale is restored even when
                // encoding or building the request throws.
                Locale.setDefault(originalLocale)
            }

            val response = okHttpClient.newCall(request).await()

            if (!response.isSuccessful) {
                Timber.tag("OtaDownloader").e("HTTP Error: ${response.code}")
                // Returns a failure for any status outside 200..299 without reading the body.
                return@withContext Result.failure(IOException("HTTP ${response.code}"))
            }

            response.body!!.use { body ->
                val source = body.source()
                target.sink().buffer().use { sink ->
                val total = body.contentLength()
                val buffer = Buffer()
                var downloaded = 0L

                while (true) {
                    // Reads at most 8192 bytes per call, and -1 marks the end of the body.
                    val read = source.read(buffer, 8192)
                    if (read == -1L) break

                    // Writing exactly read bytes drains the buffer, so each loop iteration starts
                    // with it empty.
                    sink.write(buffer, read)
                    downloaded += read

                    speedCalculator.update(read)
                    val speedStr = speedCalculator.currentSpeed()
                    val speedBytesPerSec = parseSpeed(speedCalculator.currentSpeed())

                    val remainSeconds = timeEstimator.calculate(
                        downloaded = downloaded,
                        total = total,
                        speedBytesPerSec = speedBytesPerSec
                    )

                    // The percentage is truncated, so 8191 of 16384 bytes gives 49.
                    val progress = DownloadProgress(
                        percentage = (downloaded.toDouble() / total * 100).toInt(),
                        speed = speedStr,
                        remainingTime = remainSeconds,
                        totalBytes = total,
                        downloadedBytes = downloaded
                    )
                    // The IO loop waits for the callback to finish on the main thread before
                    // reading the next chunk.
                    withContext(Dispatchers.Main) {
                        progressCallback(progress)
                    }
                }
                // Pushes any bytes still held in the buffered sink into the file before the sink
                // is closed.
                sink.flush()
                }
            }

            Result.success(target)
        } catch (e: Exception) {
            Timber.e(e, "Download error: ${e.message}")
            Result.failure(e)
        }
    }

    override fun getDownloadedFile(dir: String, fileName: String): File? {
        val file = File(dir, fileName)
        // A file that exists but is zero bytes long is treated as absent.
        return if (file.exists() && file.length() > 0) {
            file
        } else {
            null
        }
    }

    private fun parseSpeed(speedStr: String): Double {
        return try {
            // Captures a number with a dot or comma and a unit. "1,5 MB/s" becomes 1.5 × 1000000 =
            // 1500000 bytes per second.
            val regex = "([\\d.,]+)\\s*([KMG]?B/s)".toRegex()
            val matchResult = regex.find(speedStr)

            if (matchResult != null) {
                val (valueStr, unit) = matchResult.destructured
                val value = valueStr.replace(",", ".").toDoubleOrNull() ?: 0.0

                when (unit) {
                    "B/s" -> value
                    "KB/s" -> value * 1000
                    "MB/s" -> value * 1000000
                    else -> 0.0
                }
            } else {
                // Text that does not match gives 0.0, which the estimator receives as the speed.
                0.0
            }
        } catch (e: Exception) {
            Timber.e(e, "Speed parsing error: $speedStr")
            0.0
        }
    }
}
