// Stand-in for the host IDE's API: feedback surveys, the host's check of who may be asked, and their notification.
package com.intellij.platform.feedback

import com.intellij.ide.BrowserUtil
import com.intellij.openapi.project.Project
import com.intellij.platform.feedback.dialog.BlockBasedFeedbackDialog
import com.intellij.platform.feedback.dialog.SystemDataJsonSerializable
import com.intellij.platform.feedback.impl.notification.RequestFeedbackNotification
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.todayIn

/** The host's build is a release, not an early access one. */
private const val HOST_BUILD_IS_EAP = false

interface FeedbackSurveyConfig {
  val surveyId: String
  val lastDayOfFeedbackCollection: LocalDate
  val requireIdeEAP: Boolean
  fun checkIdeIsSuitable(): Boolean
  fun checkExtraConditionSatisfied(project: Project): Boolean
  fun createNotification(project: Project, forTest: Boolean): RequestFeedbackNotification
  fun updateStateAfterNotificationShowed(project: Project)
}

interface InIdeFeedbackSurveyConfig : FeedbackSurveyConfig {
  fun createFeedbackDialog(project: Project, forTest: Boolean): BlockBasedFeedbackDialog<out SystemDataJsonSerializable>
  fun updateStateAfterDialogClosedOk(project: Project)
}

interface ExternalFeedbackSurveyConfig : FeedbackSurveyConfig {
  val respondNotificationActionLabel: String
  fun getUrlToSurvey(project: Project): String
  fun updateStateAfterRespondActionInvoked(project: Project)
}

sealed class FeedbackSurveyType<T : FeedbackSurveyConfig>(val config: T)

class InIdeFeedbackSurveyType<T : InIdeFeedbackSurveyConfig>(config: T) : FeedbackSurveyType<T>(config)

class ExternalFeedbackSurveyType<T : ExternalFeedbackSurveyConfig>(config: T) : FeedbackSurveyType<T>(config)

abstract class FeedbackSurvey {
  abstract val feedbackSurveyType: FeedbackSurveyType<*>

  /** The host's check: before the last day (today's real date), the EAP requirement, the IDE and the survey's own condition. */
  fun isSuitableToShow(project: Project): Boolean = with(feedbackSurveyType.config) {
    // A survey that sets requireIdeEAP is never suitable here, because the EAP flag is fixed to
    // false, whereas the platform checks whether the running build is EAP.
    Clock.System.todayIn(TimeZone.currentSystemDefault()) <= lastDayOfFeedbackCollection &&
    (!requireIdeEAP || HOST_BUILD_IS_EAP) && checkIdeIsSuitable() && checkExtraConditionSatisfied(project)
  }

  fun showNotification(project: Project, forTest: Boolean) {
    val config = feedbackSurveyType.config
    val notification = config.createNotification(project, forTest)
    when (val type = feedbackSurveyType) {
      is InIdeFeedbackSurveyType<*> -> notification.addAction("Respond") {
        if (type.config.createFeedbackDialog(project, forTest).showAndGet()) type.config.updateStateAfterDialogClosedOk(project)
      }
      is ExternalFeedbackSurveyType<*> -> notification.addAction(type.config.respondNotificationActionLabel) {
        BrowserUtil.browse(type.config.getUrlToSurvey(project), project)
        type.config.updateStateAfterRespondActionInvoked(project)
      }
    }
    notification.notify(project)
    config.updateStateAfterNotificationShowed(project)
  }
}
