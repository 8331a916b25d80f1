// Stand-in for the host IDE's API: no language services run here, so a restart is counted and printed.
package com.intellij.lang.typescript.compiler.ui

class TypeScriptServiceRestartService {
  var restartCount: Int = 0
    private set

  fun restartServices(force: Boolean) {
    restartCount++
    println("TypeScript language services restarted")
  }
}
