// Stand-in for the host IDE's API: the main toolbar of a project frame, a button for each item of its group.
package com.intellij.openapi.wm.impl.headertoolbar

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.wm.WindowManager
import java.awt.FlowLayout
import javax.swing.JButton
import javax.swing.JPanel

class MainToolbar(group: ActionGroup) : JPanel(FlowLayout(FlowLayout.LEFT)) {
  init {
    for (child in group.getChildren(null)) {
      add(JButton(child.templatePresentation.text).apply {
        addActionListener {
          if (child is ActionGroup) {
            val menu = ActionManager.getInstance().createActionPopupMenu("MainToolbar", child)
            menu.setTargetComponent(this@MainToolbar)
            menu.component.show(this, 0, height)
          }
          else {
            val context = SimpleDataContext.getProjectContext(WindowManager.getInstance().findProject(this))
            // The action runs with no update() first, unlike the platform's toolbars, which update
            // an action before performing it.
            child.actionPerformed(AnActionEvent.createEvent(child, context, null, "MainToolbar", ActionUiKind.TOOLBAR, null))
          }
        }
      })
    }
  }
}
