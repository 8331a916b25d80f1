// Stand-in for the host IDE's API: a popup menu built from an action group.
package com.intellij.openapi.actionSystem;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public interface ActionPopupMenu {
  JPopupMenu getComponent();

  void setTargetComponent(JComponent component);
}
