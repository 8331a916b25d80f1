/*
 * Runs ToolbarCustomizationStep on a frame built by the host start code: with the plug-in's
 * toolbar showing, the step must open the quick actions submenu, place the tip to the right of it
 * and keep a menu showing until its disposable is disposed; with a bare frame it must return null
 * and open no popup.
 */
package com.intellij.webstorm.newUiOnboarding

import com.intellij.idea.loadPlugin
import com.intellij.idea.openFrame
import com.intellij.idea.registerHostGroups
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.impl.ActionMenu
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.WindowManager
import com.intellij.util.ui.UIUtil
import com.intellij.webstorm.customization.WebStormCustomizationBundle
import com.intellij.webstorm.typeEngineWidget.findShowing
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.swing.Swing
import java.awt.Point
import javax.swing.JFrame
import javax.swing.JLabel
import javax.swing.JPopupMenu
import javax.swing.MenuSelectionManager
import javax.swing.SwingUtilities
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import kotlin.test.assertNull

class ToolbarCustomizationStepTest {
  private val project = ProjectManager.getInstance().openProject("onboarding")
  private val step = ToolbarCustomizationStep()

  @Test
  fun `the step opens the quick actions submenu on the toolbar, points the tip beside it, and stops with its disposal`() {
    val plugin = loadPlugin()
    lateinit var frame: JFrame
    SwingUtilities.invokeAndWait { frame = openFrame(project, plugin, registerHostGroups(plugin)) }
    val disposable = Disposer.newCheckedDisposable()
    // The step runs on the Swing dispatcher; assertNotNull fails on null and otherwise returns the
    // data.
    val data = assertNotNull(runBlocking(Dispatchers.Swing) { step.performStep(project, disposable) })
    // Index 0 is the outer popup, 1 the quick actions ActionMenu and 2 that menu's open submenu.
    val path = MenuSelectionManager.defaultManager().selectedPath
    assertEquals("MainToolbarQuickActions", ActionManager.getInstance().getId((path[1] as ActionMenu).anAction))
    val submenu = path[2] as JPopupMenu
    // The tip anchor must lie 4 pixels past the submenu's right edge and 32 pixels below its top,
    // in root pane coordinates.
    assertEquals(SwingUtilities.convertPoint(submenu, Point(submenu.width + 4, 32), frame.rootPane), data.tooltipPoint.point)
    assertEquals(Balloon.Position.atRight, data.position)
    val tip = UIUtil.uiTraverser(data.builder.build {}).filterIsInstance<JLabel>().single().text
    assertContains(tip, WebStormCustomizationBundle.message("newUiOnboarding.toolbar.customization.header"))

    // With the outer popup hidden, an ActionMenu must still be showing until the disposable is
    // disposed.
    SwingUtilities.invokeAndWait { (path[0] as JPopupMenu).isVisible = false }
    SwingUtilities.invokeAndWait {}
    assertNotNull(findShowing<ActionMenu>())
    SwingUtilities.invokeAndWait { Disposer.dispose(disposable) }
    SwingUtilities.invokeAndWait {}
    assertNull(findShowing<ActionMenu>())
    frame.dispose()
  }

  @Test
  fun `without a showing toolbar the step returns null and opens nothing`() {
    val frame = JFrame().apply { setSize(400, 300); isVisible = true }
    WindowManager.getInstance().frames[project] = frame
    // The registered frame holds no toolbar, so the step has nothing to open.
    assertNull(runBlocking(Dispatchers.Swing) { step.performStep(project, Disposer.newCheckedDisposable()) })
    assertNull(findShowing<JPopupMenu>())
    frame.dispose()
  }
}
