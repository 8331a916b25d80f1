/*
 * Tests the type engine feedback survey: whether it may be offered to a project, and the path from
 * the show action to the answers being sent. A helper resets the shared survey state and opens a
 * project that meets every condition. The first test starts from that project, breaks one
 * condition at a time, and expects a refusal for each. The second test clicks through the
 * notification and dialog, then reads the printed output.
 */
package com.intellij.webstorm.typeEngineWidget.survey

import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.webstorm.customization.WebStormCustomizationBundle
import com.intellij.webstorm.typeEngineWidget.clickWhenShown
import com.intellij.webstorm.typeEngineWidget.printedBy
import kotlinx.datetime.toKotlinLocalDateTime
import java.time.LocalDateTime
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class WebStormTypeEngineFeedbackSurveyTest {
  /**
   * A getter rather than a stored value, so each read sees the state object most recently passed
   * to loadState.
   */
  private val state get() = WebStormTypeEngineSurveyState.instance.state

  /** A project that meets every condition: the flag on, first usage three whole days ago, no other open project. */
  private fun eligibleProject(): Project {
    // Projects opened by earlier calls would otherwise stay open.
    ProjectManager.getInstance().openProjects.forEach { it.isDisposed = true }
    System.setProperty("typescript.servicePoweredTypeEngine.survey.enabled", "true")
    // Loading a new state object on each call undoes changes that a previous case made to the
    // shared state.
    WebStormTypeEngineSurveyState.instance.loadState(WebStormTypeEngineState(LocalDateTime.now().minusDays(3).toKotlinLocalDateTime()))
    return ProjectManager.getInstance().openProject("survey")
  }

  @Test
  fun `the survey is offered only when every condition holds, and never after its last day`() {
    val config = WebStormTypeEngineFeedbackConfig()
    // This baseline shows that each failure below comes only from the single condition that case
    // breaks.
    assertTrue(config.checkExtraConditionSatisfied(eligibleProject()))
    mapOf<String, (Project) -> Unit>(
      "flag off" to { System.clearProperty("typescript.servicePoweredTypeEngine.survey.enabled") },
      "shown" to { state.surveyShown = true },
      "submitted" to { state.surveySubmitted = true },
      "no open project" to { it.isDisposed = true },
      "engine off" to { TypeScriptCompilerSettings.getSettings(it).isUseTypesFromServer = false },
      "under three days" to { state.firstTrackedUsage = LocalDateTime.now().minusDays(3).plusMinutes(1).toKotlinLocalDateTime() },
      "no usage" to { state.firstTrackedUsage = null },
    ).forEach { (case, breakCondition) ->
      val project = eligibleProject()
      // For example, "under three days" sets first usage to now minus 3 days plus 1 minute, which
      // is 2 days 23 hours 59 minutes ago.
      breakCondition(project)
      assertFalse(config.checkExtraConditionSatisfied(project), case)
    }
    // isSuitableToShow rejects a project that passes checkExtraConditionSatisfied, so it checks
    // more than the extra conditions.
    assertFalse(WebStormTypeEngineFeedbackSurvey().isSuitableToShow(eligibleProject()))
  }

  @Test
  fun `the show action's notification opens the dialog, and OK sends the answers and marks the survey submitted`() {
    val project = eligibleProject()
    // The data context carries the project so that the action can find it.
    val event = AnActionEvent.createEvent(WebStormTypeEngineFeedbackShowAction(), SimpleDataContext.builder().add(CommonDataKeys.PROJECT, project).build(),
                                          null, "Test", ActionUiKind.TOOLBAR, null)
    val printed = printedBy {
      WebStormTypeEngineFeedbackShowAction().actionPerformed(event)
      clickWhenShown("Respond")
      clickWhenShown(WebStormCustomizationBundle.message("typescript.engine.survey.technologies.angular"))
      clickWhenShown("OK")
      // Submission completes after OK is clicked, so this waits up to 200 × 50 ms = 10 s and skips
      // the sleep once the state reports submitted.
      repeat(200) { if (!state.surveySubmitted) Thread.sleep(50) }
    }
    assertTrue(state.surveyShown && state.surveySubmitted)
    assertContains(printed, WebStormCustomizationBundle.message("typescript.engine.survey.notification.title"))
    // Only the Angular checkbox was ticked, and it appears as technology_5. [^}]+ keeps the match
    // inside one JSON object.
    assertContains(printed, Regex("\"technology_0\": false,\\s+\"technology_1\": false,[^}]+\"technology_5\": true"))
    // No text was typed, so the free-text answer is sent empty.
    assertContains(printed, "\"additional_feedback\": \"\"")
    assertContains(printed, WebStormCustomizationBundle.message("typescript.engine.survey.thanks.notification"))
  }
}
