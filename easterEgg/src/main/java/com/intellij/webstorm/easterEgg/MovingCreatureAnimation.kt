/*
 * Slides a looping 20-frame sprite across the component at mid-height. startAnimation records the
 * start time and starts a Swing timer; each tick advances the frame and repaints. paintComponent
 * works out x from elapsed time.
 */
package com.intellij.webstorm.easterEgg

import com.intellij.util.ImageLoader
import com.intellij.util.ui.UIUtil
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Image
import java.awt.event.ActionEvent
import java.awt.event.ActionListener
import java.io.IOException
import java.time.Instant
import javax.swing.JComponent
import javax.swing.Timer

class MovingCreatureAnimation(containerWidth: Int, containerHeight: Int) : JComponent(), ActionListener {

  private val delay = 20
  private val animationStep = 4
  /**
   * Milliseconds for the sprite to cross the width at animationStep pixels per delay ms; for
   * example, width 800 gives 800*20/4 = 4000 ms.
   */
  val animationDuration = containerWidth * delay / animationStep

  private val frames = mutableListOf<Image?>()
  private val totalFrames = 20
  private var lastFrameChangeTime = Instant.now()
  private var currentFrameNumber = 0

  private val timer = Timer(delay, this)
  private var startTime = Instant.now()
  private var animationY = containerHeight / 2
  /**
   * Pixels per millisecond, so elapsed ms times this gives x; for example, 800/4000 = 0.2.
   */
  private var animationSpeed = containerWidth.toFloat() / animationDuration

  init {
    for (i in 0 until totalFrames) {
      try {
        frames.add(ImageLoader.loadFromResource("/frames/100x100${120 + i}.png", javaClass))
      }
      catch (e: IOException) {
        e.printStackTrace()
      }
    }
  }

  fun startAnimation() {
    startTime = Instant.now()
    timer.start()
  }

  override fun paintComponent(g: Graphics?) {
    val g2d = g as Graphics2D
    val current = Instant.now().toEpochMilli()
    // x comes from wall-clock time, not from counting ticks, so a late tick does not slow the
    // sprite.
    val currentX = (current - startTime.toEpochMilli()) * animationSpeed
    frames[currentFrameNumber]?.let { UIUtil.drawImage(g2d, it, currentX.toInt(), animationY, null) }
    super.paintComponent(g)
  }

  override fun actionPerformed(e: ActionEvent?) {
    // Once past the duration the timer stops, but this tick still advances the frame and repaints.
    if (Instant.now().toEpochMilli() - startTime.toEpochMilli() > animationDuration) timer.stop()
    // the sprite frame advances only after three timer ticks have passed
    if (Instant.now().toEpochMilli() - lastFrameChangeTime.toEpochMilli() > delay * 3) {
      // Wraps the frame index from 19 back to 0 so the sprite loops.
      currentFrameNumber = if (currentFrameNumber == totalFrames - 1) 0 else currentFrameNumber + 1
      lastFrameChangeTime = Instant.now()
    }
    repaint()
  }
}
