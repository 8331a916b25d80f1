// Stand-in for the host IDE's API: the Angular plug-in's per-project settings, kept in memory.
package org.angular2.options

import com.intellij.openapi.project.Project

enum class AngularServiceSettings { AUTO, DISABLED }

class AngularSettings {
  var serviceType: AngularServiceSettings = AngularServiceSettings.AUTO
  var useTypesFromServer: Boolean = false
}

fun getAngularSettings(project: Project): AngularSettings = project.getService(AngularSettings::class.java)

@JvmName("angularSettingsOf")
fun Project.getAngularSettings(): AngularSettings = getAngularSettings(this)
