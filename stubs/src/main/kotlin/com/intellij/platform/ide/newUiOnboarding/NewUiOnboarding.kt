// Stand-in for the host IDE's API: the steps of the new UI onboarding tour.
package com.intellij.platform.ide.newUiOnboarding

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.util.CheckedDisposable
import com.intellij.openapi.wm.WindowManager
import com.intellij.ui.GotItComponentBuilder
import com.intellij.ui.awt.RelativePoint
import java.awt.Component
import java.awt.Point
import javax.swing.SwingUtilities

interface NewUiOnboardingStep {
  suspend fun performStep(project: Project, disposable: CheckedDisposable): NewUiOnboardingStepData?
}

data class NewUiOnboardingStepData(val builder: GotItComponentBuilder, val tooltipPoint: RelativePoint, val position: Balloon.Position)

object NewUiOnboardingUtil {
  @JvmStatic
  fun convertPointToFrame(project: Project, source: Component, point: Point): RelativePoint? {
    val root = WindowManager.getInstance().getFrame(project)?.rootPane ?: return null
    return RelativePoint(root, SwingUtilities.convertPoint(source, point, root))
  }
}
