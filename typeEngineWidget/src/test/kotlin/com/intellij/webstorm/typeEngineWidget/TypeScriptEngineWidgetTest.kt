/*
 * Tests the TypeScript engine widget against the stubbed host: the factory's availability checks,
 * the label's icon, the settings model's writes and service restarts, the popup a click opens, and
 * the bug-report action. All tests work on the project opened in the constructor. The system
 * properties and settings they set stay in place for later tests. Interactive steps find showing
 * Swing components and click them. Reports are read from standard output captured by printedBy,
 * decoding the text that follows the printed browser prefix.
 */
package com.intellij.webstorm.typeEngineWidget

import com.intellij.idea.loadPlugin
import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings
import com.intellij.lang.typescript.compiler.ui.TypeScriptServiceRestartService
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.ide.actions.ReportFeedbackService
import com.intellij.webstorm.typeEngineWidget.survey.WebStormTypeEngineState
import com.intellij.webstorm.typeEngineWidget.survey.WebStormTypeEngineSurveyState
import icons.JavaScriptLanguageIcons.Typescript.TypeScriptServiceBasedTypeEngine
import icons.JavaScriptLanguageIcons.Typescript.TypeScriptServiceBasedTypeEngineOff
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.angular2.options.AngularServiceSettings
import org.angular2.options.getAngularSettings
import org.jetbrains.vuejs.options.getVueSettings
import java.awt.event.MouseEvent
import java.net.URLDecoder
import javax.swing.JCheckBox
import javax.swing.JLabel
import javax.swing.JWindow
import javax.swing.SwingUtilities
import kotlin.io.path.createTempDirectory
import kotlin.io.path.writeText
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertSame
import kotlin.test.assertTrue

class TypeScriptEngineWidgetTest {
  private val project = ProjectManager.getInstance().openProject("widget")
  private val settings = TypeScriptCompilerSettings.getSettings(project)
  /**
   * This is a getter, so each read gives the current count; the tests compare reads taken before
   * and after a change to count restarts.
   */
  private val restarts get() = project.getService(TypeScriptServiceRestartService::class.java).restartCount

  @Test
  fun `the factory is available only when all four checks hold`() {
    // Sets every input of the factory's check on each call, so nothing leaks between calls; the
    // defaults are the values the first assertion expects to pass, so each call below turns off
    // exactly one check.
    fun available(prefix: String = "WebStorm", newUi: String = "true", flag: String? = null, useService: Boolean = true): Boolean {
      System.setProperty("idea.platform.prefix", prefix)
      System.setProperty("ide.experimental.ui", newUi)
      // Null clears the flag, and the passing default case relies on an unset flag counting as
      // enabled.
      if (flag == null) System.clearProperty("typescript.servicePoweredTypeEngine.widget.enabled")
      else System.setProperty("typescript.servicePoweredTypeEngine.widget.enabled", flag)
      settings.useService = useService
      return TypeScriptEngineWidgetFactory().isAvailable(project)
    }
    assertTrue(available())
    assertEquals(listOf(false, false, false, false),
                 listOf(available(prefix = "Idea"), available(newUi = "false"), available(flag = "false"), available(useService = false)))
  }

  @Test
  fun `the label shows the on or off icon from the TypeScript setting`() {
    val widget = TypeScriptEngineWidget(project)
    // The icon is read again after each change with no refresh call, so getComponent() has to
    // reflect the setting at the moment it is read.
    settings.isUseTypesFromServer = true
    assertSame(TypeScriptServiceBasedTypeEngine, (widget.getComponent() as JLabel).icon)
    settings.isUseTypesFromServer = false
    assertSame(TypeScriptServiceBasedTypeEngineOff, (widget.getComponent() as JLabel).icon)
  }

  @Test
  fun `the model writes a setting and restarts the services only on a real change`() {
    settings.isUseTypesFromServer = true
    val model = SettingsModel(project)
    val before = restarts
    // Both values match the current settings (TypeScript was just set to true, and the Angular
    // stub starts useTypesFromServer at false), so neither counts as a change and the restart
    // count must stay the same.
    model.tsandtsx.set(true)
    model.angular.set(false)
    assertEquals(before, restarts)
    // Three real changes, one per setting, must give exactly three restarts: before + 3.
    model.tsandtsx.set(false)
    model.angular.set(true)
    model.vue.set(true)
    assertEquals(listOf(false, true, true), listOf(settings.isUseTypesFromServer, getAngularSettings(project).useTypesFromServer,
                                                   getVueSettings(project).useTypesFromServer))
    assertEquals(before + 3, restarts)
    // With the service turned off, the model must ignore the change: the TypeScript setting stays
    // false and no restart is added.
    settings.useService = false
    model.tsandtsx.set(true)
    assertFalse(settings.isUseTypesFromServer)
    assertEquals(before + 3, restarts)
  }

