/*
 * Starts the plug-in through loadPlugin, as the host start does, and checks which classes it
 * instantiated for each kind of entry point in META-INF/plugin.xml, in descriptor order.
 */
package com.intellij.webstorm.customization

import com.intellij.idea.loadPlugin
import com.intellij.openapi.actionSystem.ActionManager
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertSame

class PluginDescriptorTest {
  @Test
  fun `the start creates every entry point that the descriptor registers`() {
    val plugin = loadPlugin()
    val names = { objects: Collection<Any> -> objects.map { it.javaClass.simpleName } }
    assertEquals(listOf("TypeScriptEngineBugReportAction", "WebStormTypeEngineFeedbackShowAction"), plugin.actions.keys.toList())
    // Requires each action's id to equal the simple name of its created class, pair by pair, since
    // associate keeps descriptor order.
    assertEquals(plugin.actions.keys.toList(), names(plugin.actions.values))
    plugin.actions.forEach { (id, action) -> assertSame(action, ActionManager.getInstance().getAction(id)) }
    assertEquals(listOf("TypeScriptEngineWidgetFactory"), names(plugin.widgetFactories))
    assertEquals(listOf("WebStormTypeEngineStateLogger"), names(plugin.startupActivities))
    assertEquals(listOf("WebStormTypeEngineFeedbackSurvey", "WebStormNonCommercialFeedbackSurvey"), names(plugin.surveys))
    assertEquals(listOf("ToolbarCustomizationStep"), names(plugin.onboardingSteps))
  }
}
