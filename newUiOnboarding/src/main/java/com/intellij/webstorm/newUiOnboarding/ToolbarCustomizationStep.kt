/*
 * Runs one onboarding step: it opens the main toolbar's customization context menu, expands its
 * quick-actions submenu, and places a Got It balloon next to that submenu. performStep finds the
 * visible main toolbar and builds the customization group. It then calls showMainToolbarMenu,
 * which returns the submenu used to position the balloon. Until the step's disposable is disposed,
 * the menu reopens itself whenever it hides, and disposal hides each menu that was opened.
 */
package com.intellij.webstorm.newUiOnboarding

import com.intellij.ide.ui.customization.CustomActionsSchema
import com.intellij.ide.ui.customization.CustomizationUtil
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.impl.ActionMenu
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.util.CheckedDisposable
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Ref
import com.intellij.openapi.wm.WindowManager
import com.intellij.openapi.wm.impl.headertoolbar.MainToolbar
import com.intellij.platform.ide.newUiOnboarding.NewUiOnboardingStep
import com.intellij.platform.ide.newUiOnboarding.NewUiOnboardingStepData
import com.intellij.platform.ide.newUiOnboarding.NewUiOnboardingUtil
import com.intellij.ui.GotItComponentBuilder
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.intellij.webstorm.customization.WebStormCustomizationBundle as WebStormBundle

import java.awt.Component
import java.awt.Point

import javax.swing.JComponent
import javax.swing.MenuElement
import javax.swing.MenuSelectionManager
import javax.swing.event.PopupMenuEvent
import javax.swing.event.PopupMenuListener

internal class ToolbarCustomizationStep : NewUiOnboardingStep {
  override suspend fun performStep(project: Project, disposable: CheckedDisposable): NewUiOnboardingStepData? {
    // Returns the first component under root that is a MainToolbar and both visible and showing,
    // so hidden or detached toolbars are skipped.
    fun findToolbar(root: Component): Component? {
      return UIUtil.uiTraverser(root).firstOrNull { component -> component is MainToolbar && component.isVisible && component.isShowing }
    }
    val frame = WindowManager.getInstance().getFrame(project) ?: return null
    // The toolbar may sit in a window owned by the frame rather than in the frame itself, so owned
    // windows are searched next; if none is found the step yields null.
    val toolbar = (findToolbar(frame)
                   ?: frame.ownedWindows.firstNotNullOfOrNull { findToolbar(it) }) as? MainToolbar ?: return null

    val mainActionGroup = CustomActionsSchema.getInstance().getCorrectedAction("MainToolbarNewUI") as? ActionGroup ?: return null
    val actionGroup = CustomizationUtil.createToolbarCustomizationGroup(mainActionGroup, "MainToolbarNewUI",
                                                                        Ref(toolbar)) // New Main Toolbar
                      ?: return null
    val popup = showMainToolbarMenu(actionGroup, toolbar, disposable) ?: return null

    val builder = GotItComponentBuilder(WebStormBundle.message("newUiOnboarding.toolbar.customization.text"))
      .withHeader(WebStormBundle.message("newUiOnboarding.toolbar.customization.header"))
    // Anchors the balloon 4 scaled pixels past the submenu's right edge and 32 down, in submenu
    // coordinates, then converts the point to frame coordinates; at scale 1 a 200-pixel-wide
    // submenu gives (204, 32).
    val point = Point(popup.width + JBUI.scale(4), JBUI.scale(32))
    val relativePoint = NewUiOnboardingUtil.convertPointToFrame(project, popup, point) ?: return null
    return NewUiOnboardingStepData(builder, relativePoint, Balloon.Position.atRight)
  }

  private fun showMainToolbarMenu(
    mainToolbarActionGroup: ActionGroup,
    target: JComponent,
    disposable: CheckedDisposable,
  ): JComponent? {
    val am = ActionManager.getInstance()
    val actionPopupMenu = am.createActionPopupMenu("MainToolbar", mainToolbarActionGroup)
    actionPopupMenu.setTargetComponent(target)
    actionPopupMenu.getComponent().show(target, JBUI.scale(220), JBUI.scale(20))
    // Registered on every call, so each reopened menu is also hidden when the step ends.
    Disposer.register(disposable, Disposable { actionPopupMenu.getComponent().isVisible = false })

    val children = actionPopupMenu.getComponent().components
    val quickActionsMenu = children.firstNotNullOfOrNull { component ->
      if (component is ActionMenu && am.getId(component.anAction) == "MainToolbarQuickActions") component else null
    } ?: return null
    val popupMenu = quickActionsMenu.popupMenu
    // Selecting the path from the root menu through the quick-actions item to its popup makes
    // Swing expand that submenu without user input.
    MenuSelectionManager.defaultManager().setSelectedPath(
      arrayOf<MenuElement>(actionPopupMenu.component, quickActionsMenu, popupMenu)
    )
    actionPopupMenu.component.addPopupMenuListener(object : PopupMenuListener {
      override fun popupMenuWillBecomeVisible(e: PopupMenuEvent?) {}

      override fun popupMenuWillBecomeInvisible(e: PopupMenuEvent?) {
        // keep the menu open while the step is still active
        if (!disposable.isDisposed) {
          // Reopening is deferred until the current hide completes, and the disposed check repeats
          // because the step may end in between; each reopen creates a fresh menu and listener, so
          // the loop continues.
          ApplicationManager.getApplication().invokeLater {
            if (!disposable.isDisposed) {
              showMainToolbarMenu(mainToolbarActionGroup, target, disposable)
            }
          }
        }
      }

      override fun popupMenuCanceled(e: PopupMenuEvent?) {}
    })
    // Returns the submenu rather than the root menu, so the balloon points at the quick actions.
    return popupMenu
  }
}
