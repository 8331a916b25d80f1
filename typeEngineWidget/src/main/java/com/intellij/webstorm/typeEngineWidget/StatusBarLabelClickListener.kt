/*
 * Opens the widget's popup when its status bar label is left-clicked.
 */
package com.intellij.webstorm.typeEngineWidget

import com.intellij.ui.ClickListener

import java.awt.event.MouseEvent

import javax.swing.SwingUtilities

internal class StatusBarLabelClickListener(private val widget: TypeScriptEngineWidget) : ClickListener() {
  override fun onClick(event: MouseEvent, clickCount: Int): Boolean {
    if (SwingUtilities.isLeftMouseButton(event)) {
      widget.showPopup()
    }

    // Returns true even for other buttons, so every click counts as handled.
    return true
  }
}
