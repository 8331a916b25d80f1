// Stand-in for the host IDE's API: services, one instance per class and container, kept in memory.
package com.intellij.openapi.components

import com.intellij.openapi.application.ApplicationManager

annotation class Service(vararg val value: Level) {
  enum class Level { APP, PROJECT }
}

enum class RoamingType { DEFAULT, LOCAL }

annotation class Storage(val value: String, val roamingType: RoamingType = RoamingType.DEFAULT)

annotation class State(val name: String, val storages: Array<Storage>)

open class ComponentManager {
  private val services = HashMap<Class<*>, Any>()

  @Synchronized
  fun <T : Any> getService(serviceClass: Class<T>): T = serviceClass.cast(services.getOrPut(serviceClass) {
    serviceClass.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
  })
}

inline fun <reified T : Any> service(): T = ApplicationManager.getApplication().getService(T::class.java)
