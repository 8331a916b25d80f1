/*
 * Offers the type engine survey notification for the event's project, and does nothing when the
 * event has no project.
 */
package com.intellij.webstorm.typeEngineWidget.survey

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent

internal class WebStormTypeEngineFeedbackShowAction : AnAction() {
  override fun actionPerformed(e: AnActionEvent) {
    if (e.project != null) {
      WebStormTypeEngineFeedbackSurvey().showNotification(e.project!!, false)
    }
  }
}
