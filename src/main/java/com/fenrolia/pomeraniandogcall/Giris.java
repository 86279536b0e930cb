/*
 * Acts as a splash screen. It starts loading an interstitial ad, and after 5000 ms it opens
 * MainActivity, shows the ad only if loading has finished by then, and finishes itself. Closing
 * the ad starts loading a fresh one.
 */
package com.fenrolia.pomeraniandogcall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Giris extends AppCompatActivity {

    private InterstitialAd mInterstitialAd;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giris);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        requestNewInterstitial();
        // The listener only acts on close, so attaching it after loadAd has started still catches
        // every close of this ad.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        // Splash delay before opening the main screen
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                startActivity(intent);
                // If the ad has not loaded within the 5 seconds, this screen skips it and never
                // shows it later.
                if(mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }
                finish();

            }
        },5000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null token removes every pending callback on this handler, so leaving the splash
        // early cancels the delayed launch of MainActivity.
        handler.removeCallbacksAndMessages(null);
    }


    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

}
