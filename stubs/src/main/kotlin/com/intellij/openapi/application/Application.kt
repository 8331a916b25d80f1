// Stand-in for the host IDE's API: the application with its services, the UI thread and background progress.
package com.intellij.openapi.application

import com.intellij.openapi.components.ComponentManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.swing.Swing
import javax.swing.SwingUtilities
import kotlin.coroutines.CoroutineContext

class Application : ComponentManager() {
  fun invokeLater(runnable: Runnable) {
    SwingUtilities.invokeLater(runnable)
  }
}

object ApplicationManager {
  private val application = Application()

  @JvmStatic
  fun getApplication(): Application = application
}

class ApplicationNamesInfo {
  val fullProductName: String get() = System.getProperty("idea.platform.prefix", "IDE")

  companion object {
    @JvmStatic
    fun getInstance(): ApplicationNamesInfo = ApplicationNamesInfo()
  }
}

val Dispatchers.EDT: CoroutineContext get() = Dispatchers.Swing
