// Stand-in for the host IDE's API: the status bar's widgets and the project frames.
package com.intellij.openapi.wm

import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import java.awt.Component
import javax.swing.JComponent
import javax.swing.JFrame
import javax.swing.SwingUtilities

interface StatusBarWidget {
  fun ID(): String
}

interface CustomStatusBarWidget : StatusBarWidget {
  fun getComponent(): JComponent
}

interface StatusBarWidgetFactory {
  fun getId(): String
  fun getDisplayName(): String
  fun isAvailable(project: Project): Boolean
  fun createWidget(project: Project, scope: CoroutineScope): StatusBarWidget
}

class WindowManager {
  internal val frames = LinkedHashMap<Project, JFrame>()

  fun getFrame(project: Project?): JFrame? = frames[project]

  fun findProject(component: Component?): Project? {
    var window = component?.let { it as? JFrame ?: SwingUtilities.getWindowAncestor(it) }
    while (window != null) {
      frames.entries.firstOrNull { it.value === window }?.let { return it.key }
      window = window.owner
    }
    return null
  }

  companion object {
    private val instance = WindowManager()

    @JvmStatic
    fun getInstance(): WindowManager = instance
  }
}
