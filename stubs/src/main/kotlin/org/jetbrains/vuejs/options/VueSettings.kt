// Stand-in for the host IDE's API: the Vue plug-in's per-project settings, kept in memory.
package org.jetbrains.vuejs.options

import com.intellij.openapi.project.Project

enum class VueServiceSettings { AUTO, DISABLED }

class VueSettings {
  var serviceType: VueServiceSettings = VueServiceSettings.AUTO
  var useTypesFromServer: Boolean = false
}

fun getVueSettings(project: Project): VueSettings = project.getService(VueSettings::class.java)

@JvmName("vueSettingsOf")
fun Project.getVueSettings(): VueSettings = getVueSettings(this)
