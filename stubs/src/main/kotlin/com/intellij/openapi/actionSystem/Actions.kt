// Stand-in for the host IDE's API: actions, their events and groups, and the action registry.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.actionSystem.impl.ActionMenu
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.WindowManager
import java.awt.Component
import java.awt.event.InputEvent
import javax.swing.JComponent
import javax.swing.JMenuItem
import javax.swing.JPopupMenu

class Presentation(var text: String? = null) {
  var isEnabled: Boolean = true
  var isVisible: Boolean = true

  fun setEnabledAndVisible(enabled: Boolean) {
    isEnabled = enabled
    isVisible = enabled
  }
}

enum class ActionUpdateThread { BGT, EDT }

enum class ActionUiKind { TOOLBAR, POPUP }

object ActionPlaces {
  const val TOOLBAR: String = "Toolbar"
}

class DataKey<T>(val name: String)

interface DataContext {
  fun <T> getData(key: DataKey<T>): T?
}

object CommonDataKeys {
  @JvmField val PROJECT: DataKey<Project> = DataKey("project")
}

abstract class AnAction(text: String? = null) {
  val templatePresentation: Presentation = Presentation(text)

  /**
   * Enables and shows the action by default; the host's default update changes nothing.
   */
  open fun update(e: AnActionEvent) {
    e.presentation.setEnabledAndVisible(true)
  }

  open fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  abstract fun actionPerformed(e: AnActionEvent)
}

abstract class ActionGroup(text: String? = null) : AnAction(text) {
  abstract fun getChildren(e: AnActionEvent?): Array<AnAction>

  /** A plain group is not performed: toolbars and menus open its children instead. */
  override fun actionPerformed(e: AnActionEvent) = Unit
}

class DefaultActionGroup(text: String?, private val children: MutableList<AnAction> = mutableListOf()) : ActionGroup(text) {
  fun add(action: AnAction) {
    children += action
  }

  override fun getChildren(e: AnActionEvent?): Array<AnAction> = children.toTypedArray()
}

class AnActionEvent(val dataContext: DataContext, val presentation: Presentation, val place: String, val uiKind: ActionUiKind,
                    val inputEvent: InputEvent?) {
  val project: Project? get() = dataContext.getData(CommonDataKeys.PROJECT)

  companion object {
    @JvmStatic
    fun createEvent(action: AnAction, dataContext: DataContext, presentation: Presentation?, place: String, uiKind: ActionUiKind,
                    event: InputEvent?): AnActionEvent =
      AnActionEvent(dataContext, presentation ?: Presentation(action.templatePresentation.text), place, uiKind, event)
  }
}

class ActionManager {
  internal val actions = LinkedHashMap<String, AnAction>()

  fun registerAction(id: String, action: AnAction) {
    // A repeated id silently replaces the earlier action; the host reports it as an error.
    actions[id] = action
  }

  /**
   * Throws for an unknown id; the host's getAction returns null.
   */
  fun getAction(id: String): AnAction = actions[id] ?: error("No action is registered under $id")

  fun getId(action: AnAction): String? = actions.entries.firstOrNull { it.value === action }?.key

  fun createActionPopupMenu(place: String, group: ActionGroup): ActionPopupMenu = object : ActionPopupMenu {
    private val menu = JPopupMenu()
    private var target: JComponent? = null

    init {
      fillMenu(menu, group, place) { target ?: menu.invoker }
    }

    override fun getComponent(): JPopupMenu = menu

    override fun setTargetComponent(component: JComponent) {
      target = component
    }
  }

  companion object {
    private val instance = ActionManager()

    @JvmStatic
    fun getInstance(): ActionManager = instance

    internal fun fillMenu(menu: JPopupMenu, group: ActionGroup, place: String, target: () -> Component?) {
      // Children are read once, with a null event, and update is never called, unlike host menus,
      // which update each item before showing it.
      for (child in group.getChildren(null)) {
        if (child is ActionGroup) {
          menu.add(ActionMenu(child, place, target))
          continue
        }
        menu.add(JMenuItem(child.templatePresentation.text).apply {
          addActionListener {
            val context = SimpleDataContext.getProjectContext(WindowManager.getInstance().findProject(target()))
            child.actionPerformed(AnActionEvent.createEvent(child, context, null, place, ActionUiKind.POPUP, null))
          }
        })
      }
    }
  }
}
