/*
 * Reports, per project, whether type information for TypeScript, Vue and Angular comes from the
 * language service, each by reading that framework's project settings; the three checks hold no
 * state.
 */
package com.intellij.webstorm.typeEngineWidget.survey

import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings
import com.intellij.openapi.project.Project
import org.angular2.options.AngularServiceSettings
import org.angular2.options.getAngularSettings
import org.jetbrains.vuejs.options.VueServiceSettings
import org.jetbrains.vuejs.options.getVueSettings

object TypeEngineSettingsUtil {
  fun isEnabledForTS(project: Project): Boolean {
    val tsSettings = TypeScriptCompilerSettings.getSettings(project)
    return TypeScriptCompilerSettings.isEffectiveUseTypesFromServer(tsSettings.useService(), tsSettings.isUseTypesFromServer)
  }

  fun isEnabledForVue(project: Project): Boolean {
    val settings = project.getVueSettings()
    // Vue, like Angular below, counts only when the service type is AUTO and types from the server
    // are on; any other service type gives false.
    return settings.serviceType == VueServiceSettings.AUTO && settings.useTypesFromServer
  }

  fun isEnabledForAngular(project: Project): Boolean {
    val settings = project.getAngularSettings()
    return settings.serviceType == AngularServiceSettings.AUTO && settings.useTypesFromServer
  }
}
