// Stand-in for the host IDE's API: the JavaScript plug-in's icons, as one-colour placeholders.
package icons

import com.intellij.util.ui.ColorIcon
import java.awt.Color
import javax.swing.Icon

object JavaScriptLanguageIcons {
  object Typescript {
    @JvmField val TypeScriptServiceBasedTypeEngine: Icon = ColorIcon(16, Color(0x3178C6))
    @JvmField val TypeScriptServiceBasedTypeEngineOff: Icon = ColorIcon(16, Color.LIGHT_GRAY)
  }
}
