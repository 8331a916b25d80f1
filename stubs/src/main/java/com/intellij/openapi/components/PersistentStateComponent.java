// Stand-in for the host IDE's API: a component whose state object the host keeps for it.
package com.intellij.openapi.components;

public interface PersistentStateComponent<T> {
  T getState();

  void loadState(T state);
}
