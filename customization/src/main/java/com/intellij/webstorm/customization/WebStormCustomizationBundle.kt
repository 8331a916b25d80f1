/*
 * Looks up localized text by key in the WebStormCustomizationBundle resource bundle and
 * substitutes any given parameters into the found pattern.
 */
package com.intellij.webstorm.customization

import com.intellij.DynamicBundle
import org.jetbrains.annotations.PropertyKey

private const val BUNDLE: String = "messages.WebStormCustomizationBundle"

object WebStormCustomizationBundle : DynamicBundle(WebStormCustomizationBundle::class.java, BUNDLE) {
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String = getMessage(key, *params)
}
