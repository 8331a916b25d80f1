/*
 * Swing helpers for the widget tests: findShowing searches the component trees of all showing
 * windows, clickWhenShown polls it for a button to press, and printedBy captures what a block
 * writes to standard output.
 */
package com.intellij.webstorm.typeEngineWidget

import com.intellij.util.ui.UIUtil
import java.awt.Component
import java.awt.Window
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import javax.swing.AbstractButton
import javax.swing.SwingUtilities

inline fun <reified T : Component> findShowing(crossinline matches: (T) -> Boolean = { true }): T? =
  Window.getWindows().filter { it.isShowing }.flatMap { UIUtil.uiTraverser(it).toList() }.filterIsInstance<T>().lastOrNull { it.isShowing && matches(it) }

fun clickWhenShown(text: String) {
  val deadline = System.currentTimeMillis() + 10_000
  while (System.currentTimeMillis() < deadline) {
    // Polls every 50 ms for up to 10 s, then posts doClick to the event thread and returns before
    // the click has run.
    findShowing<AbstractButton> { it.text == text }?.let { SwingUtilities.invokeLater(it::doClick); return }
    Thread.sleep(50)
  }
  error("No button '$text' was shown")
}

fun printedBy(block: () -> Unit): String {
  val out = System.out
  val buffer = ByteArrayOutputStream()
  System.setOut(PrintStream(buffer, true))
  try {
    block()
  }
  finally {
    System.setOut(out)
  }
  return buffer.toString()
}
