/*
 * On project open, takes a one-time snapshot of the type engine settings into the application-wide
 * survey state the first time TypeScript support is found enabled.
 */
package com.intellij.webstorm.typeEngineWidget.survey

import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

internal class WebStormTypeEngineStateLogger : ProjectActivity {
  override suspend fun execute(project: Project) {
    val state = WebStormTypeEngineSurveyState.instance.state
    // The null check keeps the first snapshot; later projects and restarts leave it alone, and
    // nothing is stored while TypeScript support is off.
    if (state.firstTrackedUsage == null && TypeEngineSettingsUtil.isEnabledForTS(project)) {
      state.firstTrackedUsage = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
      state.initiallyEnabledForTS = true
      state.initiallyEnabledForAngular = TypeEngineSettingsUtil.isEnabledForAngular(project)
      state.initiallyEnabledForVue = TypeEngineSettingsUtil.isEnabledForVue(project)
    }
  }
}
