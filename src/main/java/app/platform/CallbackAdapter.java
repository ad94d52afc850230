/*
 * Routes many unrelated callbacks through one class: each instance pairs an integer kind with a
 * target, and every interface method switches on kind to decide how to cast target and what to do
 * with it. The branches cover subtitle cue encoding, player listener fan-out, playback statistics,
 * caption and SEI reading, barcode frame analysis, image reader handling, attaching future
 * completers during camera shutdown, and an APK install handler. A kind only has meaning inside
 * the method it is used with. Any unmatched kind reaches the default branch, which casts target to
 * that branch's type.
 */
package app.platform;

import camera.CameraRuntime;
import camera.CameraTask;
import camera.FrameInfo;
import camera.FrameProxy;
import camera.ImagePipeline;
import camera.RotationTracker;

import player.MediaInfo;
import player.PlaybackInfo;
import player.PlayerListener;
import player.TrackInfo;
import player.VideoDimensions;

import text.TextGroup;

import subtitles.EncodedSample;
import subtitles.SubtitleBuffer;
import subtitles.TimedCues;

import mediautil.ListenerEvent;
import mediautil.ParsableBytes;
import mediautil.SampleConsumer;

import functional.ValueConsumer;

import imaging.CameraHandle;
import imaging.CameraRegistry;
import imaging.ImageAvailableListener;
import imaging.ImageReaderHandle;

import decoding.FrameCounters;
import decoding.StateUpdate;

import stats.EventContext;
import stats.PlaybackStats;

import extractor.SeiProcessor;

import futureimpl.SettableResult;
import futureimpl.SurfaceOutputHandle;

import support.BitmapTransforms;
import support.DirectExecutors;
import support.FutureFactory;
import support.ImageConversions;
import support.LogGate;
import support.Logger;

import scanner.ErrorSink;
import scanner.ResultCallback;
import scanner.ScanCompleteHandler;
import scanner.ScanController;
import scanner.ScanFailureHandler;
import scanner.ScanSuccessHandler;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.Image;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import loading.LoadDetails;

import tasks.SuccessListener;
import tasks.TaskExecutorHolder;
import tasks.TaskImpl;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.common.InputImage;

import futures.FutureCompleter;
import futures.FutureResolver;

import immutables.CueCollector;
import immutables.FrozenList;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kg.sanarip.pitak.MainActivity;

import handlers.MethodHandler;

import channel.MethodInvocation;

import results.MethodResult;

import runtime.Checks;
import runtime.ValueHolder;

import scanconfig.ScanMode;

import threads.MainThreadExecutor;

import concurrent.ListenableResult;

import futureutil.FuturePropagation;
import futureutil.ImmediateResults;

import captions.CaptionReader;

import runnables.DispatchRunnable;

import capture.CaptureStage;

import loadinfo.LoadEventInfo;

import cueencoding.CueEncoder;

// Multi-purpose callback; kind selects what each callback does with target.
public final class CallbackAdapter implements MethodHandler, FutureResolver, ImageAvailableListener, ListenerEvent, SampleConsumer, ValueConsumer, SuccessListener {

    /**
     * Selects the branch in each callback; for example 27 selects the scan-success path in
     * onSuccess and 4 selects the cue-encoding path in accept.
     */
    public final int kind;

    /**
     * The object each branch acts on; in dispatch it is the fixed payload, and the listener
     * argument is the object that receives it.
     */
    public final Object target;

    public CallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onSuccess(Object result) {
        // Kind 27 is the wrapper analyzeImage builds around a ScanSuccessHandler; every other kind
        // treats target as a ResultCallback.
        Object target = this.target;
        switch (this.kind) {
            case 27:
                ((ScanSuccessHandler) target).handle(result);
                return;
            default:
                ((ResultCallback) target).deliver(result);
                return;
        }
    }

