// Stand-in for the host IDE's API: a borderless popup window over a component, and balloon positions.
package com.intellij.openapi.ui.popup

import com.intellij.ui.awt.RelativePoint
import java.awt.AWTEvent
import java.awt.Component
import java.awt.Toolkit
import java.awt.event.AWTEventListener
import java.awt.event.MouseEvent
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent
import javax.swing.JComponent
import javax.swing.JWindow
import javax.swing.SwingUtilities

interface Balloon {
  /**
   * Only atRight exists here; the host's Balloon.Position also has above, below and atLeft.
   */
  enum class Position { atRight }
}

class JBPopupFactory {
  fun createComponentPopupBuilder(content: JComponent, preferableFocusComponent: JComponent?): ComponentPopupBuilder =
    ComponentPopupBuilder(content, preferableFocusComponent)

  companion object {
    // A new factory on every call; the host's getInstance returns one shared service.
    @JvmStatic
    fun getInstance(): JBPopupFactory = JBPopupFactory()
  }
}

class ComponentPopupBuilder(private val content: JComponent, private val focusComponent: JComponent?) {
  private var requestFocus = false
  private var cancelOnClickOutside = false
  private var cancelOnWindowDeactivation = false

  fun setRequestFocus(requestFocus: Boolean): ComponentPopupBuilder = apply { this.requestFocus = requestFocus }
  fun setCancelOnClickOutside(cancel: Boolean): ComponentPopupBuilder = apply { cancelOnClickOutside = cancel }
  fun setCancelOnWindowDeactivation(cancel: Boolean): ComponentPopupBuilder = apply { cancelOnWindowDeactivation = cancel }

  // A borderless window is neither resizable nor movable.
  fun setResizable(resizable: Boolean): ComponentPopupBuilder = apply { check(!resizable) }
  /**
   * True throws IllegalStateException here, while the host's builder accepts movable popups.
   */
  fun setMovable(movable: Boolean): ComponentPopupBuilder = apply { check(!movable) }

  fun createPopup(): JBPopup = JBPopup(content, focusComponent, requestFocus, cancelOnClickOutside, cancelOnWindowDeactivation)
}

class JBPopup internal constructor(val content: JComponent, private val focusComponent: JComponent?, private val requestFocus: Boolean,
                                   private val cancelOnClickOutside: Boolean, private val cancelOnWindowDeactivation: Boolean) {
  private var window: JWindow? = null
  private val clickOutside = AWTEventListener { event ->
    val source = event.source as? Component
    if (event.id == MouseEvent.MOUSE_PRESSED && source != null && SwingUtilities.getWindowAncestor(source) !== window) cancel()
  }
  private val deactivation = object : WindowAdapter() {
    override fun windowDeactivated(e: WindowEvent) = cancel()
  }

  val isVisible: Boolean get() = window?.isVisible == true

  fun show(point: RelativePoint) {
    val owner = SwingUtilities.getWindowAncestor(point.component)
    window = JWindow(owner).apply {
      contentPane.add(content)
      pack()
      location = point.screenPoint
      isVisible = true
    }
    if (requestFocus) (focusComponent ?: content).requestFocusInWindow()
    if (cancelOnClickOutside) Toolkit.getDefaultToolkit().addAWTEventListener(clickOutside, AWTEvent.MOUSE_EVENT_MASK)
    if (cancelOnWindowDeactivation) owner?.addWindowListener(deactivation)
  }

  fun cancel() {
    val shown = window ?: return
    window = null
    Toolkit.getDefaultToolkit().removeAWTEventListener(clickOutside)
    shown.owner?.removeWindowListener(deactivation)
    shown.dispose()
  }
}
