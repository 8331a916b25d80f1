// Stand-in for the host IDE's API: the product check (system property `idea.platform.prefix`) and image loading.
package com.intellij.util

import java.awt.Image
import javax.imageio.ImageIO

object PlatformUtils {
  @JvmStatic
  fun isWebStorm(): Boolean = System.getProperty("idea.platform.prefix") == "WebStorm"
}

object ImageLoader {
  @JvmStatic
  fun loadFromResource(path: String, aClass: Class<*>): Image? = aClass.getResource(path)?.let(ImageIO::read)
}
