/*
 * Declares a feedback survey of the external kind, built from
 * WebStormNonCommercialFeedbackSurveyConfig, which supplies eligibility, notification text and the
 * survey link.
 */
package com.intellij.webstorm.customization

import com.intellij.platform.feedback.ExternalFeedbackSurveyType
import com.intellij.platform.feedback.FeedbackSurvey
import com.intellij.platform.feedback.FeedbackSurveyType

class WebStormNonCommercialFeedbackSurvey : FeedbackSurvey() {
  override val feedbackSurveyType: FeedbackSurveyType<*> = ExternalFeedbackSurveyType(WebStormNonCommercialFeedbackSurveyConfig())
}
