// Stand-in for the host IDE's API: the blocks of a feedback dialog, each adding its rows and its answers.
package com.intellij.platform.feedback.dialog.uiBlocks

import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import java.awt.FlowLayout
import java.awt.Font
import javax.swing.ButtonGroup
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JRadioButton
import javax.swing.JScrollPane
import javax.swing.JTextArea
import javax.swing.JTextField
import javax.swing.border.EmptyBorder

interface FeedbackBlock {
  fun addToPanel(panel: JPanel)

  /** Puts the block's answers; a block without answers puts nothing. */
  fun collectBlockDataToJson(json: JsonObjectBuilder) = Unit
}

private fun JPanel.addRow(component: JComponent, top: Int = 0) {
  add(JPanel(FlowLayout(FlowLayout.LEFT, 0, 0)).apply {
    alignmentX = 0f
    border = EmptyBorder(top, 0, 2, 0)
    add(component)
  })
}

private fun otherRow(field: JTextField) = JPanel(FlowLayout(FlowLayout.LEFT, 4, 0)).apply {
  add(JLabel("Other:"))
  add(field)
}

class TopLabelBlock(private val text: String) : FeedbackBlock {
  override fun addToPanel(panel: JPanel) = panel.addRow(JLabel(text).apply { font = font.deriveFont(Font.BOLD, font.size2D + 4) })
}

class DescriptionBlock(private val text: String) : FeedbackBlock {
  override fun addToPanel(panel: JPanel) = panel.addRow(JLabel(text), top = 4)
}

data class CheckBoxItemData(val label: String, val jsonElementName: String)

data class RadioButtonItemData(val label: String, val id: String)

class CheckBoxGroupBlock(private val question: String, items: List<CheckBoxItemData>, private val groupId: String) : FeedbackBlock {
  private val boxes = items.map { it.jsonElementName to JCheckBox(it.label) }
  private var other: JTextField? = null

  fun addOtherTextField(): CheckBoxGroupBlock = apply { other = JTextField(24) }

  override fun addToPanel(panel: JPanel) {
    panel.addRow(JLabel(question), top = 12)
    boxes.forEach { panel.addRow(it.second) }
    other?.let { panel.addRow(otherRow(it)) }
  }

  override fun collectBlockDataToJson(json: JsonObjectBuilder) {
    json.putJsonObject(groupId) {
      boxes.forEach { (id, box) -> put(id, box.isSelected) }
      other?.let { put("other", it.text) }
    }
  }
}

class RadioButtonGroupBlock(private val question: String, items: List<RadioButtonItemData>, private val groupId: String) : FeedbackBlock {
  private val buttons = items.map { it.id to JRadioButton(it.label) }
  private var other: JTextField? = null

  init {
    ButtonGroup().apply { buttons.forEach { add(it.second) } }
  }

  fun addOtherTextField(): RadioButtonGroupBlock = apply { other = JTextField(24) }

  override fun addToPanel(panel: JPanel) {
    panel.addRow(JLabel(question), top = 12)
    buttons.forEach { panel.addRow(it.second) }
    other?.let { panel.addRow(otherRow(it)) }
  }

  override fun collectBlockDataToJson(json: JsonObjectBuilder) {
    json.putJsonObject(groupId) {
      put("selected", buttons.firstOrNull { it.second.isSelected }?.first)
      other?.let { put("other", it.text) }
    }
  }
}

class TextAreaBlock(private val label: String, private val id: String) : FeedbackBlock {
  private val area = JTextArea(4, 40).apply { lineWrap = true }

  override fun addToPanel(panel: JPanel) {
    panel.addRow(JLabel(label), top = 12)
    panel.addRow(JScrollPane(area))
  }

  override fun collectBlockDataToJson(json: JsonObjectBuilder) {
    json.put(id, area.text)
  }
}
