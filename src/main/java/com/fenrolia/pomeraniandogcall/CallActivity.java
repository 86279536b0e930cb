/*
 * Simulates a call in progress. The chronometer counts elapsed time from screen start while the
 * bundled sound ses plays in a loop. quitCallEvent stops both and returns to MainActivity.
 */
package com.fenrolia.pomeraniandogcall;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Chronometer;

import androidx.appcompat.app.AppCompatActivity;

public class CallActivity extends AppCompatActivity {

    public MediaPlayer player;
    public Chronometer chronometer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);

        chronometer = findViewById(R.id.chronometer);
        chronometer.start();
        player = MediaPlayer.create(this,R.raw.ses);
        // Looping keeps the sound going until the user hangs up or the screen is destroyed.
        player.setLooping(true);
        player.start();
    }

    public void quitCallEvent(View view) {
        startActivity(new Intent(this, MainActivity.class));
        chronometer.stop();
        if(player.isPlaying()){
            player.stop();
        }
        // Released here, or in onDestroy when left by Back; unusable after this.
        player.release();
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }
}
