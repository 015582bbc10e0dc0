/*
 * Collects analytics events into one batch and posts them together. A batch goes out when a
 * countdown of threshold ms ends, or when an event arrives at least threshold ms after
 * lastEventEntryTime. While a batch is in flight the queue is locked, and new events wait in
 * tempPayloadList. The reply callback unlocks the queue, moves the waiting events in, and either
 * starts a new countdown or, during exit, posts them at once. Each post carries a session id that
 * comes from AppController or is generated from deviceID, so configSessionId should run before
 * events are sent.
 */
package com.valbeto.screambox.Analytics.CineAnalytics

import android.os.CountDownTimer
import com.valbeto.screambox.utils.AppController
import java.util.concurrent.ScheduledExecutorService
import org.json.JSONArray
import org.json.JSONObject

object EventProcessor {
    /**
     * Events of the current batch. A failed post leaves them here so they go out with the next
     * send, and only a successful reply clears them.
     */
    private val payloadList = mutableListOf<JSONObject>()
    /**
     * Events that arrived while the queue was locked. They are moved into payloadList once the
     * reply arrives.
     */
    private val tempPayloadList = mutableListOf<JSONObject>()

    private var countDownTimer: CountDownTimer? = null
    private var scheduler:ScheduledExecutorService? = null
    private var isTimerRunning: Boolean = false
    private var isEventQueueLocked: Boolean = false


    private var deviceID: String = ""
    private var sessionID: String = ""
    private var isExit: Boolean = false

    /**
     * 60000 ms, used both as the countdown length and as the gap that makes createEventQueue send
     * at once.
     */
    private var threshold: Long = 60000

    /**
     * 0 means no entry has been recorded yet, which skips the gap check for the very first event.
     */
    private var lastEventEntryTime: Long = 0

    fun configSessionId(device_id: String) {
        deviceID = device_id

        val sessionId = AppController.getInstance()?.applicationSessionId
        // An empty stored id makes a new one. A null id leaves sessionID as it is, and
        // sendPayloadData generates one later if it is still empty.
        if (sessionId == "") {
            createSessionId()
        } else if (sessionId != null) {
            sessionID = sessionId
        }
    }

    fun createEventQueue(json: JSONObject) {
        if (isEventQueueLocked) {
            tempPayloadList.add(json)
            return
        }

        payloadList.add(json)

        val cTime = getCurrentTime()

        // Example: last entry at 10000 and a new event at 75000 give a gap of 65000 >= 60000, so
        // the batch goes out now. An event at 30000 with a timer running takes neither branch and
        // just waits.
        if (lastEventEntryTime != 0L && (cTime - lastEventEntryTime) >= threshold) {
            stopCountDown()
            lockAndSendPayload()
        } else if (countDownTimer == null) {
            lastEventEntryTime = getCurrentTime()
            startCountDown()
        }
    }

    /**
     * Sends the exit event at once, or right after the reply of a batch in flight, instead of
     * waiting for the countdown, and marks the session to be cleared after the reply.
     */
    fun forceExit(json: JSONObject) {
        isExit = true
        stopCountDown()
        sendJsonData(json)
        Event.resetSequenceId()
    }

    private fun startCountDown() {
        isTimerRunning = true
        isEventQueueLocked = false
        countDownTimer = object : CountDownTimer(threshold, 1000) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                lockAndSendPayload()
            }
        }.start()
    }

    private fun stopCountDown() {
        countDownTimer?.cancel()
        // Clearing the reference lets the next createEventQueue call start a fresh countdown.
        countDownTimer = null
        isTimerRunning = false
    }

    private fun getTempData() {
        if (tempPayloadList.isNotEmpty()) {
            payloadList.addAll(tempPayloadList)
            tempPayloadList.clear()

            if (payloadList.isNotEmpty()) {
                startCountDown()
            }
        }
    }

    /**
     * The lock is set before the empty check, so it holds even when nothing is posted.
     */
    internal fun lockAndSendPayload() {
        isEventQueueLocked = true
        if (payloadList.isNotEmpty()) {
            sendPayloadData(payloadList)
        }
    }

    private fun sendJsonData(jsonData: JSONObject) {
        // While a batch is in flight, the given event waits in the temp list and is sent as soon
        // as the reply arrives.
        if (isEventQueueLocked && payloadList.isNotEmpty()) {
            tempPayloadList.add(jsonData)
            return
        }
        // When events are waiting in the temp list, they are moved in first, then the given one
        // is added.
        if (tempPayloadList.isEmpty()) {
            payloadList.add(jsonData)
        } else {
            payloadList.addAll(tempPayloadList)
            tempPayloadList.clear()
            payloadList.add(jsonData)
        }

        lockAndSendPayload()
    }

    private fun sendPayloadData(payloadData: List<JSONObject>) {
        if (payloadData.isEmpty()) {
            stopCountDown()
            return
        }

        // The array is parsed from the list's text, so it is a snapshot that later changes to
        // payloadList do not touch.
        val arrEvents = JSONArray(payloadData.toString())
        val payload = JSONObject()

        if (sessionID != "") {
            payload.put("session_id", sessionID)
        } else {
            createSessionId()
            payload.put("session_id", sessionID)
        }
        payload.put("common_parameters", CommonParams.getPayload())
        payload.put("events", arrEvents)

        // Captured so that the callback clears the session only for the batch that was posted as
        // the exit batch, not for one already in flight when forceExit ran.
        val exitBatch = isExit
        AnalyticsNetworkConnection().JTVPostRequest(payload) { isSuccess ->
            if (exitBatch) {
                clearSessionId()
                isExit = false
            }

            stopCountDown()

            if (isSuccess) {
                // sent events are dropped, queued ones move in
                payloadList.clear()
                isEventQueueLocked = false
                lastEventEntryTime = getCurrentTime()
                if (tempPayloadList.isNotEmpty()) {
                    payloadList.addAll(tempPayloadList)
                    tempPayloadList.clear()
                    // If isExit is still true here, the exit event came in during a non-exit
                    // batch, so it is posted at once instead of after a countdown.
                    if (isExit) lockAndSendPayload() else startCountDown()
                }
            } else {
                // failed events stay for the next send
                isEventQueueLocked = false
                if (tempPayloadList.isNotEmpty()) {
                    payloadList.addAll(tempPayloadList)
                    tempPayloadList.clear()
                    if (isExit) lockAndSendPayload() else startCountDown()
                }
            }
        }
    }

    private fun clearSessionId() {
        sessionID = ""
        // Writing the empty id back means the next configSessionId call will create a new session.
        AppController.getInstance()?.applicationSessionId = sessionID
    }

    private fun createSessionId() {
        // Example: deviceID abc at time 5000 gives 12-abc-5000.
        sessionID = "12-$deviceID-${getCurrentTime()}"
        AppController.getInstance()?.applicationSessionId = sessionID
    }

    private fun getCurrentTime(): Long {
        return System.currentTimeMillis()
    }
}
