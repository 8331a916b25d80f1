// Stand-in for the host IDE's API: drawing, component trees, scaling and a one-colour icon.
package com.intellij.util.ui

import java.awt.Color
import java.awt.Component
import java.awt.Container
import java.awt.Graphics
import java.awt.Image
import java.awt.image.ImageObserver
import javax.swing.Icon

object UIUtil {
  @JvmStatic
  fun drawImage(g: Graphics, image: Image, x: Int, y: Int, observer: ImageObserver?) {
    g.drawImage(image, x, y, observer)
  }

  @JvmStatic
  fun uiTraverser(root: Component): Sequence<Component> = sequence {
    yield(root)
    if (root is Container) root.components.forEach { yieldAll(uiTraverser(it)) }
  }
}

object JBUI {
  /** The host runs at scale 1 here. */
  @JvmStatic
  fun scale(i: Int): Int = i
}

class ColorIcon(private val size: Int, private val color: Color) : Icon {
  override fun getIconWidth(): Int = size
  override fun getIconHeight(): Int = size

  override fun paintIcon(c: Component?, g: Graphics, x: Int, y: Int) {
    g.color = color
    g.fillRect(x, y, size, size)
  }
}
