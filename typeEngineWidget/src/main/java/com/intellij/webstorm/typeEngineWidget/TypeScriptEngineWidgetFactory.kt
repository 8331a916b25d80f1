/*
 * Registers the TypeScript engine widget with the status bar. getId returns the same constant as
 * the widget's ID, so both refer to one entry. The widget is offered only when every condition in
 * isAvailable holds.
 */
package com.intellij.webstorm.typeEngineWidget

import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.wm.StatusBarWidget
import com.intellij.openapi.wm.StatusBarWidgetFactory
import com.intellij.ui.ExperimentalUI
import com.intellij.util.PlatformUtils
import com.intellij.webstorm.customization.WebStormCustomizationBundle as WebStormBundle

import kotlinx.coroutines.CoroutineScope

const val TYPESCRIPT_ENGINE_STATUS_BAR_WIDGET_ID: String = "TypeScriptEngineStatusBarWidget"

class TypeScriptEngineWidgetFactory : StatusBarWidgetFactory {
  override fun getId(): String {
    return TYPESCRIPT_ENGINE_STATUS_BAR_WIDGET_ID
  }

  override fun getDisplayName(): String {
    return WebStormBundle.message("typescript.engine.widget.title")
  }

  override fun isAvailable(project: Project): Boolean {
    // Requires WebStorm with the new UI, the registry flag (true when the key is absent), and
    // TypeScript settings that use the service.
    return PlatformUtils.isWebStorm() && ExperimentalUI.isNewUI() &&
           Registry.`is`("typescript.servicePoweredTypeEngine.widget.enabled", true) &&
           TypeScriptCompilerSettings.getSettings(project).useService()
  }

  override fun createWidget(project: Project, scope: CoroutineScope): StatusBarWidget {
    // Only the project is passed on; the scope goes unused.
    return TypeScriptEngineWidget(project)
  }
}
