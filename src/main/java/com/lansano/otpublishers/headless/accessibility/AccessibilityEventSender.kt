/*
 * Announces a piece of text through accessibility services: when run, it builds one
 * TYPE_ANNOUNCEMENT event carrying the text and hands it to the given AccessibilityManager. Mode 0
 * obtains a blank event and sets its type afterwards, while any other mode obtains an event that
 * already has the type and also copies the text into contentDescription.
 */
package com.lansano.otpublishers.headless.accessibility

import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager

internal class AccessibilityEventSender(
    val text: String,
    val manager: AccessibilityManager,
    val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val event = AccessibilityEvent.obtain().apply {
                    eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
                    // The qualified reference is needed because inside apply the bare name text
                    // means the event's own text list.
                    text.add(this@AccessibilityEventSender.text)
                }
                manager.sendAccessibilityEvent(event)
            }
            1 -> {
                val event = AccessibilityEvent
                    .obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT).apply {
                        text.add(this@AccessibilityEventSender.text)
                        contentDescription = this@AccessibilityEventSender.text
                    }
                manager.sendAccessibilityEvent(event)
            }
            else -> {
                val event = AccessibilityEvent
                    .obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT).apply {
                        text.add(this@AccessibilityEventSender.text)
                        contentDescription = this@AccessibilityEventSender.text
                    }
                manager.sendAccessibilityEvent(event)
            }
        }
    }
}
