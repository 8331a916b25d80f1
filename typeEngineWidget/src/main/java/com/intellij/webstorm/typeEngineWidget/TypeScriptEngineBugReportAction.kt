/*
 * Provides a bug-report action that opens the product's bug-report page in a browser with a
 * prefilled issue description. The work runs in ReportFeedbackService's coroutine scope under a
 * cancellable background progress. The user is first asked on the EDT whether logs may be
 * uploaded. The description is then built from a Markdown template, a line showing the type-engine
 * state and the generic feedback description. If the user agreed, the URL of the collected logs is
 * appended.
 */
package com.intellij.webstorm.typeEngineWidget

import com.intellij.ide.BrowserUtil
import com.intellij.ide.IdeBundle
import com.intellij.ide.actions.ReportFeedbackService
import com.intellij.ide.actions.SendFeedbackAction
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ApplicationNamesInfo
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.MessageDialogBuilder
import com.intellij.platform.ide.customization.ExternalProductResourceUrls
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.intellij.webstorm.typeEngineWidget.survey.TypeEngineSettingsUtil
import com.intellij.webstorm.typeEngineWidget.survey.WebStormTypeEngineSurveyState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class TypeScriptEngineBugReportAction : DumbAwareAction() {
  override fun update(e: AnActionEvent) {
    // Hidden and disabled without a project, which matches the early return in actionPerformed.
    e.presentation.setEnabledAndVisible(e.project != null)
  }

  override fun getActionUpdateThread(): ActionUpdateThread {
    return ActionUpdateThread.BGT
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    // When no bug-report URL function is configured, the action does nothing. Otherwise the
    // function turns the finished description into the URL that is opened.
    ExternalProductResourceUrls.getInstance().bugReportUrl?.let { bugReportUrl ->
      service<ReportFeedbackService>().coroutineScope.launch {
        val title = IdeBundle.message("reportProblemAction.progress.title.submitting")
        // The third argument makes the progress cancellable, and the description is built inside
        // it because log collection can take time.
        withBackgroundProgress(project, title, true) {
          val description = getIssueDescription(project)
          BrowserUtil.browse(bugReportUrl(description).toExternalForm(), project)
        }
      }
    }
  }

  private suspend fun getIssueDescription(project: Project): String {
    // The confirmation dialog has to be shown on the EDT
    val uploadLogs = withContext(Dispatchers.EDT) { confirmLogsUploading(project) }

    // The template is placed after two leading newlines.
    val sb = StringBuilder("\n\n")
    sb.append(genTypeEngineIssueDescription())
    sb.append(generateTypeEngineStateInfo(project))
    sb.append(SendFeedbackAction.getDescription(project))

    // If the user declines, no logs are collected and no log URL is added.
    if (!uploadLogs) return sb.toString()

    val url = ReportFeedbackService.getInstance().collectLogs(project)
    // A null or empty result from collectLogs adds nothing.
    if (!url.isNullOrEmpty()) {
      sb.append("\nAuto-uploaded logs URL (accessible to JetBrains employees only): $url")
    }
    return sb.toString()
  }

  private fun confirmLogsUploading(project: Project): Boolean {
    val title = IdeBundle.message("reportProblemAction.upload.logs.title")
    val message = IdeBundle.message("reportProblemAction.upload.logs.message", ApplicationNamesInfo.getInstance().fullProductName)
    return MessageDialogBuilder.yesNo(title, message).ask(project)
  }

  /**
   * The headings with empty sections are for the user to fill in. Because the text ends just after
   * the Additional information heading, the state line appended next falls under that heading.
   */
  private fun genTypeEngineIssueDescription(): String {
    return """## Problem description

### Steps to reproduce
*If possible, please attach your project or provide a link to its source code.*


1. 

### Expected result:
  
 
 
### Actual result:



### Performance issue:
*If you are experiencing performance issues, collect a CPU usage [snapshot](https://intellij-support.jetbrains.com/hc/en-us/articles/207241235-Reporting-performance-problems) while reproducing the problem.*

### Additional information
"""
  }

  /**
   * Builds one line with the TS, Angular and Vue engine flags and the first tracked usage, shown
   * as N/A when none is recorded. trimIndent strips the surrounding blank lines and indentation.
   */
  private fun generateTypeEngineStateInfo(project: Project): String {
    val state = WebStormTypeEngineSurveyState.instance.state
    return """
    Service-powered type engine configuration: TS: ${TypeEngineSettingsUtil.isEnabledForTS(project)}, Angular: ${TypeEngineSettingsUtil.isEnabledForAngular(project)}, Vue: ${TypeEngineSettingsUtil.isEnabledForVue(project)}, First usage: ${state.firstTrackedUsage ?: "N/A"}
  """.trimIndent()
  }
}
