// Stand-in for the host IDE's API: a feedback dialog built from blocks; there is no feedback server here, so
// the report it sends is written to standard output as JSON.
package com.intellij.platform.feedback.dialog

import com.intellij.openapi.application.ApplicationNamesInfo
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.wm.WindowManager
import com.intellij.platform.feedback.dialog.uiBlocks.FeedbackBlock
import com.intellij.platform.feedback.impl.notification.ThanksForFeedbackNotification
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import javax.swing.BoxLayout
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JOptionPane
import javax.swing.JPanel
import javax.swing.border.EmptyBorder

interface SystemDataJsonSerializable {
  fun serializeToJson(json: Json): JsonElement
}

data class CommonFeedbackSystemData(val osVersion: String, val runtimeVersion: String, val productName: String) : SystemDataJsonSerializable {
  override fun serializeToJson(json: Json): JsonElement = buildJsonObject {
    put("os_version", osVersion)
    put("runtime_version", runtimeVersion)
    put("product", productName)
  }

  companion object {
    @JvmStatic
    fun getCurrentData(): CommonFeedbackSystemData = CommonFeedbackSystemData(
      "${System.getProperty("os.name")} ${System.getProperty("os.version")}",
      "${System.getProperty("java.version")} ${System.getProperty("java.vendor")}",
      ApplicationNamesInfo.getInstance().fullProductName)
  }
}

fun showFeedbackSystemInfoDialog(project: Project?, systemInfoData: CommonFeedbackSystemData) {
  JOptionPane.showMessageDialog(WindowManager.getInstance().getFrame(project), systemInfoData.toString(), "System Information",
                                JOptionPane.INFORMATION_MESSAGE)
}

abstract class BlockBasedFeedbackDialog<T : SystemDataJsonSerializable>(protected val myProject: Project?, private val forTest: Boolean)
  : DialogWrapper(myProject) {
  protected abstract val myFeedbackJsonVersion: Int
  protected abstract val myFeedbackReportId: String
  protected abstract val myTitle: String
  protected abstract val myBlocks: List<FeedbackBlock>
  protected abstract val mySystemInfoData: T
  protected abstract val myShowFeedbackSystemInfoDialog: () -> Unit

  override fun createCenterPanel(): JComponent {
    title = myTitle
    return JPanel().apply {
      layout = BoxLayout(this, BoxLayout.Y_AXIS)
      border = EmptyBorder(10, 12, 10, 12)
      myBlocks.forEach { it.addToPanel(this) }
      add(JButton("View system information").apply { addActionListener { myShowFeedbackSystemInfoDialog() } })
    }
  }

  override fun doOKAction() {
    val json = Json { prettyPrint = true }
    val report = buildJsonObject {
      put("format_version", myFeedbackJsonVersion)
      put("id", myFeedbackReportId)
      put("test", forTest)
      put("answers", buildJsonObject { myBlocks.forEach { it.collectBlockDataToJson(this) } })
      put("system_info", mySystemInfoData.serializeToJson(json))
    }
    println(json.encodeToString(JsonElement.serializer(), report))
    super.doOKAction()
    showThanksNotification()
  }

  protected open fun showThanksNotification() {
    ThanksForFeedbackNotification("Your feedback was sent.").notify(myProject)
  }
}
