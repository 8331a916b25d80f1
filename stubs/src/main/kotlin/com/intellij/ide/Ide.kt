// Stand-in for the host IDE's API: its own messages, and the browser, which is not on this machine.
package com.intellij.ide

import com.intellij.DynamicBundle
import com.intellij.openapi.project.Project

object IdeBundle : DynamicBundle(IdeBundle::class.java, "messages.IdeBundle") {
  @JvmStatic
  fun message(key: String, vararg params: Any): String = getMessage(key, *params)
}

object BrowserUtil {
  /** No browser here: prints the address it would open. */
  @JvmStatic
  fun browse(url: String, project: Project?) {
    println("Browser opens: $url")
  }
}
