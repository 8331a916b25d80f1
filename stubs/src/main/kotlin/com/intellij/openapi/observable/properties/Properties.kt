// Stand-in for the host IDE's API: observable properties that tell their listeners after each change.
package com.intellij.openapi.observable.properties

class PropertyGraph {
  fun <T> property(initial: T): GraphProperty<T> = GraphProperty(initial)
}

class GraphProperty<T>(private var value: T) {
  private val listeners = mutableListOf<(T) -> Unit>()

  fun get(): T = value

  fun set(newValue: T) {
    value = newValue
    listeners.forEach { it(newValue) }
  }

  fun afterChange(listener: (T) -> Unit) {
    listeners += listener
  }
}
