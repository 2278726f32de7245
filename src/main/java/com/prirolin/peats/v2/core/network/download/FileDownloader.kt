package com.prirolin.peats.v2.core.network.download

import com.prirolin.peats.v2.core.network.model.DownloadProgress

import java.io.File

/**
 * Interface for downloading files with progress callback support.
 */
interface FileDownloader {
  /**
   * Downloads a file from URL and returns the file.
   *
   * @param url the remote file URL
   * @param target the local file to save to
   * @param progressCallback callback invoked on download progress changes
   * @return Result containing the downloaded File on success
   */
  suspend fun downloadFile(
    url: String,
    target: File,
    progressCallback: (DownloadProgress) -> Unit
  ): Result<File>

  /**
   * Retrieves a previously downloaded file from disk.
   *
   * @param dir storage directory
   * @param fileName file name
   * @return the local File, or null
   */
  fun getDownloadedFile(dir: String, fileName: String): File?
}
