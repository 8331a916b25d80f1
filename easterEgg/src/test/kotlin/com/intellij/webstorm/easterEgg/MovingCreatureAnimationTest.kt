/*
 * Checks MovingCreatureAnimation through private fields read by reflection: its crossing duration
 * for a given width, its loaded frames and the wrap of the frame index, and that its timer has
 * stopped after a short crossing.
 */
package com.intellij.webstorm.easterEgg

import java.awt.Image
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/**
 * Reads a private field by name through reflection, so renaming the field breaks these tests with
 * NoSuchFieldException.
 */
private fun MovingCreatureAnimation.field(name: String) =
  MovingCreatureAnimation::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this)

class MovingCreatureAnimationTest {
  @Test
  fun `loads its twenty frames, crosses in five times the width and wraps the frame index after the twentieth`() {
    val animation = MovingCreatureAnimation(800, 600)
    assertEquals(4000, animation.animationDuration)
    val frames = animation.field("frames") as List<*>
    assertEquals(20, frames.size)
    assertTrue(frames.all { it is Image && it.getWidth(null) == 100 })
    val shown = (1..20).map {
      Thread.sleep(70)
      animation.actionPerformed(null)
      animation.field("currentFrameNumber")
    }
    assertEquals((1..19).toList() + 0, shown)
  }

  @Test
  fun `stops its timer once the crossing is over`() {
    val animation = MovingCreatureAnimation(20, 20)
    animation.startAnimation()
    Thread.sleep(300)
    assertEquals(false, (animation.field("timer") as javax.swing.Timer).isRunning)
  }
}
