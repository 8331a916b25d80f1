// Stand-in for the host IDE's API: click listener, new UI switch, Got It tip and the licence facade.
package com.intellij.ui

import com.intellij.openapi.util.registry.Registry
import java.awt.BorderLayout
import java.awt.Color
import java.awt.Component
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.BorderFactory
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

abstract class ClickListener {
  abstract fun onClick(event: MouseEvent, clickCount: Int): Boolean

  fun installOn(component: Component) {
    component.addMouseListener(object : MouseAdapter() {
      override fun mouseClicked(e: MouseEvent) {
        if (onClick(e, e.clickCount)) e.consume()
      }
    })
  }
}

object ExperimentalUI {
  @JvmStatic
  fun isNewUI(): Boolean = Registry.`is`("ide.experimental.ui")
}

class GotItComponentBuilder(private val text: String) {
  private var header = ""

  fun withHeader(header: String): GotItComponentBuilder = apply { this.header = header }

  fun build(onGotIt: () -> Unit): JComponent = JPanel(BorderLayout(0, 8)).apply {
    background = Color(0x3574F0)
    border = BorderFactory.createEmptyBorder(10, 12, 10, 12)
    add(JLabel("<html><b>$header</b><br>$text</html>").apply { foreground = Color.WHITE }, BorderLayout.CENTER)
    add(JButton("Got It").apply { addActionListener { onGotIt() } }, BorderLayout.SOUTH)
  }
}

/** The licence stand-in: there is no licence server here, so it always refuses and gives no licence. */
class LicensingFacade private constructor() {
  val metadata: String? = null

  companion object {
    @JvmStatic
    fun getInstance(): LicensingFacade? = null
  }
}
