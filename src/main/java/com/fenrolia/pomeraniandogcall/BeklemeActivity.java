/*
 * Shows an incoming-call screen that plays the device's default ringtone until the user answers or
 * declines. The int extra "id" picks what answering opens: 1 opens CallActivity and 2 opens
 * CameraActivity. Every button path stops the ringtone before finishing, and onStop also stops it.
 */
package com.fenrolia.pomeraniandogcall;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class BeklemeActivity extends AppCompatActivity {
    Ringtone  defaultRingtone;
    int id;
    public MediaPlayer player;
    @Override
    protected void onStop() {
        super.onStop();
        // Stopping here keeps the ringtone from sounding on after the screen is hidden by Home,
        // Back or another activity.
        defaultRingtone.stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bekleme);
        // Defaults to 0 when the extra is absent.
        id = getIntent().getIntExtra("id",0);

        // Uses the ringtone the user set on the device, not a sound bundled with the app.
        Uri ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(
                getApplicationContext(),RingtoneManager.TYPE_RINGTONE);
        defaultRingtone = RingtoneManager.getRingtone(this, ringtoneUri);
        defaultRingtone.play();

    }

    public void acceptCallEvent(View view) {
        // With any other id, such as 0 from a missing extra, neither branch runs and the accept
        // button does nothing.
        if(id == 1){
            Intent intent = new Intent(this,CallActivity.class);
            startActivity(intent);
            defaultRingtone.stop();
            finish();
        }
        else if(id == 2){
            Intent intent = new Intent(this,CameraActivity.class);
            startActivity(intent);
            defaultRingtone.stop();
            finish();
        }
    }
    public void denyCall(View view) {
        startActivity(new Intent(this, MainActivity.class));
        defaultRingtone.stop();
        finish();
    }
}
