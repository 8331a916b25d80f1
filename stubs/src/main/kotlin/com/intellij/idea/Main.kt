// Stand-in for the host IDE: the start. It loads the plug-in's descriptor, creates what it registers and sets it
// going in a project frame, as the host would.
package com.intellij.idea

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.CustomStatusBarWidget
import com.intellij.openapi.wm.StatusBarWidgetFactory
import com.intellij.openapi.wm.WindowManager
import com.intellij.openapi.wm.impl.headertoolbar.MainToolbar
import com.intellij.platform.feedback.FeedbackSurvey
import com.intellij.platform.ide.newUiOnboarding.NewUiOnboardingStep
import com.intellij.platform.ide.newUiOnboarding.NewUiOnboardingStepData
import com.intellij.openapi.util.CheckedDisposable
import com.intellij.webstorm.easterEgg.MovingCreatureAnimation
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.w3c.dom.Element
import java.awt.BorderLayout
import java.awt.FlowLayout
import java.io.File
import javax.swing.JFrame
import javax.swing.JLayeredPane
import javax.swing.JPanel
import javax.swing.JWindow
import javax.swing.SwingUtilities
import javax.swing.Timer
import javax.xml.parsers.DocumentBuilderFactory

class LoadedPlugin(val actions: Map<String, AnAction>, val widgetFactories: List<StatusBarWidgetFactory>,
                   val startupActivities: List<ProjectActivity>, val surveys: List<FeedbackSurvey>,
                   val onboardingSteps: List<NewUiOnboardingStep>)

fun loadPlugin(): LoadedPlugin {
  val loader = Thread.currentThread().contextClassLoader
  val descriptor = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(loader.getResourceAsStream("META-INF/plugin.xml"))
  fun elements(tag: String) = descriptor.getElementsByTagName(tag).let { nodes -> (0 until nodes.length).map { nodes.item(it) as Element } }
  /**
   * Every action and extension is created at once with its no-argument constructor; the host
   * creates extensions only when they are first requested.
   */
  fun <T> create(className: String): T = @Suppress("UNCHECKED_CAST") (Class.forName(className, true, loader).getDeclaredConstructor().newInstance() as T)
  fun <T> extensions(tag: String): List<T> = elements(tag).map { create(it.getAttribute("implementation")) }

  val actions = elements("action").associate { element ->
    element.getAttribute("id") to create<AnAction>(element.getAttribute("class")).apply { templatePresentation.text = element.getAttribute("text") }
  }
  actions.forEach { (id, action) -> ActionManager.getInstance().registerAction(id, action) }
  return LoadedPlugin(actions, extensions("statusBarWidgetFactory"), extensions("postStartupActivity"),
                      extensions("feedback.idleFeedbackSurvey"), extensions("newUiOnboarding.step"))
}

private fun hostAction(text: String, perform: (Project) -> Unit) = object : AnAction(text) {
  override fun actionPerformed(e: AnActionEvent) {
    perform(e.project ?: return)
  }
}

fun registerHostGroups(plugin: LoadedPlugin): DefaultActionGroup {
  val quickActions = DefaultActionGroup("Quick Actions", plugin.actions.values.toMutableList())
  // All steps start at once here, each in its own coroutine; the host's onboarding tour runs them
  // one after another.
  quickActions.add(hostAction("New UI Onboarding") { project -> plugin.onboardingSteps.forEach { runOnboardingStep(project, it) } })
  quickActions.add(hostAction("Easter Egg", ::showEasterEgg))
  val mainToolbar = DefaultActionGroup("Main Toolbar", mutableListOf(quickActions))
  ActionManager.getInstance().registerAction("MainToolbarQuickActions", quickActions)
  ActionManager.getInstance().registerAction("MainToolbarNewUI", mainToolbar)
  return mainToolbar
}

fun runOnboardingStep(project: Project, step: NewUiOnboardingStep) {
  val disposable: CheckedDisposable = Disposer.newCheckedDisposable()
  MainScope().launch {
    val data = step.performStep(project, disposable) ?: return@launch
    showGotIt(data) { Disposer.dispose(disposable) }
  }
}

private fun showGotIt(data: NewUiOnboardingStepData, onGotIt: () -> Unit) {
  val tip = JWindow(SwingUtilities.getWindowAncestor(data.tooltipPoint.component))
  tip.contentPane.add(data.builder.build {
    tip.dispose()
    onGotIt()
  })
  tip.pack()
  val point = data.tooltipPoint.screenPoint
  tip.setLocation(point.x, point.y - tip.height / 2)
  tip.isVisible = true
}

private fun showEasterEgg(project: Project) {
  val frame = WindowManager.getInstance().getFrame(project) ?: return
  val content = frame.contentPane
  val animation = MovingCreatureAnimation(content.width, content.height)
  animation.bounds = content.bounds
  frame.layeredPane.add(animation, JLayeredPane.DRAG_LAYER)
  animation.startAnimation()
  Timer(animation.animationDuration) {
    frame.layeredPane.remove(animation)
    frame.layeredPane.repaint()
  }.apply { isRepeats = false }.start()
}

fun openFrame(project: Project, plugin: LoadedPlugin, mainToolbarGroup: DefaultActionGroup): JFrame {
  val frame = JFrame(project.name)
  WindowManager.getInstance().frames[project] = frame
  val widgets = plugin.widgetFactories.filter { it.isAvailable(project) }
    .mapNotNull { it.createWidget(project, MainScope()) as? CustomStatusBarWidget }
  val statusBar = JPanel(FlowLayout(FlowLayout.RIGHT))
  fun refreshStatusBar() {
    statusBar.removeAll()
    widgets.forEach { statusBar.add(it.getComponent()) }
    statusBar.revalidate()
    statusBar.repaint()
  }
  refreshStatusBar()
  Timer(1000) { refreshStatusBar() }.start()
  frame.add(MainToolbar(mainToolbarGroup), BorderLayout.NORTH)
  frame.add(statusBar, BorderLayout.SOUTH)
  frame.setSize(960, 640)
  frame.defaultCloseOperation = JFrame.EXIT_ON_CLOSE
  frame.isVisible = true
  return frame
}

fun main(args: Array<String>) {
  System.getProperty("idea.log.path")?.let { File(it).apply { mkdirs() }.resolve("idea.log").appendText("Host started\n") }
  val plugin = loadPlugin()
  val project = ProjectManager.getInstance().openProject(args.firstOrNull() ?: File("").absoluteFile.name)
  // Startup activities run here one after another and finish before the frame opens; the host runs
  // them in the background after the project has opened.
  runBlocking { plugin.startupActivities.forEach { it.execute(project) } }
  SwingUtilities.invokeAndWait {
    openFrame(project, plugin, registerHostGroups(plugin))
    for (survey in plugin.surveys) {
      val offered = survey.isSuitableToShow(project)
      println("Survey ${survey.javaClass.simpleName}: ${if (offered) "offered" else "not offered"}")
      if (offered) survey.showNotification(project, false)
    }
  }
}
