// Stand-in for the host IDE's API: gaps around a component.
package com.intellij.ui.dsl.gridLayout

import com.intellij.util.ui.JBUI
import javax.swing.border.Border
import javax.swing.border.EmptyBorder

data class UnscaledGaps(val top: Int = 0, val left: Int = 0, val bottom: Int = 0, val right: Int = 0)

fun UnscaledGaps.toJBEmptyBorder(): Border = EmptyBorder(JBUI.scale(top), JBUI.scale(left), JBUI.scale(bottom), JBUI.scale(right))
