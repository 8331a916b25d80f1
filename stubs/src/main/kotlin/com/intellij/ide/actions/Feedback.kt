// Stand-in for the host IDE's API: the problem report services, working on this machine only.
package com.intellij.ide.actions

import com.intellij.openapi.application.ApplicationNamesInfo
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@Service(Service.Level.APP)
class ReportFeedbackService {
  val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

  /** Packs the host's log folder (system property `idea.log.path`) into a local zip; null without one. */
  fun collectLogs(project: Project?): String? {
    val folder = System.getProperty("idea.log.path")?.let(::File)?.takeIf { it.isDirectory } ?: return null
    val zip = File.createTempFile("logs-", ".zip")
    ZipOutputStream(zip.outputStream()).use { out ->
      folder.walkTopDown().filter { it.isFile }.forEach { file ->
        out.putNextEntry(ZipEntry(file.relativeTo(folder).path))
        file.inputStream().use { it.copyTo(out) }
        out.closeEntry()
      }
    }
    return zip.toURI().toString()
  }

  companion object {
    @JvmStatic
    fun getInstance(): ReportFeedbackService = service()
  }
}

object SendFeedbackAction {
  @JvmStatic
  fun getDescription(project: Project?): String =
    "\n${ApplicationNamesInfo.getInstance().fullProductName}\n" +
    "Runtime version: ${System.getProperty("java.version")} ${System.getProperty("java.vendor")}\n" +
    "OS: ${System.getProperty("os.name")} ${System.getProperty("os.version")} ${System.getProperty("os.arch")}\n"
}
