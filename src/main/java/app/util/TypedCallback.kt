/*
 * Implements many unrelated callback interfaces in one class and forwards each call to code bound
 * through the untyped primary and secondary values, casting them to the types that call expects.
 * Where one interface method serves several cases, kind picks the branch, and any kind not listed
 * falls to that method's else branch. The database branch loads a batch of events for a transport
 * context, tops it up from other priorities and then attaches metadata read with one IN query. The
 * track branch computes a pixel cap from the viewport before building per-format infos.
 */
package app.util

import app.savedstate.FlagSet
import app.savedstate.Format
import app.savedstate.MediaMetadata
import app.savedstate.Metadata
import app.savedstate.PlaybackParameters
import app.savedstate.Player
import app.savedstate.PlayerCommands
import app.savedstate.TrackGroup
import app.savedstate.TrackSelectionParameters
import app.savedstate.Tracks
import app.savedstate.VideoSize

import handlers.CompletionHandler

import collect.ImmutableList
import collect.Lists

import android.app.Activity
import android.database.sqlite.SQLiteDatabase
import android.graphics.Point
import android.view.MenuItem

import androidx.camera.camera2.interop.CaptureRequestOptions
import androidx.camera.core.CameraX
import androidx.camera.core.impl.Config
import androidx.camera.core.impl.SessionConfig
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import androidx.camera.core.impl.utils.futures.AsyncFunction
import androidx.camera.core.streamsharing.VirtualCameraControl
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.navigation.ui.NavigationUI

import coroutines.DeferredResult
import coroutines.Job
import coroutines.JobSupport

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.valbeto.screambox.iap.BillingClientConfig
import com.valbeto.screambox.iap.`BillingClientConfig$subscribeProduct$1`
import com.google.android.material.navigation.NavigationView
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks
import com.google.firebase.inappmessaging.model.InAppMessage

import app.dispatch.SwitchRunnable

import analytics.AnalyticsCollector
import analytics.AnalyticsEvents
import analytics.AnalyticsListener
import analytics.EventTime
import datatransport.Priority
import eventdispatch.EventDispatcher
import extractor.Extractor
import extractor.ExtractorsFactory
import functions.Producer
import menu.MenuItemSelectedListener
import navigation.NavController
import persistence.EventStore
import persistence.MetadataEntry
import persistence.PersistedEvent
import persistence.StoreFunction
import playerutil.Consumer
import playerutil.IterationFinishedEvent
import playerutil.ListenerEvent
import playerutil.Util
import reporting.DropReason
import scheduling.Uploader
import source.MediaLoadData
import source.MediaPeriodId
import source.MediaSourceFactory
import source.MediaSourceListener
import source.UnknownSubtitlesExtractor
import subtitle.SubtitleExtractor
import synchronization.CriticalSection
import text.CueGroup
import trackselection.SelectorParameters
import trackselection.TextTrackInfo
import trackselection.TrackInfoFactory
import trackselection.VideoTrackInfo
import transport.TransportContext
import values.UnitValue
import videocapture.StreamUpdateCallback

import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Callback that implements several callback interfaces and forwards each call to code bound to
 * [primary] and [secondary]. Methods with more than one forwarding pick theirs by [kind].
 */
