// Stand-in for the host IDE's API: the form builder, on plain Swing layouts (a column of rows, each a line of cells).
package com.intellij.ui.dsl.builder

import com.intellij.openapi.observable.properties.GraphProperty
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.dsl.gridLayout.UnscaledGaps
import com.intellij.ui.dsl.gridLayout.toJBEmptyBorder
import java.awt.Color
import java.awt.FlowLayout
import java.awt.Font
import java.awt.event.ActionEvent
import javax.swing.Icon
import javax.swing.JButton
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.border.EmptyBorder

enum class RightGap(val size: Int) { SMALL(6) }

enum class BottomGap(val size: Int) { SMALL(8) }

open class IntelliJSpacingConfiguration {
  open val horizontalSmallGap: Int = 6
  open val dialogUnscaledGaps: UnscaledGaps = UnscaledGaps(10, 12, 10, 12)
}

fun panel(init: Panel.() -> Unit): DialogPanel = DialogPanel().also { Panel(it).init() }

class Panel(private val container: JPanel) {
  fun row(init: Row.() -> Unit): Row = Row().also {
    container.add(it.component)
    it.init()
  }
}

class Row {
  val component: JPanel = JPanel(FlowLayout(FlowLayout.LEFT, 0, 2)).apply { alignmentX = 0f }

  private fun <T : JComponent> cell(component: T): Cell<T> = Cell(component).also { this.component.add(component) }

  fun label(text: String): Cell<JLabel> = cell(JLabel(text))

  fun icon(icon: Icon): Cell<JLabel> = cell(JLabel(icon))

  fun checkBox(text: String): Cell<JCheckBox> = cell(JCheckBox(text))

  fun link(text: String, action: (ActionEvent) -> Unit): Cell<JButton> = cell(JButton(text).apply {
    isBorderPainted = false
    isContentAreaFilled = false
    foreground = Color(0x2F65CA)
    addActionListener(action)
  })

  fun panel(init: Panel.() -> Unit): Cell<DialogPanel> = cell(com.intellij.ui.dsl.builder.panel(init))

  fun bottomGap(gap: BottomGap): Row = apply { component.border = EmptyBorder(0, 0, gap.size, 0) }
}

class Cell<T : JComponent>(val component: T) {
  fun gap(rightGap: RightGap): Cell<T> = customize(UnscaledGaps(right = rightGap.size))

  fun bold(): Cell<T> = apply { component.font = component.font.deriveFont(Font.BOLD) }

  fun enabled(isEnabled: Boolean): Cell<T> = apply { component.isEnabled = isEnabled }

  /**
   * Replaces the component's border, so a later gap or customize undoes this one, whereas the
   * platform's DSL keeps gaps in the layout and leaves the border alone.
   */
  fun customize(gaps: UnscaledGaps): Cell<T> = apply { component.border = gaps.toJBEmptyBorder() }

  fun applyToComponent(task: T.() -> Unit): Cell<T> = apply { component.task() }
}

/**
 * The property is copied into the box once and afterwards flows only from box to property, unlike
 * the platform's two-way binding.
 */
fun Cell<JCheckBox>.bindSelected(property: GraphProperty<Boolean>): Cell<JCheckBox> = apply {
  component.isSelected = property.get()
  component.addItemListener { property.set(component.isSelected) }
}
