/*
 * Application-level persistent holder of the survey state, saved to a local, non-roaming XML file;
 * the platform passes saved data to loadState and reads getState when saving.
 */
package com.intellij.webstorm.typeEngineWidget.survey

import com.intellij.openapi.components.PersistentStateComponent
import com.intellij.openapi.components.RoamingType
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.components.service

@Service(Service.Level.APP)
@State(
  name = "WebStormTypeEngineSurveyState",
  storages = [Storage(value = "WebStormTypeEngineSurveyState.xml", roamingType = RoamingType.LOCAL)],
)
internal class WebStormTypeEngineSurveyState : PersistentStateComponent<WebStormTypeEngineState> {
  companion object {
    @JvmStatic
    val instance: WebStormTypeEngineSurveyState
      get() = service<WebStormTypeEngineSurveyState>()
  }

  /**
   * Defaults apply until saved data loads; callers mutate the returned object in place, so their
   * changes reach the next save.
   */
  private var myState: WebStormTypeEngineState = WebStormTypeEngineState()

  override fun getState(): WebStormTypeEngineState = myState

  /**
   * Replaces the whole object, so earlier in-memory changes are dropped.
   */
  override fun loadState(state: WebStormTypeEngineState) {
    myState = state
  }
}
