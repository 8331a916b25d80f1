/*
 * Shows a status bar icon for whether the project's TypeScript compiler settings use types from
 * the server, and opens a popup of checkboxes on left click. getComponent refreshes the icon
 * before returning the lazily built label, whose click listener calls showPopup. Each popup builds
 * a fresh SettingsModel and binds its tsandtsx, angular and vue properties to checkboxes. The
 * Angular and Vue boxes are disabled, with a tooltip, when the model reports their service off. A
 * link runs TypeScriptEngineBugReportAction with the project in its data context.
 */
package com.intellij.webstorm.typeEngineWidget

import com.intellij.icons.AllIcons
import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.wm.CustomStatusBarWidget
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.dsl.builder.BottomGap
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.bindSelected
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.IntelliJSpacingConfiguration
import com.intellij.ui.dsl.gridLayout.UnscaledGaps
import com.intellij.ui.dsl.gridLayout.toJBEmptyBorder
import com.intellij.webstorm.customization.WebStormCustomizationBundle as WebStormBundle
import org.jetbrains.annotations.Nls

import icons.JavaScriptLanguageIcons

import java.awt.Point

import javax.swing.JComponent
import javax.swing.JLabel

class TypeScriptEngineWidget(private val project: Project) : CustomStatusBarWidget {

  /**
   * Built on first access, so the click listener is installed only once; the tooltip uses the same
   * title key as the popup header.
   */
  private val statusBarLabel: JLabel by lazy {
    JLabel().apply {
      toolTipText = msg("typescript.engine.widget.title")
      StatusBarLabelClickListener(this@TypeScriptEngineWidget).installOn(this)
    }
  }

  override fun ID(): String {
    return TYPESCRIPT_ENGINE_STATUS_BAR_WIDGET_ID
  }

  override fun getComponent(): JComponent {
    // The icon is set only here, so a settings change shows up only when the status bar asks for
    // the component again.
    updateIcon()
    return statusBarLabel
  }

  private fun updateIcon() {
    // isUseTypesFromServer true selects the on icon; any other result selects the Off variant.
    statusBarLabel.icon = when (isTypeScriptServiceBasedEngineEnabled(project)) {
      true -> JavaScriptLanguageIcons.Typescript.TypeScriptServiceBasedTypeEngine
      else -> JavaScriptLanguageIcons.Typescript.TypeScriptServiceBasedTypeEngineOff
    }
  }

  fun showPopup() {
    // A new model per popup, so the checkboxes start from the current settings each time it opens.
    val state = SettingsModel(project)
    val popupContent = createPopupContent(state)
    val popup = JBPopupFactory.getInstance()
      .createComponentPopupBuilder(popupContent, null)
      .setRequestFocus(true)
      .setCancelOnClickOutside(true)
      .setCancelOnWindowDeactivation(true)
      .setResizable(false)
      .setMovable(false)
      .createPopup()
    // Offsetting by minus the content's preferred height puts the popup's bottom edge at the
    // label's top, so it opens above the status bar.
    popup.show(RelativePoint(statusBarLabel, Point(0, -popup.content.preferredSize.height)))
  }

  private fun createPopupContent(state: SettingsModel): DialogPanel {
    val panel = panel {
      row {
        label(msg("typescript.engine.widget.title")).gap(RightGap.SMALL).bold()
        icon(AllIcons.General.ContextHelp)
          .applyToComponent {
            toolTipText = msg("typescript.engine.widget.hint")
          }
      }.bottomGap(BottomGap.SMALL)
      row {
        panel {
          row {
            checkBox(msg("typescript.engine.widget.TSandTSX.label"))
              .bindSelected(state.tsandtsx)
          }
          row {
            // Enabled only when the model reports the Angular service on; otherwise the tooltip
            // below gives the reason.
            checkBox(msg("typescript.engine.widget.angular.label"))
              .bindSelected(state.angular)
              .enabled(state.angularServiceEnabled)
              .applyToComponent {
                if (!state.angularServiceEnabled)
                  toolTipText = msg("typescript.engine.widget.angular.disabled")
              }
              .customize(UnscaledGaps(right = IntelliJSpacingConfiguration().horizontalSmallGap))
            icon(AllIcons.General.Beta)
          }
          row {
            checkBox(msg("typescript.engine.widget.vue.label"))
              .bindSelected(state.vue)
              .enabled(state.vueServiceEnabled)
              .customize(UnscaledGaps(right = IntelliJSpacingConfiguration().horizontalSmallGap))
              .applyToComponent {
                if (!state.vueServiceEnabled)
                  toolTipText = msg("typescript.engine.widget.vue.disabled")
              }
            icon(AllIcons.General.Alpha)
          }
          row {
            link(msg("typescript.engine.widget.bug.report")) {
              // Looks up the action by id on each click and calls it directly, with a data context
              // holding only the project and a toolbar place and UI kind.
              val action = ActionManager.getInstance().getAction("TypeScriptEngineBugReportAction")
              val event = AnActionEvent.createEvent(action, SimpleDataContext.builder()
                .add(CommonDataKeys.PROJECT, project)
                .build(), null, ActionPlaces.TOOLBAR, ActionUiKind.TOOLBAR, null)
              action.actionPerformed(event)
            }
          }
        }
      }
    }
    // Dialog-sized margins around the whole popup, converted from unscaled gaps into an empty
    // border.
    panel.border = IntelliJSpacingConfiguration().dialogUnscaledGaps.toJBEmptyBorder()
    return panel
  }

  private fun isTypeScriptServiceBasedEngineEnabled(project: Project) =
    TypeScriptCompilerSettings.getSettings(project).isUseTypesFromServer

}

/**
 * Resolves a key from the WebStorm customization bundle; shared by the label tooltip and the popup
 * text.
 */
@Suppress("UnstableApiUsage")
@Nls
internal fun msg(key: String): String = WebStormBundle.message(key)