  @Test
  fun `a left click opens the popup above the label, Angular disabled unless AUTO, and its link reports a bug`() {
    loadPlugin()
    System.setProperty("idea.bug.report.url", "http://localhost/report")
    // Angular is DISABLED rather than AUTO, so its checkbox must be disabled and carry the
    // disabled tooltip, while Vue, left at its AUTO default, stays enabled with no tooltip.
    getAngularSettings(project).serviceType = AngularServiceSettings.DISABLED
    val label = TypeScriptEngineWidget(project).getComponent()
    // The label is shown in a real window at a known place, so the popup gets a screen position to
    // be placed against.
    val window = JWindow().apply { add(label); pack(); setLocation(300, 400); isVisible = true }
    // Dispatches a click on the event thread and waits for it to finish; the event is at (1, 1)
    // with a click count of 1 and the given mouse button.
    fun click(button: Int) = SwingUtilities.invokeAndWait { label.dispatchEvent(MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, button)) }
    // A right click must open nothing, so no checkbox is showing yet.
    click(MouseEvent.BUTTON3)
    assertNull(findShowing<JCheckBox>())
    click(MouseEvent.BUTTON1)
    val angular = findShowing<JCheckBox> { it.text == msg("typescript.engine.widget.angular.label") }!!
    val vue = findShowing<JCheckBox> { it.text == msg("typescript.engine.widget.vue.label") }!!
    assertEquals(listOf(false, true), listOf(angular.isEnabled, vue.isEnabled))
    assertEquals(listOf(msg("typescript.engine.widget.angular.disabled"), null), listOf(angular.toolTipText, vue.toolTipText))
    val popup = SwingUtilities.getWindowAncestor(angular)
    // The popup must sit right on top of the label, so its y is the label's screen y minus the
    // popup's height; for example, a label at y 400 and a popup 120 high give y 280.
    assertEquals(label.locationOnScreen.y - popup.height, popup.y)
    // Clicks the popup's bug-report link and answers No to the log upload; the decoded report must
    // still hold the problem description.
    assertContains(report(project, "No") { clickWhenShown(msg("typescript.engine.widget.bug.report")) }, "Problem description")
    // Closing both windows keeps later findShowing calls from finding this test's components.
    popup.dispose()
    window.dispose()
  }

  @Test
  fun `the bug report carries the engine state and the logs line only when the upload is agreed`() {
    loadPlugin()
    val action = ActionManager.getInstance().getAction("TypeScriptEngineBugReportAction")
    // The event's data context carries the given project, or none when null is passed.
    fun event(project: Project?) = AnActionEvent.createEvent(action, SimpleDataContext.builder().add(CommonDataKeys.PROJECT, project).build(),
                                                             null, ActionPlaces.TOOLBAR, ActionUiKind.TOOLBAR, null)
    System.setProperty("idea.bug.report.url", "http://localhost/report")
    // Points the log path at a temp folder holding an idea.log, so an agreed upload has a log to
    // pack and the report can name a file URL ending in .zip.
    System.setProperty("idea.log.path", createTempDirectory().apply { resolve("idea.log").writeText("started") }.toString())
    // A fresh survey state has no first usage recorded, which the report shows as N/A.
    WebStormTypeEngineSurveyState.instance.loadState(WebStormTypeEngineState())
    val declined = report(project, "No") { action.actionPerformed(event(project)) }
    assertTrue(declined.startsWith("\n\n## Problem description"))
    assertContains(declined, "First usage: N/A")
    assertFalse("logs URL" in declined)
    // Only the Yes answer adds the logs URL line.
    assertContains(report(project, "Yes") { action.actionPerformed(event(project)) }, Regex("logs URL .*: file:\\S+\\.zip"))

    // With no project in the context, update must hide the action.
    val noProject = event(null)
    action.update(noProject)
    assertFalse(noProject.presentation.isVisible)
    // With no bug-report URL set, neither call may print anything, whether or not a project is
    // given.
    System.clearProperty("idea.bug.report.url")
    assertEquals("", printedBy { action.actionPerformed(noProject); action.actionPerformed(event(project)); awaitReports() })
  }

  /**
   * Runs start, presses the button labelled answer, and waits for the report jobs; it then returns
   * the URL-decoded text after the browser prefix, or the whole output if that prefix never
   * appears, since substringAfter falls back to the full string.
   */
  private fun report(project: Project, answer: String, start: () -> Unit): String {
    val printed = printedBy {
      start()
      clickWhenShown(answer)
      awaitReports()
    }
    return URLDecoder.decode(printed.substringAfter("Browser opens: http://localhost/report?description="), Charsets.UTF_8)
  }

  /**
   * Reports run in the coroutine scope of ReportFeedbackService, so joining each of its child jobs
   * makes their output printed before it is read.
   */
  private fun awaitReports() = runBlocking { service<ReportFeedbackService>().coroutineScope.coroutineContext.job.children.forEach { it.join() } }
}
