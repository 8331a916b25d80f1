// Stand-in for the host IDE's API: toolbar customization, with no user changes stored here.
package com.intellij.ide.ui.customization

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.util.Ref
import java.awt.Component

class CustomActionsSchema {
  /**
   * Gives the registered action unchanged; the host's schema applies the user's toolbar
   * customizations.
   */
  fun getCorrectedAction(id: String): AnAction? = ActionManager.getInstance().actions[id]

  companion object {
    private val instance = CustomActionsSchema()

    @JvmStatic
    fun getInstance(): CustomActionsSchema = instance
  }
}

object CustomizationUtil {
  @JvmStatic
  fun createToolbarCustomizationGroup(group: ActionGroup, groupId: String, component: Ref<out Component>?): ActionGroup? =
    DefaultActionGroup(groupId, group.getChildren(null).toMutableList())
}