    @Override
    public void accept(Object value) {
        Object target = this.target;
        switch (this.kind) {
            case 4:
                SubtitleBuffer buffer = (SubtitleBuffer) target;
                TimedCues timedCues = (TimedCues) value;
                long startTimeUs = timedCues.startTimeUs;
                FrozenList cues = timedCues.cues;
                // The duration and cue list are encoded together into bytes, and the start time
                // travels separately in the sample.
                byte[] encoded = CueEncoder.encode(timedCues.durationUs, cues);
                EncodedSample sample = new EncodedSample(startTimeUs, encoded);
                // The sample is always kept in the buffer, even when the threshold check below
                // holds it back from output.
                buffer.samples.add(sample);
                long outputStartTimeUs = buffer.outputStartTimeUs;
                // -9223372036854775807L means no start threshold is set
                if (outputStartTimeUs == -9223372036854775807L || timedCues.endTimeUs >= outputStartTimeUs) {
                    // Example: with outputStartTimeUs 5000000, cues ending at 4000000 are stored
                    // but not output, and cues ending exactly at 5000000 are output because the
                    // test is >=.
                    buffer.output(sample);
                }
                return;
            default:
                ((CueCollector) target).collect((TimedCues) value);
                return;
        }
    }

    @Override
    public void dispatch(Object listener) {
        Object target = this.target;
        // Kinds 9 to 14 notify a PlayerListener; kinds 16 to 18 update a PlaybackStats; every
        // other kind only null-checks the listener.
        switch (this.kind) {
            case 9:
                ((PlayerListener) listener).onMediaInfoChanged((MediaInfo) target);
                return;
            case 10:
                ((PlayerListener) listener).onPlaybackInfoChanged((PlaybackInfo) target);
                return;
            case 11:
                ((PlayerListener) listener).onTextGroup((TextGroup) target);
                return;
            case 12:
                ((PlayerListener) listener).onMediaInfoChanged(((StateUpdate) target).state.mediaInfo);
                return;
            case 13:
                ((PlayerListener) listener).onTrackInfoChanged((TrackInfo) target);
                return;
            case 14:
                ((PlayerListener) listener).onEntries((List) target);
                return;
            case 16:
                ((PlaybackStats) listener).videoDimensions = (VideoDimensions) target;
                return;
            case 17:
                FrameCounters counters = (FrameCounters) target;
                PlaybackStats stats = (PlaybackStats) listener;
                // Dropped and skipped counts accumulate across dispatches rather than replace
                // earlier totals.
                stats.droppedFrames += counters.dropped;
                stats.skippedFrames += counters.skipped;
                return;
            case 18:
                LoadEventInfo loadEventInfo = (LoadEventInfo) target;
                PlaybackStats loadStats = (PlaybackStats) listener;
                // Only the data type of the load is recorded.
                loadStats.loadType = loadEventInfo.dataType;
                return;
            default:
                ((PlaybackStats) listener).getClass();
                return;
        }
    }

    @Override
    public void consume(long timeUs, ParsableBytes data) {
        Object target = this.target;
        switch (this.kind) {
            case 22:
                // Both kinds write into the same processor outputs and differ only in which reader
                // parses the payload.
                CaptionReader.consumeCaptions(timeUs, data, ((SeiProcessor) target).outputs);
                return;
            default:
                CaptionReader.consumeSei(timeUs, data, ((SeiProcessor) target).outputs);
                return;
        }
    }

