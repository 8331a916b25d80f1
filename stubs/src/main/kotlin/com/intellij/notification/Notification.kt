// Stand-in for the host IDE's API: a notification balloon in the project frame, with its actions.
package com.intellij.notification

import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.WindowManager
import java.awt.BorderLayout
import java.awt.Color
import java.awt.Toolkit
import javax.swing.BorderFactory
import javax.swing.JButton
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JWindow

open class Notification(val groupId: String, val title: String, val content: String) {
  private val actions = mutableListOf<Pair<String, () -> Unit>>()

  /**
   * Takes a label and a lambda; the host's addAction takes an AnAction.
   */
  fun addAction(text: String, action: () -> Unit): Notification = apply { actions += text to action }

  fun notify(project: Project?) {
    // Also prints to standard output, unlike the host's notify.
    println("Notification: $title | $content")
    val frame = WindowManager.getInstance().getFrame(project)
    val window = JWindow(frame)
    val buttons = JPanel()
    actions.forEach { (text, action) -> buttons.add(JButton(text).apply { addActionListener { window.dispose(); action() } }) }
    window.contentPane = JPanel(BorderLayout()).apply {
      border = BorderFactory.createLineBorder(Color.GRAY, 4)
      add(JLabel("<html><b>$title</b><br>$content</html>"), BorderLayout.CENTER)
      add(buttons, BorderLayout.SOUTH)
    }
    window.pack()
    val area = frame?.bounds ?: java.awt.Rectangle(Toolkit.getDefaultToolkit().screenSize)
    window.setLocation(area.x + area.width - window.width - 16, area.y + area.height - window.height - 48)
    window.isVisible = true
  }
}
