/*
 * Bundles up to five untyped arguments and a kind code so that one class can act either as a
 * mapping step or as a CallbackToFutureAdapter resolver. The first constructor fixes kind 1, and
 * apply uses its fields: it casts them back and forwards them, with the mapped value, to
 * InAppMessageStreamManager.F. In attachCompleter, kind 0 hands a consent operation to an
 * executor. Every other kind configures a video encoder for a camera SurfaceRequest and links the
 * encoder's input surface to that request through a MultiTask callback. What each field means
 * depends on kind, so callers must put each argument in the slot that the matching branch reads.
 */
package app.util;

import android.view.Surface;

import androidx.camera.core.DynamicRange;
import androidx.camera.core.Logger;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.Timebase;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

import app.video.VideoEncoderSession;

public final class ConfigureTask implements CallbackToFutureAdapter.Resolver, app.rx.Mapper {
    /**
     * Selects the branch of attachCompleter: 0 runs the consent task, and any other value runs the
     * video encoder setup.
     */
    public final int kind;
    public final Object manager;
    public final Object source;
    public final Object label;
    public final Object config;
    public final Object extra;

    public ConfigureTask(InAppMessageStreamManager manager, String label, com.google.firebase.inappmessaging.internal.j_2 source, com.google.firebase.inappmessaging.internal.n_2 component, com.google.firebase.inappmessaging.a_2 bucket) {
        this.kind = 1;
        this.manager = manager;
        this.label = label;
        this.source = source;
        this.config = component;
        this.extra = bucket;
    }

    /**
     * General constructor. Each argument must go into the slot that the branch for kind expects,
     * because every read is an unchecked cast and a mismatch fails with ClassCastException only
     * when the task runs.
     */
    public ConfigureTask(Object manager, Object source, Object label, Object config, Object extra, int kind) {
        this.kind = kind;
        this.manager = manager;
        this.source = source;
        this.label = label;
        this.config = config;
        this.extra = extra;
    }

    /**
     * Used with the kind 1 constructor. The incoming value is cast to app.common.Element and
     * passed to InAppMessageStreamManager.F, together with the stored manager, label and three
     * stored objects, and F's result is returned unchanged.
     */
    @Override
    public Object apply(Object value) {
        app.common.Element imageProvider = (app.common.Element) value;
        InAppMessageStreamManager manager = (InAppMessageStreamManager) this.manager;
        com.google.firebase.inappmessaging.internal.j_2 source = (com.google.firebase.inappmessaging.internal.j_2) ((app.rx.Mapper) this.source);
        com.google.firebase.inappmessaging.internal.n_2 target = (com.google.firebase.inappmessaging.internal.n_2) ((app.rx.Mapper) this.config);
        com.google.firebase.inappmessaging.a_2 image = (com.google.firebase.inappmessaging.a_2) ((app.rx.Mapper) this.extra);
        return InAppMessageStreamManager.F(manager, (String) this.label, source, target, image, imageProvider);
    }