class TypedCallback(
	/** Selects the forwarding of the methods that have more than one. */
	@JvmField val kind: Int,
	@JvmField val primary: Any?,
	@JvmField val secondary: Any?
) : CallbackToFutureAdapter.Resolver<Any?>, ListenerEvent<Any?>, IterationFinishedEvent<Any?>,
	CriticalSection<Any?>, StoreFunction<Any?, Any?>, MenuItemSelectedListener, Config.OptionMatcher,
	AsyncFunction<Any?, Any?>, ExtractorsFactory, Consumer<Any?>, ProductDetailsResponseListener,
	FirebaseInAppMessagingDisplay, TrackInfoFactory<Any?> {

	/**
	 * Passes primary as the builder and secondary as a Config, with the matched option, and
	 * returns that call's result; a value of another type in either throws ClassCastException.
	 */
	override fun onOptionMatched(option: Config.Option<*>): Boolean {
		return CaptureRequestOptions.Builder.a(primary as CaptureRequestOptions.Builder, secondary as Config, option)
	}

	/**
	 * Passes primary as the NavController and secondary as the NavigationView along with the item,
	 * and returns that call's result.
	 */
	override fun onMenuItemSelected(item: MenuItem): Boolean {
		return NavigationUI.a((primary as NavController),(secondary as NavigationView),item)
	}

	/**
	 * CallbackToFutureAdapter uses the returned object to describe the future; kinds 0, 17 and 22
	 * have their own branches and every other kind takes the stream-update branch.
	 */
	override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
		when (kind){
			0 -> {
				// One flag object goes to both the cancellation listener and the task, so both
				// share the same state.
				val cancelled = AtomicBoolean(false)
				// The listener is registered before the task is submitted, so a cancel that
				// arrives while the task is still queued already reaches the listener.
				completer.addCancellationListener(FlagRunnable(cancelled, 1), DirectExecutor.INSTANCE)
				val task = CompleterRunnable(cancelled, completer, secondary as Producer<*>, 1)
				(primary as Executor).execute(task)
				return UnitValue.INSTANCE
			}
			// Passes primary as the provider and secondary as the CameraX instance along with the
			// completer, and returns that call's result.
			17-> return ProcessCameraProvider.c((primary as ProcessCameraProvider), (secondary as CameraX), completer)
			22 -> {
				// Primary is cast three ways: as the DeferredResult, as the Job given to the
				// handler and as the JobSupport that receives it; secondary is returned unchanged
				// as the description.
				val deferred = primary as DeferredResult<*>
				val handler = CompletionHandler(2, completer, deferred as Job)
				(deferred as JobSupport).addCompletionHandler(handler)
				return secondary
			}
			else -> {
				val builder = secondary as SessionConfig.Builder
				// The tag's value is the completer's hash, and the same hash appears in the
				// returned description; a hash of 255 gives
				// "androidx.camera.video.VideoCapture.streamUpdate[0xff]".
				builder.addTag("androidx.camera.video.VideoCapture.streamUpdate", completer.hashCode())
				val cancelled = AtomicBoolean(false)
				val s = StreamUpdateCallback(cancelled, completer, builder)
				// Cancellation is wired through the direct executor before the capture callback is
				// added to the builder.
				completer.addCancellationListener(SwitchRunnable(cancelled, builder, s, 22), CameraXExecutors.directExecutor())
				builder.addRepeatingCameraCaptureCallback(s)
				return String.format("%s[0x%x]", "androidx.camera.video.VideoCapture.streamUpdate", completer.hashCode())
			}
		}
	}

	/**
	 * Runs with the SQLiteDatabase as obj, primary as the EventStore and secondary as the
	 * requested TransportContext, and returns the loaded events with their metadata attached.
	 */
	override fun applyToDatabase(obj: Any?): Any? {
		val db: SQLiteDatabase = obj as SQLiteDatabase
		with((primary as EventStore)) {
			val events = loadEvents(db, (secondary as TransportContext), config.loadBatchSize)
			// If there aren't enough events of the requested priority, add events of the other priorities
			for (p in Priority.values()) {
				if (p != (secondary as TransportContext).priority) {
					// Room left in the batch: with a batch size of 200 and 150 events loaded, the
					// next priority is asked for 50, and a full batch ends the loop.
					val limit = config.loadBatchSize - events.size
					if (limit <= 0) {
						break
					}
					// The fallback context copies the backend name and extras and differs only in
					// priority.
					val fallback = TransportContext.builder()
					fallback.setBackendName((secondary as TransportContext).backendName)
					if (p == null) {
						throw NullPointerException("Null priority")
					}
					fallback.priority = p
					fallback.extras = (secondary as TransportContext).extras
					events.addAll(loadEvents(db, fallback.build(), limit))
				}
			}
			val eventIdToMetadata: MutableMap<Long, MutableSet<MetadataEntry>> = HashMap()
			// Builds a clause such as "event_id IN (3,7,9)" from the ids in list order, with
			// commas only between ids.
			val metadataQuery = StringBuilder("event_id IN (")
			for (i in events.indices) {
				metadataQuery.append(events[i].id)
				if (i < events.size - 1) {
					metadataQuery.append(',')
				}
			}
			metadataQuery.append(')')
			// use closes the cursor even when reading a row throws.
			db.query("event_metadata", arrayOf("event_id", "name", "value"), metadataQuery.toString(), null, null, null, null)
				.use { cursor ->
					while (cursor.moveToNext()) {
						val eventId = cursor.getLong(0)
						// Groups metadata rows by event id, creating each set on the first row
						// seen for that id.
						var metadata: MutableSet<MetadataEntry>? = eventIdToMetadata[eventId]
						if (metadata == null) {
							metadata = HashSet()
							eventIdToMetadata[eventId] = metadata
						}
						metadata.add(MetadataEntry(cursor.getString(1), cursor.getString(2)))
					}
				}
			// A list iterator lets each event be replaced in place, keeping batch order; events
			// with no metadata rows stay as loaded.
			val results = events.listIterator()
			while (results.hasNext()) {
				val event = results.next()
				if (!eventIdToMetadata.containsKey(event.id)) {
					continue
				}
				val event_id = event.id
				val eventBuilder = event.event.toBuilder()
				for (metadata in eventIdToMetadata[event_id]!!) {
					eventBuilder.addMetadata(metadata.name, metadata.value)
				}
				// The rebuilt event keeps its original id and transport context and carries the
				// added metadata.
				results.set(PersistedEvent(event.id, event.transportContext, eventBuilder.build()))
			}
			return events
		}
	}

	override fun execute(): Any? {
		// Kind 11 deletes events by id; every other kind records dropped events.
		when (kind) {
			11 -> {
				with(((primary as Uploader).eventStore as EventStore)){
					val ids = secondary as Iterable<Long>
					// An empty id collection skips the statement, so no DELETE is compiled.
					if (ids.iterator().hasNext()) {
						val query = "DELETE FROM events WHERE _id in " + EventStore.toIdList(ids)
						getDatabase().compileStatement(query).execute()
					}
					return null
				}
			}
			else -> {
				with((primary as Uploader)) {
					// Each entry pairs an event id string with an integer, which is widened to
					// Long and recorded as the drop count with the INVALID_PAYLOD reason.
					for ((eventIdStr, maxRetries) in (secondary as Map<String, Int>).entries) {
						(healthMetricsCounter as EventStore).recordDroppedEvent(maxRetries.toLong(), DropReason.INVALID_PAYLOD, eventIdStr)
					}
					return null
				}
			}
		}
	}

	/**
	 * Obj is the listener being notified; primary is always cast to EventTime and secondary to the
	 * payload that kind selects, with any unlisted kind treated as media metadata.
	 */
	override fun invoke(obj: Any?) {
		when (kind) {
			1 -> {
				((obj as AnalyticsListener).onPlaybackParametersChanged((primary as EventTime), secondary as PlaybackParameters))
			}
			2 -> {
				((obj as AnalyticsListener).onAvailableCommandsChanged((primary as EventTime), secondary as PlayerCommands))
			}
			4 -> {
				(obj as AnalyticsListener).onMetadata((primary as EventTime), secondary as Metadata)
			}
			// Kinds 5 and 7 reach two different onCues overloads, one taking a list and one a
			// CueGroup.
			5 -> {
				(obj as AnalyticsListener).onCues((primary as EventTime), secondary as List<Nothing>)
			}
			6 -> {
				(obj as AnalyticsListener).onTracksChanged((primary as EventTime), secondary as Tracks)
			}
			7 -> {
				(obj as AnalyticsListener).onCues((primary as EventTime), secondary as CueGroup)
			}
			8 -> {
				val listener = obj as AnalyticsListener
				val eventTime = primary as EventTime
				val size = secondary as VideoSize
				// Both overloads of onVideoSizeChanged are called: the VideoSize one, then the one
				// taking width, height, 0 and the pixel ratio.
				listener.onVideoSizeChanged(eventTime,size)
				listener.onVideoSizeChanged(eventTime, size.width, size.height, 0, size.pixelWidthHeightRatio)
			}
			9 -> {
				(obj as AnalyticsListener).onTrackSelectionParametersChanged((primary as EventTime), secondary as TrackSelectionParameters)
			}
			else -> {
				(obj as AnalyticsListener).onMediaMetadataChanged((primary as EventTime), secondary as MediaMetadata)
			}
		}
	}

	/**
	 * Kind 23 builds video infos limited by a pixel cap; every other kind builds text infos with
	 * primary as selector parameters and secondary as a String, each format taking its support
	 * value from supports by index.
	 */
	override fun createTrackInfos(rendererIndex: Int, trackGroup: TrackGroup, supports: IntArray): ImmutableList<Any?> {
		when(kind) {
			23 -> {
				// One renderer support value is read from secondary at rendererIndex and shared by
				// every format in the group.
				val rendererSupport = (secondary as IntArray)[rendererIndex]
				with((primary as SelectorParameters)) {
					// Int.MAX_VALUE means no cap; it stays so when either viewport side is
					// Int.MAX_VALUE or no format qualifies.
					var formatMaxPixels = Int.MAX_VALUE
					if (viewportWidth != Int.MAX_VALUE && viewportHeight != Int.MAX_VALUE) {
						for (k in 0 until trackGroup.length) {
							val format = trackGroup.formats[k]
							if (format.width > 0 && format.height > 0) {
								val maxDecodedWidth: Int
								val maxDecodedHeight: Int
								// Swap the viewport dimensions when its orientation may change and differs from the format's
								if (viewportOrientationMayChange && (format.width > format.height) != (viewportWidth > viewportHeight)) {
									maxDecodedWidth = viewportHeight
									maxDecodedHeight = viewportWidth
								} else {
									maxDecodedWidth = viewportWidth
									maxDecodedHeight = viewportHeight
								}
								// Fits the format's aspect ratio to the viewport, rounding up: a
								// 1920x1080 format in a 1280x720 viewport compares 1920*720 with
								// 1080*1280, which are equal, so the first branch gives 1280 by
								// ceil(1382400/1920) = 720.
								val maxVideoSize = if (format.width * maxDecodedHeight >= format.height * maxDecodedWidth) {
									val scaledHeight = Util.ceilDivide(format.height * maxDecodedWidth, format.width)
									Point(maxDecodedWidth, scaledHeight)
								} else {
									val scaledWidth = Util.ceilDivide(format.width * maxDecodedHeight, format.height)
									Point(scaledWidth, maxDecodedHeight)
								}
								val maxPixels = format.width * format.height
								// A format qualifies when both sides reach 98% of the fitted size,
								// truncated to Int, and the smallest qualifying pixel count
								// becomes the cap; in the example the thresholds are 1254 and 705,
								// so 1920x1080 sets the cap to 2073600.
								if (format.width >= (maxVideoSize.x * 0.98f).toInt() && format.height >= (maxVideoSize.y * 0.98f).toInt() && maxPixels < formatMaxPixels) {
									formatMaxPixels = maxPixels
								}
							}
						}
					}
					val formatSupports = Lists.builder<Any?>()
					for (k in 0 until trackGroup.length) {
						val pixelCount = trackGroup.formats[k].getPixelCount()
						// With no cap every format is within bounds; with a cap, a format whose
						// pixel count is -1 counts as outside it.
						val withinMaxPixels = formatMaxPixels == Int.MAX_VALUE || ((pixelCount != -1) && pixelCount <= formatMaxPixels)
						formatSupports.add(VideoTrackInfo(rendererIndex, trackGroup, k, this, supports[k], rendererSupport, withinMaxPixels))
					}
					return formatSupports.build()
				}
			}
			else -> {
				val infos = Lists.builder<Any?>()
				for (index in 0 until trackGroup.length) {
					val propIdx = supports[index]
					val info = TextTrackInfo(rendererIndex, trackGroup, index, primary as SelectorParameters?, propIdx, secondary as String?)
					infos.add(info)
				}
				return infos.build()
			}
		}
	}

	override fun onIterationFinished(obj: Any?, flags: FlagSet) {
		// Wraps the flags with the collector's event times and reports them to the listener with
		// secondary as the player.
		val b = AnalyticsEvents(flags, (primary as AnalyticsCollector).eventTimes)
		(obj as AnalyticsListener).onEvents(secondary as Player, b)
	}
	override fun accept(obj: Any?) {
		// Window index and media period id are read from the dispatcher at the moment of the call,
		// and secondary is passed as the load data.
		with(primary as EventDispatcher) {
			(obj as MediaSourceListener).notifyMediaLoadData(windowIndex, mediaPeriodId as MediaPeriodId, secondary as MediaLoadData)
		}
	}

	override fun displayMessage(
		inAppMessage: InAppMessage,
		callbacks: FirebaseInAppMessagingDisplayCallbacks
	) {
		// Passes primary as the display instance and secondary as the Activity, along with the
		// message and its callbacks.
		com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplay.a(
			primary as com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplay,
			secondary as Activity, inAppMessage, callbacks
		)
	}

	/**
	 * Always returns exactly one extractor: a SubtitleExtractor built by the factory's parser when
	 * it supports the format, otherwise an UnknownSubtitlesExtractor.
	 */
	override fun invoke(): Array<Extractor> {
		val q = primary as MediaSourceFactory
		val s = secondary as Format
		val extractor: Extractor = if( q.subtitleParserFactory.supportsFormat(s)) {
			SubtitleExtractor(q.subtitleParserFactory.create(s), s)
		}else{
			UnknownSubtitlesExtractor(s)
		}
		return arrayOf(extractor)
	}

	override fun apply(result: Any?): ListenableFuture<Any?> {
		val key = secondary as List<*>
		// The upstream result is cast to Void? and passed on with primary as the control and
		// secondary as a list.
		return VirtualCameraControl.a((primary as VirtualCameraControl), key, result as Void? )
	}

	override fun onProductDetailsResponse(
		res: BillingResult,
		products: List<ProductDetails>
	) {
		// Passes primary as a nullable String and secondary as the billing config, along with the
		// billing result and the product list.
		`BillingClientConfig$subscribeProduct$1`.onSubscriptionProductDetailsLoaded(primary as String?, secondary as BillingClientConfig, res, products)
	}
}
