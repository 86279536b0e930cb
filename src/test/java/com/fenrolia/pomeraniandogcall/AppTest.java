/*
 * Robolectric tests drive the app the way a user would: start from the launcher intent, tap
 * buttons by id, and follow each intent the current activity started into the next activity. The
 * @Before method gives every test a default ringtone, a ring volume and media that can be opened.
 * Helpers advance the main looper past the splash screen's delay and fire the preview surface's
 * callbacks by hand. Cameras are registered in ShadowCamera before MainActivity is built, so
 * front-camera lookups see them.
 */
package com.fenrolia.pomeraniandogcall;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.SYSTEM_ALERT_WINDOW;
import static android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
import static android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Each job as the app runs it: from the launcher Giris, through the buttons' onClick. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Used both as the context for system services and, through its shadow, to grant permissions
     * before an activity asks for them.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    // The device's part: a default ringtone at ring volume, sounds the player can open.
    @Before
    public void device() {
        // The call tests assert that the ringtone plays, so the device is given a ring volume of 5
        // and a default ringtone uri.
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        RingtoneManager.setActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE,
                Uri.parse("content://media/internal/audio/media/1"));
        // Every data source reports a 1000 ms duration and no preparation delay, so the call
        // screen's player can prepare and play any sound it is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * Takes the next started intent and removes it from the queue, checks that it targets the
     * expected class, and then runs that activity through create, start and resume with the same
     * intent. If nothing was started, the intent is null and the test fails there.
     */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void click(Activity activity, int id) {
        // performClick returns true only when a listener handled the click, so this also proves
        // the button is wired.
        assertTrue(activity.findViewById(id).performClick());
    }

    private Giris launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms the manifest's launcher entry is Giris before starting it.
        assertEquals(Giris.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(Giris.class, launcher).setup().get();
    }

    private MainActivity main() {
        Giris giris = launch();
        // Five seconds of main-looper time is enough for Giris to start MainActivity, as
        // startShowsSplashThenMain checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        return next(giris, MainActivity.class).get();
    }

    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        // Registered cameras persist within the test, so a later addCamera adds to the ones
        // already present.
        ShadowCamera.addCameraInfo(id, info);
    }

    private static void surface(Activity activity, boolean created) {
        SurfaceView preview = activity.findViewById(R.id.preview);
        // Each callback registered on the preview's holder is called directly, which is how
        // CameraActivity's surface methods get run here.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            if (created) callback.surfaceCreated(preview.getHolder());
            else callback.surfaceDestroyed(preview.getHolder());
        }
    }

    @Test
    public void startShowsSplashThenMain() {
        Giris giris = launch();
        // Nothing may start until the delay runs out.
        assertNull(shadowOf(giris).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        next(giris, MainActivity.class);
        assertTrue(giris.isFinishing());
    }

    @Test
    public void mainAsksBothPermissionsWhenEitherIsMissing() {
        // Only CAMERA is granted, yet both permissions must be requested. Once both are granted, a
        // fresh MainActivity requests nothing.
        shadowOf(app).grantPermissions(CAMERA);
        String[] both = {CAMERA, SYSTEM_ALERT_WINDOW};
        assertArrayEquals(both, shadowOf(main()).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(both);
        assertNull(shadowOf(main()).getLastRequestedPermission());
    }

    @Test
    public void voiceCallRingsThenTimesAndLoopsSound() {
        MainActivity main = main();
        click(main, R.id.call);
        BeklemeActivity bekleme = next(main, BeklemeActivity.class).get();
        assertTrue(bekleme.defaultRingtone.isPlaying());
        click(bekleme, R.id.accept);
        assertFalse(bekleme.defaultRingtone.isPlaying());

        CallActivity call = next(bekleme, CallActivity.class).get();
        MediaPlayer player = call.player;
        assertTrue(player.isPlaying() && player.isLooping());
        // Chronometer has no public getter for whether it is running, so its private field is read
        // by reflection.
        assertTrue(ReflectionHelpers.<Boolean>getField(call.chronometer, "mStarted"));
        click(call, R.id.end);
        assertFalse(ReflectionHelpers.<Boolean>getField(call.chronometer, "mStarted"));
        // END is the state a player reaches once it has been released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        next(call, MainActivity.class);
        assertTrue(call.isFinishing());
        // Left by Back, not the end button: the player is released too.
        call = Robolectric.buildActivity(CallActivity.class).setup().pause().stop().destroy().get();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(call.player).getState());
    }

    @Test
    public void denyOrLeavingStopsTheRinging() {
        MainActivity main = main();
        click(main, R.id.call);
        BeklemeActivity bekleme = next(main, BeklemeActivity.class).get();
        click(bekleme, R.id.deny);
        assertFalse(bekleme.defaultRingtone.isPlaying());
        next(bekleme, MainActivity.class);

        click(main, R.id.call);
        ActivityController<BeklemeActivity> ringing = next(main, BeklemeActivity.class);
        // Leaving the ringing screen without answering must also silence the ringtone.
        ringing.pause().stop();
        assertFalse(ringing.get().defaultRingtone.isPlaying());
    }

    @Test
    public void storeButtonsOpenDeveloperAndRatePages() {
        MainActivity main = main();
        click(main, R.id.more);
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("http://play.google.com/store/apps/developer?id=ExampleDeveloper", more.getDataString());
        click(main, R.id.rate);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.fenrolia.pomeraniandogcall", rate.getDataString());
        // The flags must match this exact set; an extra or a missing flag fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT, rate.getFlags());
    }

    @Test
    public void videoCallEndsOnFrontCameraAndBack() {
        // The back camera gets id 0 and the front camera id 1, so the lookup must skip id 0 to
        // pass.
        addCamera(0, CAMERA_FACING_BACK);
        addCamera(1, CAMERA_FACING_FRONT);
        MainActivity main = main();
        click(main, R.id.video);
        BeklemeActivity bekleme = next(main, BeklemeActivity.class).get();
        click(bekleme, R.id.accept);
        CameraActivity screen = next(bekleme, CameraActivity.class).get();

        surface(screen, true);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        Camera camera = screen.camera;
        assertTrue(shadowOf(camera).isPreviewing());
        click(screen, R.id.end);
        next(screen, MainActivity.class);
        // The end click only finishes the activity; the camera is released once the surface is
        // destroyed.
        surface(screen, false);
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void selfieOpensCameraScreenOnlyWithFrontCamera() {
        shadowOf(app).grantPermissions(CAMERA, SYSTEM_ALERT_WINDOW);
        addCamera(0, CAMERA_FACING_BACK);
        MainActivity main = main();
        click(main, R.id.selfie);
        // With only a back camera, selfie starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        // The same state reaches CameraActivity directly, and it leaves camera null instead of
        // opening a camera.
        CameraActivity noPreview = Robolectric.setupActivity(CameraActivity.class);
        surface(noPreview, true);
        assertNull(noPreview.camera);

        addCamera(1, CAMERA_FACING_FRONT);
        click(main, R.id.selfie);
        // The peek leaves the intent queued, so next() can still consume it. Request code 0 shows
        // it was started for a result.
        assertEquals(0, shadowOf(main).peekNextStartedActivityForResult().requestCode);
        next(main, CameraActivity.class);
    }
}