    public void analyzeImage(FrameProxy frame) {
        switch (this.kind) {
            case 2:
                ((CallbackAdapter) this.target).analyzeImage(frame);
                return;
            default:
                FrameInfo frameInfo = frame.imageInfo;
                ScanController controller = (ScanController) this.target;
                Image image = frame.delegate.getImage();
                // A frame with no underlying Image skips all scanning and is closed at the end.
                if (image != null) {
                    ScanMode scanMode = controller.scanMode;
                    ErrorSink errorSink = controller.errorSink;
                    // In NORMAL mode, frames that arrive while throttled are closed and dropped
                    // without scanning.
                    if (scanMode == ScanMode.NORMAL && controller.throttled) {
                        frame.close();
                        return;
                    }
                    if (scanMode == ScanMode.NORMAL) {
                        // throttled is set before this frame is scanned, so later frames stop at
                        // the check above; a DispatchRunnable holding the controller is posted to
                        // the main looper after throttleDelayMs.
                        controller.throttled = true;
                        new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable(23, controller), controller.throttleDelayMs);
                    }
                    // Both holders are shared by every release path below and by the three task
                    // listeners, so whichever path finishes releases the same frame and
                    // transformed bitmap.
                    ValueHolder bitmapHolder = new ValueHolder();
                    AtomicBoolean released = new AtomicBoolean(false);
                    InputImage inputImage;
                    try {
                        // In bitmap mode the intermediate bitmap is recycled in finally even if
                        // the transform throws, and only the transformed bitmap is kept in the
                        // holder.
                        if (controller.processBitmap) {
                            Bitmap bitmap = ImageConversions.toBitmap(frame);
                            try {
                                bitmapHolder.value = BitmapTransforms.transform(bitmap);
                            } finally {
                                bitmap.recycle();
                            }
                            inputImage = InputImage.fromBitmap((Bitmap) bitmapHolder.value, frameInfo.rotationDegrees());
                        } else {
                            inputImage = (InputImage) controller.imageConverter.convert(image, frameInfo.rotationDegrees());
                        }
                    } catch (Exception e) {
                        // A conversion failure releases resources and reports the localized
                        // message, or toString() when there is none.
                        ScanController.release(released, bitmapHolder, frame);
                        String localizedMessage = e.getLocalizedMessage();
                        errorSink.report(localizedMessage == null ? e.toString() : localizedMessage);
                        return;
                    }
                    Checks.checkNotNull(inputImage);
                    BarcodeScanner barcodeScanner = controller.barcodeScanner;
                    // With no scanner, resources are released and nothing is reported.
                    if (barcodeScanner == null) {
                        ScanController.release(released, bitmapHolder, frame);
                        return;
                    }
                    try {
                        TaskImpl task = (TaskImpl) barcodeScanner.process(inputImage);
                        ScanSuccessHandler successHandler = new ScanSuccessHandler(controller, frame, inputImage, released, bitmapHolder);
                        // The success handler is wrapped in a kind-27 adapter so that onSuccess
                        // routes the result to it.
                        CallbackAdapter onSuccess = new CallbackAdapter(27, successHandler);
                        MainThreadExecutor executor = TaskExecutorHolder.mainExecutor;
                        // All three listeners run on the main executor; after this point the frame
                        // is released by the listeners, not by this method.
                        task.addSuccessListener(executor, onSuccess);
                        task.addFailureListener(executor, new ScanFailureHandler(released, bitmapHolder, controller, frame));
                        task.addCompleteListener(executor, new ScanCompleteHandler(released, bitmapHolder, frame));
                        return;
                    } catch (Exception e) {
                        // If process or listener registration throws, resources are released here
                        // and the error is reported.
                        ScanController.release(released, bitmapHolder, frame);
                        String localizedMessage = e.getLocalizedMessage();
                        errorSink.report(localizedMessage == null ? e.toString() : localizedMessage);
                        return;
                    }
                }
                frame.close();
                return;
        }
    }

    @Override
    public void onImageAvailable(ImageReaderHandle reader) {
        Object target = this.target;
        switch (this.kind) {
            case 3:
                ImagePipeline pipeline = (ImagePipeline) target;
                // The pending count is raised under the pipeline lock, but processing runs outside
                // it.
                synchronized (pipeline.lock) {
                    pipeline.pendingImages++;
                }
                pipeline.processImages(reader);
                return;
            default:
                ((CaptureStage) target).getClass();
                // Any other kind discards whatever image is acquired by closing it, and silently
                // swallows an IllegalStateException thrown while acquiring or logging.
                try {
                    AutoCloseable image = reader.acquireLatestImage();
                    Logger.debug("CaptureNode", "OnImageAvailableListener: mCurrentRequest ID = null, image.isNull = " + (image == null));
                    if (image != null) {
                        LogGate.check();
                        Logger.warn("CaptureNode", "Discarding ImageProxy which was inadvertently acquired: " + image);
                        try {
                            image.close();
                        } catch (Exception e) {
                            // close() may throw a checked exception, which is rethrown unchecked
                            // without wrapping.
                            throw sneakyThrow(e);
                        }
                    }
                } catch (IllegalStateException ignored) {
                }
                return;
        }
    }

    @Override
    public Object attachCompleter(FutureCompleter completer) {
        Object target = this.target;
        // Each branch stores or wires the completer and returns a label string describing the
        // future.
        switch (this.kind) {
            case 1:
                CameraRuntime cameraRuntime = (CameraRuntime) target;
                cameraRuntime.scheduler.shutdown();
                // Rotation tracking is torn down only if its provider was ever initialized; the
                // listener is disabled, the listeners cleared and rotation reset to -1 under the
                // tracker lock.
                if (cameraRuntime.rotationProvider.isInitialized()) {
                    RotationTracker tracker = cameraRuntime.rotationProvider.getValue();
                    synchronized (tracker.lock) {
                        tracker.orientationListener.disable();
                        tracker.listeners.clear();
                        tracker.rotation = -1;
                    }
                }
                CameraRegistry registry = cameraRuntime.repository;
                ListenableResult deinitFuture;
                synchronized (registry.lock) {
                    // With no cameras, an existing deinit future is reused, or an
                    // already-completed null result is used if there is none.
                    if (registry.cameras.isEmpty()) {
                        deinitFuture = registry.deinitFuture;
                        if (deinitFuture == null) {
                            deinitFuture = ImmediateResults.NULL_RESULT;
                        }
                    } else {
                        deinitFuture = registry.deinitFuture;
                        if (deinitFuture == null) {
                            // The deinit future is created only once; its kind-8 adapter stores
                            // the completer in the registry, so repeated shutdowns share one
                            // future.
                            deinitFuture = FutureFactory.create(new CallbackAdapter(8, registry));
                            registry.deinitFuture = deinitFuture;
                        }
                        // Cameras are added to releasing before their release calls start, and the
                        // map is cleared only after the loop finishes iterating its values.
                        registry.releasing.addAll(registry.cameras.values());
                        for (CameraHandle cameraHandle : registry.cameras.values()) {
                            cameraHandle.release().addListener(new CameraTask(16, registry, cameraHandle), DirectExecutors.direct());
                        }
                        registry.cameras.clear();
                    }
                }
                // Shutdown completes through CameraTask 1 on the runtime executor once the
                // registry's deinit future finishes.
                deinitFuture.addListener(new CameraTask(1, cameraRuntime, completer), cameraRuntime.executor);
                return "CameraX shutdownInternal";
            case 8:
                CameraRegistry cameraRegistry = (CameraRegistry) target;
                synchronized (cameraRegistry.lock) {
                    cameraRegistry.deinitCompleter = completer;
                }
                return "CameraRepository-deinit";
            case 21:
                ListenableResult future = (ListenableResult) target;
                // Passes false, and the label calls the result non-cancellation-propagating.
                FuturePropagation.propagate(false, future, completer, DirectExecutors.direct());
                return "nonCancellationPropagating[" + future + "]";
            case 24:
                SettableResult settable = (SettableResult) target;
                settable.completer = completer;
                return "SettableFuture hashCode: " + settable.hashCode();
            default:
                ((SurfaceOutputHandle) target).closeCompleter = completer;
                return "SurfaceOutputImpl close future complete";
        }
    }

    public void handleInstall(MethodInvocation call, MethodResult result) {
        Context context = (MainActivity) this.target;
        Checks.checkParameter("call", call);
        // Any method name other than install is answered with notImplemented.
        if (!Checks.areEqual(call.method, "install")) {
            result.notImplemented();
            return;
        }
        try {
            String path = (String) call.argument("path");
            // Canonicalizing resolves ".." and symlinks before the parent check; a null path
            // becomes an empty name and ends in the common rejection.
            File canonicalFile = new File(path == null ? "" : path).getCanonicalFile();
            File updatesDir = new File(context.getCacheDir(), "pitak-updates").getCanonicalFile();
            // The file must sit directly in the canonical updates cache folder, not in a subfolder
            // of it.
            if (Checks.areEqual(canonicalFile.getParentFile(), updatesDir)) {
                String name = canonicalFile.getName();
                // Only .apk files of at most 250 MiB are accepted
                if (name.endsWith(".apk") && canonicalFile.isFile() && canonicalFile.length() <= 262144000L) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    int flags = sdkInt >= Build.VERSION_CODES.P ? PackageManager.GET_SIGNING_CERTIFICATES : PackageManager.GET_SIGNATURES;
                    PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(canonicalFile.getPath(), flags);
                    if (packageArchiveInfo == null) {
                        throw new IllegalStateException("Invalid APK");
                    }
                    // The installed package is read with the same flags, so both certificate sets
                    // are built the same way.
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
                    Checks.checkNotNull(packageInfo);
                    Collection installedCertificates = MainActivity.signingCertificates(packageInfo);
                    // The APK must have the same package name and exactly the same signing
                    // certificate set, and an app with no certificates rejects every update.
                    if (!Checks.areEqual(packageArchiveInfo.packageName, context.getPackageName()) || installedCertificates.isEmpty() || !MainActivity.signingCertificates(packageArchiveInfo).equals(installedCertificates)) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    // The new version code must be strictly greater: installed 41 and APK 41 are
                    // rejected, while APK 42 passes; API 28+ compares long version codes.
                    if ((sdkInt >= Build.VERSION_CODES.P ? packageArchiveInfo.getLongVersionCode() : packageArchiveInfo.versionCode)
                            <= (sdkInt >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode)) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    if (sdkInt >= Build.VERSION_CODES.O && !context.getPackageManager().canRequestPackageInstalls()) {
                        // Without permission to install packages, the settings screen for this
                        // package is opened and the caller gets permission_required instead of an
                        // installer.
                        context.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName())));
                        result.success("permission_required");
                        return;
                    }
                    // The authority is the package name plus ".pitak_updates", and the intent
                    // grants the installer read access to the content URI.
                    Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".pitak_updates", canonicalFile);
                    context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(apkUri, "application/vnd.android.package-archive").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
                    result.success("installer_opened");
                    return;
                }
            }
            throw new IllegalArgumentException("Failed requirement.");
        } catch (Exception ignored) {
            // Every failure, whether a requirement, a lookup or an invalid APK, becomes the same
            // update_rejected error, so the caller cannot tell the causes apart.
            result.error("update_rejected", "Установщик не прошёл проверку или недоступен", null);
            return;
        }
    }

    public CallbackAdapter(EventContext eventContext, LoadDetails loadDetails, LoadEventInfo loadEventInfo, IOException error, boolean wasCanceled) {
        // Always kind 18, so dispatch copies loadEventInfo.dataType into PlaybackStats.loadType.
        this.kind = 18;
        this.target = loadEventInfo;
    }

    public CallbackAdapter(EventContext eventContext, Object target, int kind) {
        // The caller chooses the kind, so it must match the callback this adapter will serve.
        this.kind = kind;
        this.target = target;
    }

    public CallbackAdapter(EventContext eventContext, Object target, long timeMs) {
        // Kind 19 reaches dispatch's default branch, which only null-checks the listener.
        this.kind = 19;
        this.target = target;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception object is thrown
        // unchanged, whatever its type.
        throw (T) thrown;
    }
}
