// Stand-in for the host IDE's API: disposal trees and a mutable reference.
package com.intellij.openapi.util

import com.intellij.openapi.Disposable
import java.util.IdentityHashMap

interface CheckedDisposable : Disposable {
  val isDisposed: Boolean
}

object Disposer {
  private val children = IdentityHashMap<Disposable, MutableList<Disposable>>()

  @JvmStatic
  fun newCheckedDisposable(): CheckedDisposable = object : CheckedDisposable {
    override var isDisposed = false

    override fun dispose() {
      isDisposed = true
    }
  }

  @JvmStatic
  fun register(parent: Disposable, child: Disposable) {
    synchronized(children) { children.getOrPut(parent) { mutableListOf() } += child }
  }

  @JvmStatic
  fun dispose(disposable: Disposable) {
    // The object's own dispose() runs before its children's here, unlike the platform's Disposer,
    // which disposes children first.
    disposable.dispose()
    synchronized(children) { children.remove(disposable) }?.asReversed()?.forEach { dispose(it) }
  }
}

class Ref<T>(var value: T)
