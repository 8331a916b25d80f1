// Stand-in for the host IDE's API: the TypeScript plug-in's per-project settings, kept in memory.
package com.intellij.lang.typescript.compiler

import com.intellij.openapi.project.Project

class TypeScriptCompilerSettings {
  var useService: Boolean = true
  var isUseTypesFromServer: Boolean = true

  fun useService(): Boolean = useService

  companion object {
    @JvmStatic
    fun getSettings(project: Project): TypeScriptCompilerSettings = project.getService(TypeScriptCompilerSettings::class.java)

    @JvmStatic
    fun isEffectiveUseTypesFromServer(useService: Boolean, useTypesFromServer: Boolean): Boolean = useService && useTypesFromServer
  }
}
