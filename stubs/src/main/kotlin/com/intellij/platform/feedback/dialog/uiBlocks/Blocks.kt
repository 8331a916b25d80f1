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

interface FeedbackBlock {
  fun addToPanel(panel: JPanel)

  fun collectBlockDataToJson(json: JsonObjectBuilder) = Unit
}

private fun JPanel.addRow(component: JComponent) {
  add(JPanel(FlowLayout(FlowLayout.LEFT, 4, 2)).apply {
    alignmentX = 0f
    add(component)
  })
}

private fun JPanel.addOther(field: JTextField?) = field?.let { addRow(JLabel("Other:")); addRow(it) }

class TopLabelBlock(private val text: String) : FeedbackBlock {
  override fun addToPanel(panel: JPanel) = panel.addRow(JLabel(text).apply { font = font.deriveFont(Font.BOLD, font.size2D + 4) })
}

class DescriptionBlock(private val text: String) : FeedbackBlock {
  override fun addToPanel(panel: JPanel) = panel.addRow(JLabel(text))
}

data class CheckBoxItemData(val label: String, val jsonElementName: String)

data class RadioButtonItemData(val label: String, val id: String)

class CheckBoxGroupBlock(private val question: String, items: List<CheckBoxItemData>, private val groupId: String) : FeedbackBlock {
  private val boxes = items.map { it.jsonElementName to JCheckBox(it.label) }
  private var other: JTextField? = null

  fun addOtherTextField(): CheckBoxGroupBlock = apply { other = JTextField(24) }

  override fun addToPanel(panel: JPanel) {
    panel.addRow(JLabel(question))
    boxes.forEach { panel.addRow(it.second) }
    panel.addOther(other)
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
    panel.addRow(JLabel(question))
    buttons.forEach { panel.addRow(it.second) }
    panel.addOther(other)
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
    panel.addRow(JLabel(label))
    panel.addRow(JScrollPane(area))
  }

  override fun collectBlockDataToJson(json: JsonObjectBuilder) {
    json.put(id, area.text)
  }
}
