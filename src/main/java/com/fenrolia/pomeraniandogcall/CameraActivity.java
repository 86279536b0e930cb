/*
 * Shows a live preview from the front camera on the screen's SurfaceView. onCreate only registers
 * the activity as the surface callback. surfaceCreated opens the camera whose id
 * MainActivity.getFrontCameraId() returns and starts the preview on that holder. surfaceDestroyed
 * stops and releases it, so the camera field is shared by those two callbacks and is set only
 * while a surface exists.
 */
package com.fenrolia.pomeraniandogcall;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

/**
 * Front-camera screen: previews the camera MainActivity.getFrontCameraId() finds.
 */
public class CameraActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    private static final String TAG= CameraActivity.class.getSimpleName();
    /**
     * Stays null when no front camera is found, and surfaceDestroyed relies on that to skip the
     * release; it is public so tests can inspect it.
     */
    public Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        SurfaceView preview = findViewById(R.id.preview);
        preview.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        int camID = MainActivity.getFrontCameraId();
        // With no front camera there is no preview.
        if(camID == -1){
            return;
        }
        camera = Camera.open(camID);
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            // If the display cannot be attached, the camera stays open and is still released when
            // the surface is destroyed.
            Log.e(TAG,"Camera preview failed",e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if(camera != null){
            camera.stopPreview();
            camera.release();
            // Clearing the field keeps a later surfaceDestroyed from releasing the same camera
            // twice.
            camera = null;
        }
    }

    /**
     * Bound to the end button; finishing this screen destroys its surface, which is what releases
     * the camera.
     */
    public void quitCameraEvent(View view) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