    /**
     * The returned object is only the debug tag of the future. The outcome is reported through the
     * completer, either directly here or later from the executor or the surface callback.
     */
    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (this.kind) {
            case 0: {
                // For kind 0, manager holds the executor, source the fragment, label the consent
                // string, config the click action and extra the lifecycle owner.
                app.callback.ClickAction callback = (app.callback.ClickAction) this.config;
                androidx.lifecycle.I_2 lifecycleOwner = (androidx.lifecycle.I_2) this.extra;
                TvConsentFragment fragment = (TvConsentFragment) this.source;
                String consentString = (String) this.label;
                // The completer is passed into OperationTask, so the future is settled by that
                // task on the executor, not here.
                OperationTask executable = new OperationTask(fragment, consentString, callback, lifecycleOwner, completer, 0);
                Executor executor = (Executor) this.manager;
                executor.execute(executable);
                return app.holder.ActivityHolder.INSTANCE;
            }
            default: {
                VideoEncoderSession videoEncoderSession = (VideoEncoderSession) this.manager;
                SurfaceRequest request = (SurfaceRequest) this.source;
                Timebase timebase = (Timebase) this.label;
                app.settings.VideoSettings baseConfig = (app.settings.VideoSettings) this.config;
                app.video.VideoOutputConfig videoOutputConfig = (app.video.VideoOutputConfig) this.extra;

                // Throws NullPointerException early if the session is missing.
                videoEncoderSession.getClass();
                // The dynamic range is read once and used both to resolve the base settings and to
                // build the encoder config, so both steps see the same value.
                DynamicRange dynamicRange = request.getDynamicRange();
                app.encoder.EncoderConfig encoderConfig = app.videoconfig.EncoderConfigs.create(
                        app.videoconfig.EncoderConfigs.resolve(videoOutputConfig, dynamicRange, baseConfig),
                        timebase,
                        videoOutputConfig.profile,
                        request.getResolution(),
                        dynamicRange,
                        request.getExpectedFrameRate());

                app.encoder.Encoder encoder;
                try {
                    com.google.gson.internal.c_2 encoderFactory = videoEncoderSession.encoderFactory;
                    Executor executor = videoEncoderSession.encoderExecutor;
                    encoderFactory.getClass();
                    // Building the encoder may throw EncoderException. On success the encoder is
                    // stored in the session, where the surface callback later hands it to the
                    // future.
                    encoder = new app.encoder.Encoder(executor, encoderConfig);
                    videoEncoderSession.encoder = encoder;
                } catch (app.encoder.EncoderException e) {
                    // A failure to build the encoder is logged and set on the completer, and the
                    // tag string is still returned because attachCompleter must return normally.
                    Logger.e("VideoEncoderSession", "Unable to initialize video encoder.", e);
                    completer.setException(e);
                    return "ConfigureVideoEncoderFuture " + videoEncoderSession;
                }

                app.encoder.EncoderInput encoderInput = encoder.input;
                // Only a surface-backed input can be handed to the SurfaceRequest, so any other
                // kind of input fails the future with an AssertionError.
                if (!(encoderInput instanceof app.encoder.SurfaceInput)) {
                    completer.setException(new AssertionError("The EncoderInput of video isn't a SurfaceInput."));
                    return "ConfigureVideoEncoderFuture " + videoEncoderSession;
                }

                represent(videoEncoderSession, completer, request, encoderInput);
                return "ConfigureVideoEncoderFuture " + videoEncoderSession;
            }
        }
    }

    /**
     * Registers a kind 10 MultiTask as the surface listener of the encoder input. The callback and
     * executor are installed, and the current surface is read, under the input's lock. A surface
     * that already exists is therefore seen here, and one produced later is delivered through the
     * new callback. Posting happens outside the lock, and if the executor rejects the task the
     * error is logged and not rethrown.
     */
    private void represent(VideoEncoderSession videoEncoderSession, CallbackToFutureAdapter.Completer completer, SurfaceRequest request, app.encoder.EncoderInput encoderInput) {
        app.encoder.SurfaceInput surfaceInput = (app.encoder.SurfaceInput) encoderInput;
        Executor executor = videoEncoderSession.executor;
        MultiTask multiTask = new MultiTask(videoEncoderSession, completer, request, 10);
        Surface surface = null;
        synchronized (surfaceInput.lock) {
            surfaceInput.callback = multiTask;
            executor.getClass();
            surfaceInput.callbackExecutor = executor;
            surface = surfaceInput.surface;
        }

        // A surface that already exists is handed over right away.
        if (surface != null) {
            try {
                executor.execute(new app.tasks.DispatchRunnable(21, multiTask, surface));
            } catch (RejectedExecutionException e) {
                Logger.e(surfaceInput.owner.tag, "Unable to post to the supplied executor.", e);
            }
        }
    }
}
