/*
 * Configures an in-IDE feedback survey about the TypeScript type engine, limited to WebStorm. The
 * platform calls checkExtraConditionSatisfied to decide whether to offer it, then builds the
 * notification and dialog. The two update hooks set surveyShown and surveySubmitted in the shared
 * WebStormTypeEngineSurveyState, and either flag blocks later offers.
 */
package com.intellij.webstorm.typeEngineWidget.survey

import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.registry.Registry
import com.intellij.platform.feedback.InIdeFeedbackSurveyConfig
import com.intellij.platform.feedback.dialog.BlockBasedFeedbackDialog
import com.intellij.platform.feedback.dialog.SystemDataJsonSerializable
import com.intellij.platform.feedback.impl.notification.RequestFeedbackNotification
import com.intellij.util.PlatformUtils
import com.intellij.webstorm.customization.WebStormCustomizationBundle as WebStormBundle
import java.time.Duration
import java.time.LocalDateTime
import java.time.Month
import kotlinx.datetime.LocalDate
import kotlinx.datetime.toJavaLocalDateTime

internal class WebStormTypeEngineFeedbackConfig : InIdeFeedbackSurveyConfig {
  /**
   * Minimum whole days from the first tracked usage to now before the survey may be offered.
   */
  private val elapsedMinNumberDaysFromFirstDetection = 3

  override val surveyId: String = "webstorm_type_engine_evaluation_feedback"
  override val requireIdeEAP: Boolean = true

  override val lastDayOfFeedbackCollection: LocalDate = LocalDate(2025, Month.JULY, 31)

  override fun checkIdeIsSuitable(): Boolean =
    PlatformUtils.isWebStorm()

  override fun checkExtraConditionSatisfied(project: Project): Boolean {
    val state = WebStormTypeEngineSurveyState.instance.state
    val tsSettings = TypeScriptCompilerSettings.getSettings(project)
    // Every condition must hold: the registry flag is on, the survey was neither shown nor
    // submitted, a non-disposed project is open, this project effectively uses types from the
    // service, and enough days have passed.
    return (Registry.`is`("typescript.servicePoweredTypeEngine.survey.enabled"))
           && !state.surveyShown && !state.surveySubmitted
           && isAnyProjectOpenNow()
           && TypeScriptCompilerSettings.isEffectiveUseTypesFromServer(tsSettings.useService(), tsSettings.isUseTypesFromServer)
           && isUsageTimeEnough(state)
  }

  override fun createNotification(project: Project, forTest: Boolean): RequestFeedbackNotification {
    val title = WebStormBundle.message("typescript.engine.survey.notification.title")
    val context = WebStormBundle.message("typescript.engine.survey.notification.context")
    return RequestFeedbackNotification("Feedback In IDE", title, context)
  }

  override fun createFeedbackDialog(project: Project, forTest: Boolean): BlockBasedFeedbackDialog<out SystemDataJsonSerializable> {
    return WebStormTypeEngineFeedbackDialog(project, forTest)
  }

  override fun updateStateAfterNotificationShowed(project: Project) {
    WebStormTypeEngineSurveyState.instance.state.surveyShown = true
  }

  override fun updateStateAfterDialogClosedOk(project: Project) {
    WebStormTypeEngineSurveyState.instance.state.surveySubmitted = true
  }

  private fun isUsageTimeEnough(state: WebStormTypeEngineState): Boolean {
    // With no recorded first usage the wait has not started, so the survey is not offered.
    val firstUsageTime = state.firstTrackedUsage ?: return false
    // toDays truncates, so a first usage 2 days and 23 hours ago gives 2, below the minimum of 3.
    return Duration.between(firstUsageTime.toJavaLocalDateTime(), LocalDateTime.now()).toDays() >= elapsedMinNumberDaysFromFirstDetection
  }
}

/**
 * Disposed projects are skipped; true if at least one open project remains.
 */
fun isAnyProjectOpenNow(): Boolean = ProjectManager.getInstance().openProjects.count { it.isDisposed.not() } > 0
