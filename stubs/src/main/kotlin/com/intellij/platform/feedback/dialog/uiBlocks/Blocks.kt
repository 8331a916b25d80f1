// Stand-in for the host IDE's API: the blocks of a feedback dialog, each adding its rows and its answers.
package com.intellij.platform.feedback.dialog.uiBlocks

import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import java.awt.FlowLayout
import java.awt.Font
import javax.swing.AbstractButton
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

/** A question over a group of buttons, each answering under its id, and an optional other-text field. */
abstract class ButtonGroupBlock(private val question: String, protected val buttons: List<Pair<String, AbstractButton>>,
                                protected val groupId: String) : FeedbackBlock {
  protected var other: JTextField? = null

  fun addOtherTextField(): ButtonGroupBlock = apply { other = JTextField(24) }

  override fun addToPanel(panel: JPanel) {
    panel.addRow(JLabel(question))
    buttons.forEach { panel.addRow(it.second) }
    panel.addOther(other)
  }
}

class CheckBoxGroupBlock(question: String, items: List<CheckBoxItemData>, groupId: String)
  : ButtonGroupBlock(question, items.map { it.jsonElementName to JCheckBox(it.label) }, groupId) {
  override fun collectBlockDataToJson(json: JsonObjectBuilder) {
    json.putJsonObject(groupId) {
      buttons.forEach { (id, box) -> put(id, box.isSelected) }
      other?.let { put("other", it.text) }
    }
  }
}

class RadioButtonGroupBlock(question: String, items: List<RadioButtonItemData>, groupId: String)
  : ButtonGroupBlock(question, items.map { it.id to JRadioButton(it.label) }, groupId) {
  init {
    ButtonGroup().apply { buttons.forEach { add(it.second) } }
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
