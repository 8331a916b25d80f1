@file:JvmName("TypeScriptEngineWidgetKt")

package com.intellij.webstorm.typeEngineWidget

import com.intellij.webstorm.customization.WebStormCustomizationBundle as WebStormBundle
import org.jetbrains.annotations.Nls

/**
 * All widget strings are read from WebStormBundle, so every key passed here must exist there.
 */
@Suppress("UnstableApiUsage")
@Nls
internal fun msg(key: String): String = WebStormBundle.message(key)
