// Stand-in for the host IDE's API: open projects, each with its own services.
package com.intellij.openapi.project

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.components.ComponentManager

class Project(val name: String) : ComponentManager() {
  var isDisposed: Boolean = false
}

class ProjectManager {
  private val projects = mutableListOf<Project>()

  val openProjects: Array<Project> get() = synchronized(projects) { projects.toTypedArray() }

  fun openProject(name: String): Project = Project(name).also { synchronized(projects) { projects += it } }

  companion object {
    private val instance = ProjectManager()

    @JvmStatic
    fun getInstance(): ProjectManager = instance
  }
}

abstract class DumbAwareAction : AnAction()
