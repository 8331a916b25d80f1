/*
 * Configures an external feedback survey that is open to release and EAP builds alike and limited
 * only by a check on the license metadata. Eligibility comes from checkExtraConditionSatisfied,
 * the notification and respond label come from WebStormCustomizationBundle, and the two
 * after-action callbacks keep no state.
 */
package com.intellij.webstorm.customization

import com.intellij.openapi.project.Project
import com.intellij.platform.feedback.ExternalFeedbackSurveyConfig
import com.intellij.platform.feedback.impl.notification.RequestFeedbackNotification
import com.intellij.ui.LicensingFacade
import kotlinx.datetime.LocalDate

internal class WebStormNonCommercialFeedbackSurveyConfig : ExternalFeedbackSurveyConfig {
  override val surveyId: String = "RIDER-125074.webstorm"

  override val lastDayOfFeedbackCollection: LocalDate = LocalDate(2025, 12, 31)

  override val requireIdeEAP: Boolean = false

  override fun checkIdeIsSuitable(): Boolean = true

  override fun checkExtraConditionSatisfied(project: Project): Boolean {
    // A null facade or null metadata both yield false, so the survey is not offered without
    // license metadata.
    val licensingFacade = LicensingFacade.getInstance()

    // Suitable only when the license metadata has 'F' at position 10
    val firstLicenseKeyType = if (licensingFacade == null) {
      false
    }
    else {
      val metadata = licensingFacade.metadata
      if (metadata == null) {
        false
      }
      else {
        // The length check keeps get(10) in range: a 10-character string has indices 0 to 9 and is
        // rejected before the lookup.
        metadata.length > 10 && metadata.get(10) == 'F'
      }
    }

    return firstLicenseKeyType
  }

  override fun createNotification(project: Project, forTest: Boolean): RequestFeedbackNotification {
    // Title and content keys must exist in WebStormCustomizationBundle.
    return RequestFeedbackNotification("Feedback In IDE", WebStormCustomizationBundle.message("notifications.feedback-survey.title"), WebStormCustomizationBundle.message("notifications.feedback-survey.content"))
  }

  override fun updateStateAfterNotificationShowed(project: Project) {
  }

  override fun getUrlToSurvey(project: Project): String = "https://surveys.example/s3/ws-ide-users-survey"

  override fun updateStateAfterRespondActionInvoked(project: Project) {
  }

  override val respondNotificationActionLabel: String
    get() = WebStormCustomizationBundle.message("notifications.feedback-survey.respond-action-label")
}
