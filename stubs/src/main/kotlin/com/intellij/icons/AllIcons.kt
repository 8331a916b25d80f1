// Stand-in for the host IDE's API: its icons, as one-colour placeholders.
package com.intellij.icons

import com.intellij.util.ui.ColorIcon
import java.awt.Color
import javax.swing.Icon

object AllIcons {
  object General {
    @JvmField val ContextHelp: Icon = ColorIcon(12, Color.GRAY)
    @JvmField val Beta: Icon = ColorIcon(12, Color(0x3574F0))
    @JvmField val Alpha: Icon = ColorIcon(12, Color.ORANGE)
  }
}
