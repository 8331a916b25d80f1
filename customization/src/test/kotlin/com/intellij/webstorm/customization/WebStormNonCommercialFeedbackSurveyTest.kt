/*
 * Checks that the non-commercial survey's extra condition refuses a freshly opened project, then
 * shows its notification, presses the respond button and looks for the title and the survey
 * address in the printed output.
 */
package com.intellij.webstorm.customization

import com.intellij.openapi.project.ProjectManager
import com.intellij.webstorm.typeEngineWidget.clickWhenShown
import com.intellij.webstorm.typeEngineWidget.printedBy
import javax.swing.SwingUtilities
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertFalse

class WebStormNonCommercialFeedbackSurveyTest {
  @Test
  fun `the licence stand-in refuses the survey, and its respond action opens the survey address`() {
    val project = ProjectManager.getInstance().openProject("non-commercial")
    assertFalse(WebStormNonCommercialFeedbackSurveyConfig().checkExtraConditionSatisfied(project))
    val printed = printedBy {
      WebStormNonCommercialFeedbackSurvey().showNotification(project, true)
      clickWhenShown(WebStormCustomizationBundle.message("notifications.feedback-survey.respond-action-label"))
      // Returns only after events already queued on the Swing thread have run, so the respond
      // action finishes inside the block.
      SwingUtilities.invokeAndWait {}
    }
    assertContains(printed, WebStormCustomizationBundle.message("notifications.feedback-survey.title"))
    assertContains(printed, "Browser opens: https://surveys.example/s3/ws-ide-users-survey")
  }
}
