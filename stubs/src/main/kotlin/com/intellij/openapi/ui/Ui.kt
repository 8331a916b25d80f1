// Stand-in for the host IDE's API: a panel for forms, a yes/no question and a modal dialog with OK and Cancel.
package com.intellij.openapi.ui

import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.WindowManager
import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.FlowLayout
import javax.swing.BoxLayout
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JDialog
import javax.swing.JOptionPane
import javax.swing.JPanel
import javax.swing.JScrollPane

class DialogPanel : JPanel() {
  init {
    layout = BoxLayout(this, BoxLayout.Y_AXIS)
  }
}

class MessageDialogBuilder private constructor(private val title: String, private val message: String) {
  fun ask(project: Project?): Boolean =
    JOptionPane.showConfirmDialog(WindowManager.getInstance().getFrame(project), message, title,
                                  JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION

  companion object {
    @JvmStatic
    fun yesNo(title: String, message: String): MessageDialogBuilder = MessageDialogBuilder(title, message)
  }
}

abstract class DialogWrapper(project: Project?) {
  private val dialog = JDialog(WindowManager.getInstance().getFrame(project), true)
  private var okClosed = false

  var title: String
    get() = dialog.title
    set(value) {
      dialog.title = value
    }

  protected abstract fun createCenterPanel(): JComponent?

  protected fun init() {
    val buttons = JPanel(FlowLayout(FlowLayout.RIGHT))
    buttons.add(JButton("OK").apply { addActionListener { doOKAction() } })
    buttons.add(JButton("Cancel").apply { addActionListener { close(false) } })
    // Wraps the center panel in a scroll pane capped at 560 pixels high; the host's DialogWrapper
    // adds no such scroll pane.
    val center = JScrollPane(createCenterPanel())
    center.preferredSize = Dimension(center.preferredSize.width + 24, minOf(center.preferredSize.height, 560))
    dialog.contentPane.add(center, BorderLayout.CENTER)
    dialog.contentPane.add(buttons, BorderLayout.SOUTH)
    dialog.pack()
    dialog.setLocationRelativeTo(dialog.owner)
  }

  protected open fun doOKAction() {
    close(true)
  }

  fun close(ok: Boolean) {
    okClosed = ok
    dialog.dispose()
  }

  fun showAndGet(): Boolean {
    dialog.isVisible = true
    return okClosed
  }
}
