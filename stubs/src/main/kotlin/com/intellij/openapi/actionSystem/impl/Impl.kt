// Stand-in for the host IDE's API: a data context built from given values, and a menu of an action group.
package com.intellij.openapi.actionSystem.impl

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.project.Project
import java.awt.Component
import javax.swing.JMenu

object SimpleDataContext {
  @JvmStatic
  fun builder(): Builder = Builder()

  @JvmStatic
  fun getProjectContext(project: Project?): DataContext = builder().add(CommonDataKeys.PROJECT, project).build()

  class Builder {
    private val values = HashMap<String, Any?>()

    fun <T> add(key: DataKey<T>, value: T?): Builder = apply { values[key.name] = value }

    @Suppress("UNCHECKED_CAST")
    fun build(): DataContext = object : DataContext {
      override fun <T> getData(key: DataKey<T>): T? = values[key.name] as T?
    }
  }
}

class ActionMenu(val anAction: ActionGroup, place: String, target: () -> Component?) : JMenu(anAction.templatePresentation.text) {
  init {
    // The submenu is filled once, at construction; the host's ActionMenu fills it each time it
    // opens.
    ActionManager.fillMenu(popupMenu, anAction, place, target)
  }
}
