@file:JvmName("TypeScriptEngineWidgetFactoryKt")

package com.intellij.webstorm.typeEngineWidget

/**
 * Shared by the factory and the widget; both IDs must match for the status bar to pair them.
 */
const val TYPESCRIPT_ENGINE_STATUS_BAR_WIDGET_ID: String = "TypeScriptEngineStatusBarWidget"
