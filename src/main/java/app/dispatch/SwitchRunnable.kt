/*
 * Packs many unrelated small jobs into one Runnable. The primary constructor stores an untyped
 * target, argument and extra together with a taskId, and run() casts the three fields to whatever
 * the chosen case expects before doing the work. The secondary constructors fix the taskId and map
 * their parameters into the three slots, sometimes in a different order than they are declared.
 * Because each case trusts its casts, the values passed in must match the taskId, or run() throws
 * ClassCastException.
 */
package app.dispatch

import app.tasks.DeferredTask
import app.tasks.PendingTask
import app.tasks.TransactionFactory

import app.webview.TaskRunner
import app.webview.UserAgentFeatures

import app.work.SessionResolver
import app.work.WorkLog

import app.worker.WorkListener
import app.worker.WorkProcessor
import app.worker.WorkRunner
import app.worker.WorkRuntime
import app.worker.WorkToken

import app.purpose.PurposeListBuilder
import app.purpose.PurposeRepository

import app.util.Checks
import app.util.Platform

import app.concurrent.PendingResult

import app.player.DecoderEvaluation
import app.player.PlaybackEventRelay
import app.player.PlayerEngine
import app.player.PlayerEventBridge
import app.player.PlayerHolder

import app.analytics.EventCollector
import app.analytics.FormatEventTask

import app.core.ComponentHolder
import app.consent.util.ConsentTaskHolder
import app.core.FutureAdapters

import app.shared.PeriodId
import app.shared.PreferenceStore

import app.media.TimelinePeriod
import app.media.TrackFormat

import app.recorder.EncoderSession
import app.recorder.MediaSpecHolder
import app.recorder.SessionCompleter
import app.recorder.StateNames
import app.recorder.VideoRecorder

import app.encoder.CallbackTask
import app.encoder.EncodeListener
import app.encoder.InputHandle
import app.encoder.MediaEncoder
import app.encoder.ObservableState
import app.encoder.StopTask
import app.encoder.SurfaceFeed

import app.platform.EncoderException
import app.platform.SurfaceControlCompat

import app.consent.util.ConsentUtils

import app.mediasource.SourceEvent
import app.mediasource.SourceEventListener

import app.surface.SurfaceSyncer

import app.graphics.SyncGroupFactory

import app.callbacks.SyncCallback

import app.cancel.WorkCanceller

import app.room.SqlQuery

import app.playback.PeriodQueueTracker

import app.emoji.FontLoader

import app.fonts.FontMetadataLoader
import app.fonts.LoaderCallback
import app.fonts.MetadataLoader

import app.quirks.QuirkRegistry

import app.preconditions.StateChecks

import app.time.Clock

import app.futures.SessionCallback

import app.handlers.ConfigureCallback

import app.observers.ObserverNotifier

import app.runtime.ExtraInfo

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.Pair
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.ImageView

import androidx.camera.core.ImageProcessor
import androidx.camera.core.Logger
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.CameraCaptureCallback
import androidx.camera.core.impl.Observable
import androidx.camera.core.impl.SessionConfig
import androidx.camera.core.impl.Timebase
import androidx.camera.core.impl.utils.Threads
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.InternalImageProcessor
import androidx.camera.core.processing.SurfaceEdge
import androidx.camera.core.processing.SurfaceProcessorNode
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.camera.video.internal.compat.quirk.StopCodecAfterSurfaceRemovalCrashMediaServerQuirk
import androidx.fragment.app.F0_2
import androidx.fragment.app.K0_2
import androidx.fragment.app.y0_2
import androidx.work.impl.WorkDatabase

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.lansano.otpublishers.headless.Internal.Log.OTLogger

import java.util.Objects
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONObject

// Runs one of several small tasks, chosen by taskId, on the stored target, argument and extra.
class SwitchRunnable(@JvmField val target: Any?, @JvmField val argument: Any?, @JvmField val extra: Any?, @JvmField val taskId: Int) : Runnable {
    /**
     * Value goes to argument and extraValue goes to extra, and flag is dropped. This constructor
     * selects case 17.
     */
    constructor(widget: ImageView, value: String, flag: Int, extraValue: String) : this(widget, value, extraValue, 17)
    /**
     * Context goes to extra and the JSON payload goes to argument, matching the casts in case 16.
     */
    constructor(target: com.lansano.otpublishers.headless.Internal.Helper.c_2, extra: Context, argument: JSONObject) : this(target, argument, extra, 16)
    /**
     * Fixes the tag that case 6 queries for, and stores the WorkRuntime that cancels the matching
     * work.
     */
    constructor(target: WorkDatabase, extra: WorkRuntime) : this(target, "offline_ping_sender_work", extra, 6)
    /**
     * The Int parameter is ignored. Case 23 wraps errorMessage and throwable in an
     * EncoderException for the listener.
     */
    constructor(errorTask: EncodeListener, ignored: Int, errorMessage: String, throwable: Throwable) : this(errorTask, errorMessage, throwable, 23)

