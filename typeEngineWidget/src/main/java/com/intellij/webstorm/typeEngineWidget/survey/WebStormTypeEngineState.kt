/*
 * Survey record: when the TypeScript type engine was first seen enabled, its initial Angular and
 * Vue settings, and survey shown and submitted flags.
 */
package com.intellij.webstorm.typeEngineWidget.survey

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable

@Serializable
data class WebStormTypeEngineState(
  var firstTrackedUsage: LocalDateTime? = null,
  var surveyShown: Boolean = false,
  var surveySubmitted: Boolean = false,
  var initiallyEnabledForTS: Boolean? = false,
  var initiallyEnabledForAngular: Boolean? = false,
  var initiallyEnabledForVue: Boolean? = false
)
