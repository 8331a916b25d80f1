/*
 * Mirrors three project settings (whether the TypeScript, Angular and Vue engines use types from
 * the language service) as observable boolean properties that UI code can bind to. Each property
 * starts from the stored setting, and its afterChange listener writes the new value back and
 * restarts the TypeScript services, but only when something actually changed. All three properties
 * share one PropertyGraph.
 */
package com.intellij.webstorm.typeEngineWidget

import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings
import com.intellij.lang.typescript.compiler.ui.TypeScriptServiceRestartService
import com.intellij.openapi.observable.properties.GraphProperty
import com.intellij.openapi.observable.properties.PropertyGraph
import com.intellij.openapi.project.Project
import org.angular2.options.AngularServiceSettings
import org.angular2.options.getAngularSettings
import org.jetbrains.vuejs.options.VueServiceSettings
import org.jetbrains.vuejs.options.getVueSettings

internal class SettingsModel(private val project: Project) {
  private val propertyGraph = PropertyGraph()

  /**
   * Read once when the model is built, so later changes to the Angular or Vue service type are not
   * reflected here.
   */
  val angularServiceEnabled = getAngularSettings(project).serviceType == AngularServiceSettings.AUTO
  val vueServiceEnabled = getVueSettings(project).serviceType == VueServiceSettings.AUTO

  val tsandtsx: GraphProperty<Boolean> = propertyGraph.property(
    TypeScriptCompilerSettings.getSettings(project).isUseTypesFromServer
  ).apply {
    afterChange { updateTypeScriptSettings() }
  }
  val angular: GraphProperty<Boolean> = propertyGraph.property(
    getAngularSettings(project).useTypesFromServer
  ).apply {
    afterChange { updateAngularSettings() }
  }

  val vue: GraphProperty<Boolean> = propertyGraph.property(
    getVueSettings(project).useTypesFromServer
  ).apply {
    afterChange { updateVueSettings() }
  }

  /**
   * Compares effective values rather than raw flags, because isEffectiveUseTypesFromServer also
   * considers whether the service is in use. If both effective results match, the stored flag is
   * left unwritten and no restart happens.
   */
  private fun updateTypeScriptSettings() {
    val settings = TypeScriptCompilerSettings.getSettings(project)
    val oldValue = TypeScriptCompilerSettings.isEffectiveUseTypesFromServer(settings.useService(), settings.isUseTypesFromServer)
    val newValue = TypeScriptCompilerSettings.isEffectiveUseTypesFromServer(settings.useService(), tsandtsx.get())
    if (oldValue != newValue) {
      settings.isUseTypesFromServer = tsandtsx.get()
      restartServices()
    }
  }

  private fun updateAngularSettings() {
    val settings = getAngularSettings(project)
    // The stored value is compared with the property so that setting it to its current value
    // causes no restart.
    if (settings.useTypesFromServer != angular.get()) {
      settings.useTypesFromServer = angular.get()
      restartServices()
    }
  }

  private fun updateVueSettings() {
    val settings = getVueSettings(project)
    if (settings.useTypesFromServer != vue.get()) {
      settings.useTypesFromServer = vue.get()
      restartServices()
    }
  }

  /**
   * Shared by all three update paths, so every real change triggers a restart of the TypeScript
   * services.
   */
  private fun restartServices() {
    project.getService(TypeScriptServiceRestartService::class.java).restartServices(true)
  }
}