    /**
     * A taskId outside 0 to 25 falls to the else branch, which treats target as an InputHandle and
     * argument as an Executor.
     */
    override fun run() {
        when (taskId) {
            // With the feature enabled, the pending task goes through TaskRunner. Otherwise the
            // default user agent is read when the wrapper's released flag is set, and a deferred
            // task is posted to the main looper.
            0 -> {
                ConsentUtils.checkThread()
                if (UserAgentFeatures.current.isEnabled()) {
                    TaskRunner.instance.post(target as WrapperHandler, PendingTask(argument as ConsentPurposeHolderPlaceholder, 1))
                } else {
                    if ((target as WrapperHandler).released) {
                        WebSettings.getDefaultUserAgent((extra as Context).getApplicationContext())
                    }
                    Handler(Looper.getMainLooper()).post(DeferredTask(argument as ConsentPurposeHolderPlaceholder, 3))
                }
            }
            1 -> {
                val processor = target as WorkProcessor
                val future = argument as PendingResult<*>
                val runner = extra as WorkRunner
                // Starts as true, so a future that is interrupted or fails still reports
                // reschedule = true to the listeners.
                var reschedule = true
                try {
                    reschedule = future.get() as Boolean
                } catch (e: InterruptedException) {
                } catch (e: ExecutionException) {
                }
                // Both the runner removal and the listener loop run under processor.lock. The
                // runner is removed only if it is still the one registered for this id, so a newer
                // runner for the same id stays in place.
                synchronized(processor.lock) {
                    val workId = ConsentUtils.workIdOf(runner.workSpec)
                    val workSpecId = workId.workSpecId
                    if (processor.getRunner(workSpecId) === runner) {
                        processor.removeRunner(workSpecId)
                    }
                    WorkLog.get().debug(WorkProcessor.TAG, WorkProcessor::class.java.simpleName + " " + workSpecId + " executed; reschedule = " + reschedule)
                    // Each listener hears about the executed work while the lock is still held, in
                    // list order.
                    for (listener in processor.listeners as ArrayList<WorkListener>) {
                        listener.onExecuted(workId, reschedule)
                    }
                }
            }
            // Starts the work on the processor kept in the holder's primary slot, passing the
            // token and the extra info.
            2 -> (((target as ComponentHolder).primary) as WorkProcessor).startWork(argument as WorkToken, extra as ExtraInfo)
            3 -> {
                val relay = target as PlaybackEventRelay
                // Replaces the tracker's period list. A non-empty list makes its first entry the
                // playing period and extra the reading period. An empty list leaves both
                // unchanged.
                val periodList = (argument as PurposeListBuilder).build()
                val collector = relay.collector
                val player = collector.player
                val tracker = collector.periodTracker
                tracker.periods = PurposeRepository.copyOf(periodList)
                if (!periodList.isEmpty()) {
                    tracker.playingPeriod = periodList.get(0) as PeriodId
                    tracker.readingPeriod = extra as PeriodId
                }
                // The current period is only computed when it is unset, using the new period list
                // and the playing period.
                if (tracker.currentPeriod == null) {
                    tracker.currentPeriod = PeriodQueueTracker.findCurrentPeriod(player, tracker.periods as PurposeRepository, tracker.playingPeriod as PeriodId?, tracker.periodInfo as TimelinePeriod?)
                }
                // Refreshes the tracker against the engine's current timeline after the period
                // fields are settled.
                tracker.update((player as PlayerEngine).currentTimeline())
            }
            4 -> {
                val collector = (target as PlayerEventBridge).owner.analytics as EventCollector
                // argument must be a Pair of a window index and a period id, and both halves may
                // be null. They are forwarded with the exception held in extra.
                val pair = argument as Pair<*, *>
                collector.reportError(pair.first as Int?, pair.second as PeriodId?, extra as Exception?)
            }
            5 -> {
                val consentTaskHolder = target as ConsentTaskHolder
                val sdkInt = Platform.sdkInt
                val engine = (consentTaskHolder.listenerHost as PlayerHolder).engine
                val collector = engine.collector
                val eventTime = collector.createEventTime()
                // Sends event 1009 built with flag 1, while case 18 sends 1017 with flag 0. Both
                // take the format from argument and the decoder evaluation from extra.
                collector.sendEvent(eventTime, 1009, FormatEventTask(eventTime, argument as TrackFormat?, extra as DecoderEvaluation?, 1))
            }
            6 -> {
                val queries = (target as WorkDatabase).u()
                // Selects work with the given tag whose state is not 2, 3 or 5.
                val query = SqlQuery.obtain(1,
                        "SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM worktag WHERE tag=?)")
                // Binds the tag to the single placeholder declared by obtain(1, ...).
                query.bindString(1, argument as String)
                val database = queries.database
                database.b()
                val cursor = ConsentUtils.query(database, query, false)
                // The cursor and query are released in finally even if reading a row throws. All
                // ids are collected before any cancellation starts.
                val workJobs = try {
                    val list = ArrayList<String>(cursor.count)
                    while (cursor.moveToNext()) {
                        list.add(cursor.getString(0))
                    }
                    list
                } finally {
                    cursor.close()
                    query.release()
                }
                // Cancels one id at a time through the runtime in extra, and an empty result
                // cancels nothing.
                for (job in workJobs) {
                    WorkCanceller.cancel(extra as WorkRuntime, job)
                }
            }
            7 -> {
                val event = target as SourceEvent
                val windowIndex = event.windowIndex
                // Passes the event's window index and period id, together with the exception in
                // extra, to the listener's onError.
                val periodId = event.periodId
                (argument as SourceEventListener).onError(windowIndex, periodId, extra as Exception?)
            }
            8 -> {
                val updater = target as SurfaceSyncer
                val surfaceControl = (argument as SurfaceView).getRootSurfaceControl()
                // When getRootSurfaceControl returns null, nothing runs, not even the runnable in
                // extra.
                if (surfaceControl != null) {
                    // A fresh sync group is stored on the syncer and the surface control is added
                    // to it, with the add result passed to Checks.check. The runnable in extra
                    // then runs before a new transaction is applied to the surface control.
                    val syncGroup = SyncGroupFactory.create()
                    updater.syncGroup = syncGroup
                    Checks.check(syncGroup.add(surfaceControl, SyncCallback(1)))
                    (extra as Runnable).run()
                    SurfaceControlCompat.apply(surfaceControl, TransactionFactory.newTransaction())
                }
            }
            // Cases 9 to 12 hand the three fields, in order, to static helpers on the named
            // processor classes.
            9 -> DefaultSurfaceProcessor.m(target as DefaultSurfaceProcessor, argument as Runnable, extra as Runnable)
            10 -> InternalImageProcessor.b(target as InternalImageProcessor, argument as ImageProcessor.Request, extra as androidx.concurrent.futures.j_2<*>)
            11 -> SurfaceProcessorNode.a(target as SurfaceProcessorNode, argument as SurfaceEdge, extra as Map.Entry<*, *>)
            12 -> DualSurfaceProcessor.a(target as DualSurfaceProcessor, argument as Runnable, extra as Runnable)
            13 -> {
                val container = target as ViewGroup
                val animationInfo = extra as androidx.fragment.app.e_2
                // Ends the view transition on the container before the animation info in extra is
                // passed on.
                container.endViewTransition(argument as View)
                animationInfo.c.a.c(animationInfo)
            }
            14 -> {
                val animationInfo = extra as androidx.fragment.app.o_2
                val inFragment = (target as K0_2).c
                val outFragment = (argument as K0_2).c
                val transitionImpl = y0_2.a
                if (animationInfo.o) {
                    outFragment.enterTransitionCallback
                } else {
                    inFragment.enterTransitionCallback
                }
            }
            15 -> {
                F0_2.j(argument as View, extra as Rect)
            }
            16 -> {
                val context = extra as Context
                val payload = argument as JSONObject
                // Reads the limit-ad-tracking flag through AdvertisingIdClient. The payload is
                // saved with that flag only when PreferenceStore reports that the stored value
                // should change.
                OTLogger.b(4, "GoogleAdInfo", "Getting AdvertisingIdClient info in BG thread")
                try {
                    val limitAdTrackingEnabled = AdvertisingIdClient.getAdvertisingIdInfo(context).isLimitAdTrackingEnabled
                    if (PreferenceStore(context, 5).shouldUpdate(limitAdTrackingEnabled)) {
                        com.lansano.otpublishers.headless.Internal.Helper.c_2.b(context, payload, limitAdTrackingEnabled)
                    }
                } catch (e: Exception) {
                    com.google.android.gms.internal.play_billing.a_2.r("Error on saveAndConsentLogGooglePermissionState. Error = ",
                            e, 6, "GoogleAdInfo")
                }
            }
            17 -> {
                com.bumptech.glide.d_2.i(target as ImageView, argument as String?, extra as String)
            }
            18 -> {
                val holder = target as ComponentHolder
                val sdkInt = Platform.sdkInt
                val engine = (holder.secondary as PlayerHolder).engine
                val collector = engine.collector
                val eventTime = collector.createEventTime()
                collector.sendEvent(eventTime, 1017, FormatEventTask(eventTime, argument as TrackFormat?, extra as DecoderEvaluation?, 0))
            }
            19 -> {
                val emojiLoadRunnable = target as FontLoader
                val futureCompletionListener = argument as com.bumptech.glide.f_2
                val threadPool = extra as ThreadPoolExecutor
                // Hands the thread pool to the metadata loader under its lock before starting the
                // load. The LoaderCallback gets the same pool and the completion listener.
                try {
                    val provider = com.bumptech.glide.e_2.z(emojiLoadRunnable.context) ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val metadataLoader = provider.b as FontMetadataLoader
                    synchronized(metadataLoader.lock) {
                        metadataLoader.executor = threadPool
                    }
                    (provider.b as MetadataLoader).load(LoaderCallback(futureCompletionListener, threadPool))
                } catch (t: Throwable) {
                    futureCompletionListener.N(t)
                    threadPool.shutdown()
                }
            }
            20 -> {
                val recorder = target as VideoRecorder
                val previousRequest = recorder.surfaceRequest
                // Only an earlier request that has not been serviced is told that no surface will
                // come. A serviced one is left alone.
                if (previousRequest != null && !previousRequest.isServiced) {
                    // A new SurfaceRequest arrived before the previous one was serviced.
                    previousRequest.willNotProvideSurface()
                }
                // Stores the new request and timebase on the recorder first, so updateSurface
                // reads the same pair the recorder now holds.
                recorder.surfaceRequest = argument as SurfaceRequest?
                recorder.timebase = extra as Timebase?
                recorder.updateSurface(recorder.surfaceRequest, recorder.timebase, true)
            }
            // A new encoder session is built only when the request is unserviced and the current
            // session cannot be kept. Every other path falls through to the warning at the end.
            21 -> {
                val sessionHandler = target as androidx.recyclerview.widget.q_2
                val surfaceRequest = argument as SurfaceRequest
                val serviced = surfaceRequest.isServiced
                val recorder = sessionHandler.g as VideoRecorder
                if (!serviced) {
                    val session = recorder.encoderSession
                    val sessionState = StateNames.ordinal(session.state)
                    // In states 1 and 3 a session already built for this request is kept.
                    val keepSession = when (sessionState) {
                        // States 0, 2 and 4 always get a new session. An ordinal above 4 throws
                        // IllegalStateException.
                        0, 2, 4 -> false
                        1, 3 -> session.surfaceRequest === surfaceRequest
                        else -> throw IllegalStateException("State " + StateNames.name(session.state) + " is not handled")
                    }
                    if (!keepSession) {
                        val newVideoEncoderSession = EncoderSession(
                                recorder.encoderFactory,
                                recorder.sequentialExecutor,
                                recorder.ioExecutor)
                        val streamInfo = VideoRecorder.latestValue(recorder.mediaSpec) as MediaSpecHolder
                        val workaroundSurfaceList = recorder.encoderSettings

                        val sessionFuture: PendingResult<*>
                        // A newly built session is expected in state 0. Any other state yields an
                        // immediately failed future instead of configuring the session.
                        if (StateNames.ordinal(newVideoEncoderSession.state) != 0) {
                            sessionFuture = Futures.immediateFailedFuture(
                                    IllegalStateException("configure() shouldn't be called in " +
                                        StateNames.name(newVideoEncoderSession.state)))
                        } else {
                            // Sets the session to state 2 and binds this request before creating
                            // its ready, released and source futures.
                            newVideoEncoderSession.state = 2
                            newVideoEncoderSession.surfaceRequest = surfaceRequest
                            Logger.d("VideoEncoderSession", "Create VideoEncoderSession: $newVideoEncoderSession")

                            // Configure the new request
                            newVideoEncoderSession.readyFuture = FutureAdapters.future(SessionCompleter(newVideoEncoderSession, 0))
                            newVideoEncoderSession.releasedFuture = FutureAdapters.future(SessionCompleter(newVideoEncoderSession, 1))
                            val sourceFuture = FutureAdapters.future(SessionResolver(newVideoEncoderSession, surfaceRequest, extra as Timebase?, workaroundSurfaceList, streamInfo, 2))
                            Futures.addCallback(sourceFuture, SessionCallback(newVideoEncoderSession, 7), newVideoEncoderSession.executor)
                            // The caller gets a view that does not pass cancellation on, so
                            // cancelling sessionFuture leaves the source future running.
                            sessionFuture = Futures.nonCancellationPropagating(sourceFuture)
                        }
                        // The new session is installed on the recorder even when sessionFuture has
                        // already failed.
                        recorder.encoderSession = newVideoEncoderSession

                        // ConfigureCallback handles both outcomes of sessionFuture on the
                        // recorder's sequential executor, and the return skips the warning below.
                        Futures.addCallback(
                                sessionFuture, ConfigureCallback(1, sessionHandler, newVideoEncoderSession), recorder.sequentialExecutor)
                        return
                    }
                }
                // The request was already serviced or the current session already uses it.
                Logger.w("Recorder", "Ignore the SurfaceRequest " + surfaceRequest + " isServiced: " + surfaceRequest.isServiced +
                    " VideoEncoderSession: " + recorder.encoderSession + " has been configured with a persistent in-progress recording.")
            }
            22 -> {
                // Must run on the main thread. It sets the flag in target to true and then removes
                // the capture callback in extra from the builder.
                StateChecks.checkState(Threads.isMainThread(), "Surface update cancellation should only occur on main thread.")
                (target as AtomicBoolean).set(true)
                (argument as SessionConfig.Builder).removeCameraCaptureCallback(extra as CameraCaptureCallback)
            }
            23 -> (target as EncodeListener).onError(EncoderException(argument as String?, extra as Throwable?))
            24 -> {
                val encoder = target as MediaEncoder
                val returnedBuffers = argument as List<*>
                val onStopped = extra as Runnable?
                if (encoder.state != 8) {
                    if (!returnedBuffers.isEmpty()) {
                        Logger.d(encoder.tag, "encoded data and input buffers are returned")
                    }
                    if (encoder.input is SurfaceFeed && !encoder.skipFlush
                            && QuirkRegistry.quirks.get(StopCodecAfterSurfaceRemovalCrashMediaServerQuirk::class.java) == null) {
                        encoder.codec.flush()
                        encoder.flushed = true
                    } else {
                        encoder.codec.stop()
                    }
                }
                // The stop callback runs whether or not the codec was touched above.
                onStopped?.run()
                // The state is read after onStopped runs, so any state change made by that
                // callback decides which branch follows.
                val state = encoder.state
                // State 7 releases the encoder outright. Otherwise buffers are reset only when no
                // flush happened, and the state becomes 1.
                if (state == 7) {
                    encoder.releaseNow()
                } else {
                    if (!encoder.flushed) {
                        encoder.resetBuffers()
                    }
                    encoder.changeState(1)
                    // Coming from state 5 or 6, a StopTask is queued with the current time. State
                    // 6 also starts the pending work.
                    if (state == 5 || state == 6) {
                        val stopTimeUs = Clock.nowMicros()
                        encoder.executor.execute(StopTask(encoder, stopTimeUs, 1))
                        if (state == 6) {
                            encoder.startPending()
                        }
                    }
                }
            }
            25 -> {
                val observableState = target as ObservableState
                val observers = observableState.observers
                val observer = argument as Observable.Observer<*>
                val executor = extra as Executor
                // Registers the observer with its executor, then immediately posts the latest
                // value to it on that same executor.
                observers.put(observer, executor)
                val latest = observableState.latest
                executor.execute(ObserverNotifier(16, observer, latest))
            }
            else -> {
                // Posts a callback task unless the encoder is in state 8. A rejected post is
                // logged rather than thrown. A null callback raises NullPointerException, which
                // this catch does not handle.
                val executor = argument as Executor
                val callback = extra as EncodeListener
                val encoder = (target as InputHandle).encoder
                if (encoder.state != 8) {
                    try {
                        Objects.requireNonNull(callback)
                        executor.execute(CallbackTask(callback, 1))
                    } catch (e: RejectedExecutionException) {
                        Logger.e(encoder.tag, "Unable to post to the supplied executor.", e)
                    }
                }
            }
        }
    }
}
