/*
 * Runs the main menu. On creation it checks camera and overlay permissions and starts loading an
 * interstitial ad, which reloads after each close. The call and video buttons both open
 * BeklemeActivity, passing id 1 or 2 so that answering leads to CallActivity or CameraActivity.
 * Each of these buttons shows the ad on top if it has loaded. Other buttons open store pages, or
 * open the selfie camera when the device has a front camera.
 */
package com.fenrolia.pomeraniandogcall;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Request code for the selfie camera screen. onActivityResult only passes results on to super.
     */
    private static final int SELFIE_REQUEST = 0;
    private static final String TAG= MainActivity.class.getSimpleName();
    /**
     * Request code passed with the permission dialog. No result callback checks it here.
     */
    private final int REQUEST_ALL_PERMISSIONS = 3;

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        checkPermissions();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        requestNewInterstitial();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
    }

    public void callBtnEvent(View view) {
        Intent callIntent = new Intent(this, BeklemeActivity.class);
        // 1 tells BeklemeActivity that answering opens the voice call screen.
        callIntent.putExtra("id",1);
        startActivity(callIntent);
        // The ad is shown after the next screen has started, so it covers that screen. If the ad
        // has not loaded, it is skipped.
        if(mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
        }

    }
    public void videoBtnEvent(View view) {
        Intent videoIntent = new Intent(this,BeklemeActivity.class);
        // 2 tells BeklemeActivity that answering opens CameraActivity.
        videoIntent.putExtra("id",2);
        startActivity(videoIntent);
        if(mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
        }

    }
    public void moreBtn(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://play.google.com/store/apps/developer?id=ExampleDeveloper"));
        startActivity(intent);
    }

    public void rateBtn(View view) {
        Uri uri = Uri.parse("market://details?id=com.fenrolia.pomeraniandogcall");
        Intent iGoogle = new Intent(Intent.ACTION_VIEW,uri);
        // NO_HISTORY keeps the store activity out of the back stack once the user leaves it.
        // NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        iGoogle.addFlags(flags);
        startActivity(iGoogle);
    }

    public void launchSelfieCam(View view) {
        // The selfie screen opens only when a front camera exists. Otherwise the tap only writes a
        // log line.
        int camID = getFrontCameraId();
        Log.i(TAG,"Camera ID: "+camID);
        if(camID != -1){
            Intent intent = new Intent();
            intent.setClass(this,CameraActivity.class);
            startActivityForResult(intent,SELFIE_REQUEST);
        }
    }

    /**
     * Scans camera indices from 0 and returns the first front-facing one. For example, with a back
     * camera at 0 and a front camera at 1, it returns 1. It returns -1 when there is no front
     * camera, including when the device has no cameras.
     */
    static int getFrontCameraId() {
        android.hardware.Camera.CameraInfo ci = new android.hardware.Camera.CameraInfo();
        for (int i = 0; i < android.hardware.Camera.getNumberOfCameras(); i++) {
            android.hardware.Camera.getCameraInfo(i, ci);
            if (ci.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) return i;
        }
        return -1; // No front-facing camera found
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void checkPermissions(){
        // Runtime checks only run above API 21. On Lollipop and earlier, nothing is requested.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
            int CameraPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            int DrawOverPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.SYSTEM_ALERT_WINDOW);
            List<String> permissionNeeded = new ArrayList<>();

            // If either permission is missing, both are requested together. The list is therefore
            // either empty or holds both permissions.
            if(CameraPermissionCheck != PackageManager.PERMISSION_GRANTED ||
                    DrawOverPermissionCheck != PackageManager.PERMISSION_GRANTED){
                permissionNeeded.add(Manifest.permission.CAMERA);
                permissionNeeded.add(Manifest.permission.SYSTEM_ALERT_WINDOW);
            }
            if(!permissionNeeded.isEmpty()){
                ActivityCompat.requestPermissions(this,
                        permissionNeeded.toArray(new String[permissionNeeded.size()]),
                        REQUEST_ALL_PERMISSIONS);
            }
        }
    }

    private void requestNewInterstitial(){
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
}
