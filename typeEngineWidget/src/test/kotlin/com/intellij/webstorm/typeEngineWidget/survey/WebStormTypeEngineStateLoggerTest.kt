/*
 * Checks that the state logger records the first usage, and the engine flags for TypeScript,
 * Angular and Vue, from the first project where the TypeScript engine is on. Later projects leave
 * those values unchanged.
 */
package com.intellij.webstorm.typeEngineWidget.survey

import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings
import com.intellij.openapi.project.ProjectManager
import kotlinx.coroutines.runBlocking
import org.angular2.options.getAngularSettings
import org.jetbrains.vuejs.options.getVueSettings
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import kotlin.test.assertSame

class WebStormTypeEngineStateLoggerTest {
  @Test
  fun `records first usage and the initial flags once, only with the engine on for TS`() = runBlocking {
    val surveyState = WebStormTypeEngineSurveyState.instance
    // Starting from an empty state makes firstTrackedUsage null before the first run.
    surveyState.loadState(WebStormTypeEngineState())
    val logger = WebStormTypeEngineStateLogger()

    val engineOff = ProjectManager.getInstance().openProject("engine off")
    TypeScriptCompilerSettings.getSettings(engineOff).isUseTypesFromServer = false
    // With the TypeScript engine off, nothing is recorded.
    logger.execute(engineOff)
    assertNull(surveyState.state.firstTrackedUsage)

    val engineOn = ProjectManager.getInstance().openProject("engine on")
    getVueSettings(engineOn).useTypesFromServer = true
    logger.execute(engineOn)
    val firstUsage = assertNotNull(surveyState.state.firstTrackedUsage)
    // TS reads true although only Vue was switched on, so a newly opened project has the
    // TypeScript engine on by default.
    assertEquals(listOf(true, false, true), surveyState.state.run { listOf(initiallyEnabledForTS, initiallyEnabledForAngular, initiallyEnabledForVue) })

    val later = ProjectManager.getInstance().openProject("later")
    getAngularSettings(later).useTypesFromServer = true
    logger.execute(later)
    // Enabling Angular in a later project changes neither the first usage nor the recorded Angular
    // flag.
    assertEquals(firstUsage, surveyState.state.firstTrackedUsage)
    assertEquals(false, surveyState.state.initiallyEnabledForAngular)
    assertSame(surveyState, WebStormTypeEngineSurveyState.instance)
  }
}
