/*
 * Lets one object stand in for many single-method callbacks from image loading, HTTP, navigation,
 * in-app messaging, Gson, consent and media code. Each override casts the stored target to the
 * type that callback needs and forwards to it, so a delegate built with the wrong target type
 * fails with ClassCastException only when the callback fires. Only accept and construct read kind;
 * the other overrides ignore it.
 */
package app.dispatch3

import app.savedstate.ConsentSettings
import app.savedstate.MediaItem

import app.collect.PurposeRepository
import app.collect.ConsentPurpose

import app.numeric.MathUtil

import app.mediasource.MediaSource
import app.mediasource.MediaSourceCreator
import app.mediasource.MediaSourceFactory

import app.campaigns.CampaignFetchResponse

import android.view.MenuItem

import androidx.concurrent.futures.CallbackToFutureAdapter

import coil.EventListener
import coil.ImageLoader
import coil.request.ImageRequest

import com.valbeto.screambox.player.playerComponent.CustomPlayerComponent
import com.valbeto.screambox.view.activity.MainActivity
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.inappmessaging.internal.AnalyticsEventsManager
import com.google.firebase.inappmessaging.internal.ProxyAnalyticsConnector
import com.google.firebase.inappmessaging.internal.TestDeviceHelper
import com.google.firebase.inappmessaging.model.TriggeredInAppMessage
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.gson.internal.ConstructorConstructor
import com.google.gson.internal.ObjectConstructor
import com.lansano.otpublishers.headless.Public.uiutils.OTVendorUtils

import app.consent.ConsentOptions
import app.consent.PurposeListFactory

import java.lang.reflect.Constructor

import app.extractor.SeekPositionMapper
import app.extractor.StreamInfo

import okhttp3.Call
import okhttp3.internal._UtilJvmKt

import app.navigation.NavItemSelectedListener

// Shared delegate; `kind` selects the behaviour of the methods that serve several targets.
class MultiTypeDelegate(
    val target: Any,
    val kind: Int,
) : EventListener.Factory, MediaSourceCreator, NavItemSelectedListener, app.reactive.ValueConsumer, Deferred.DeferredHandler<Any?>, ObjectConstructor<Any?>, OTVendorUtils.ItemListener, PurposeListFactory, okhttp3.EventListener.Factory, SeekPositionMapper, CallbackToFutureAdapter.Resolver<Any?> {
    override fun create(request: ImageRequest): EventListener = ImageLoader.Builder.d(target as EventListener, request)

    override fun create(call: Call): okhttp3.EventListener = _UtilJvmKt.b(target as okhttp3.EventListener, call)

    override fun onNavItemSelected(item: MenuItem): Boolean = MainActivity.onNavItemSelected(target as MainActivity, item)

    /**
     * Kind 4 forwards a triggered message, kind 5 updates contextual triggers, and every other
     * kind goes to the test-device campaign check; value must match the type each branch casts it
     * to.
     */
    override fun accept(value: Any) {
        when (kind) {
            4 -> FirebaseInAppMessaging.a(target as FirebaseInAppMessaging, value as TriggeredInAppMessage)
            5 -> (target as AnalyticsEventsManager).updateContextualTriggers(value as CampaignFetchResponse)
            else -> (target as TestDeviceHelper).processCampaignFetch(value as CampaignFetchResponse)
        }
    }

    /**
     * Hands the work to the fetcher owner's executor together with the completer, so the future
     * completes only when that runnable resolves it; the returned string serves only as the
     * future's debug label.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        val reader = target as app.fetch.DataFetcher
        reader.owner.executor.execute(app.tasks.DispatchRunnable(15, reader, completer))
        return "fetchData"
    }

    override fun construct(): Any? = when (kind) {
        8 -> ConstructorConstructor.s(target as Constructor<*>)
        else -> ConstructorConstructor.e(target as Class<*>)
    }

    /**
     * indices must hold at least settings.length entries or the loop throws; when settings.length
     * is zero the target is never cast and an empty built result comes back.
     */
    override fun buildPurposes(groupId: Int, settings: ConsentSettings, indices: IntArray): ConsentPurpose {
        val builder = PurposeRepository.newBuilder()
        for (index in 0 until settings.length) {
            val status = indices[index]
            val config = target as ConsentOptions
            builder.add(app.consent.PurposeItem(groupId, settings, index, config, status))
        }
        return builder.build()
    }

    /**
     * Scales position by the sample rate over one million and clamps to the last sample index; for
     * example 2,000,000 at 44,100 gives 88,200, which is kept unless totalSamples is 88,200 or
     * less, in which case totalSamples minus one is returned.
     */
    override fun clampPosition(position: Long): Long {
        val window = target as StreamInfo
        val positionUs = position * window.sampleRate / 1000000L
        return MathUtil.clamp(positionUs, 0L, window.totalSamples - 1L)
    }

    override fun handle(provider: Provider<Any?>) {
        ProxyAnalyticsConnector.a(target as ProxyAnalyticsConnector, provider)
    }

    override fun createMediaSource(item: MediaItem): MediaSource = CustomPlayerComponent.resolveMediaSource(target as MediaSourceFactory, item)

    /**
     * Writes selected into j only when the value returned for i_2 equals vendorMode; clicks for
     * any other mode change nothing.
     */
    override fun onItemClick(vendorMode: String, selected: Boolean) {
        val viewModel = target as com.lansano.otpublishers.headless.UI.viewmodel.e_2
        if (com.bumptech.glide.f_2.b(viewModel.i_2) == vendorMode) {
            viewModel.j.value = selected
        }
    }
}
