// Stand-in for the host IDE's API: the product's web addresses, set by the host (system property `idea.bug.report.url`).
package com.intellij.platform.ide.customization

import java.net.URI
import java.net.URL
import java.net.URLEncoder

class ExternalProductResourceUrls {
  val bugReportUrl: ((description: String) -> URL)?
    get() {
      val base = System.getProperty("idea.bug.report.url")?.takeIf { it.isNotBlank() } ?: return null
      return { description ->
        URI("$base?description=" + URLEncoder.encode(description, Charsets.UTF_8)).toURL()
      }
    }

  companion object {
    @JvmStatic
    fun getInstance(): ExternalProductResourceUrls = ExternalProductResourceUrls()
  }
}
