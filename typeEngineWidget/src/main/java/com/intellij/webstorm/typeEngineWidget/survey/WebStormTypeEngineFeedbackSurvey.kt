/*
 * Defines the type engine survey as an in-IDE feedback survey whose display rules and state
 * updates come from WebStormTypeEngineFeedbackConfig.
 */
package com.intellij.webstorm.typeEngineWidget.survey

import com.intellij.platform.feedback.FeedbackSurvey
import com.intellij.platform.feedback.FeedbackSurveyType
import com.intellij.platform.feedback.InIdeFeedbackSurveyType

internal class WebStormTypeEngineFeedbackSurvey : FeedbackSurvey() {
  override val feedbackSurveyType: FeedbackSurveyType<*> = InIdeFeedbackSurveyType(WebStormTypeEngineFeedbackConfig())
}
