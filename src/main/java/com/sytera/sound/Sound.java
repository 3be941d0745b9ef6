/*
 * Wraps Android audio for the game: a SoundPool for short effects and two MediaPlayers, one for an
 * idle sound and one for a background track. The constructor loads everything at the given volume.
 * Callers then play effects by the sample ids held in rev and fall, start or pause the music, and
 * call releaseSounds when they are done.
 */
package com.sytera.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.sytera.mentalmouse.R;

public class Sound {

    public enum sfx {
        FALL,
        REV;
    }

    private SoundPool sounds;
    private MediaPlayer bgm, idle;
    private boolean sound = false;

    public int rev, fall;

    private float volume = .5f;

    public Sound(Context context, float volume) {
        this.volume = volume;
        sound = true;

        // Up to five effects can play at once on the music stream. Each load returns the sample id
        // that is later passed to playSound.
        sounds = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        fall = sounds.load(context, R.raw.fall, 1);
        rev = sounds.load(context, R.raw.rev, 1);

        sounds.setVolume(fall, volume, volume);
        sounds.setVolume(rev, volume, volume);

        // MediaPlayer.create returns null when it cannot prepare the resource, which is why both
        // players are null-checked.
        idle = MediaPlayer.create(context, R.raw.idle);

        if (idle != null)
            idle.setVolume(volume, volume);

        bgm = MediaPlayer.create(context, R.raw.bgmusic1);

        if (bgm != null)
            bgm.setVolume(volume, volume);
    }

    public void playSound(int type) {
        if (sound) {
            try {
                // Plays at the stored volume on both channels, with priority 1, no repeat and
                // normal rate. Any failure is swallowed.
                sounds.play(type, volume, volume, 1, 0, 1);
            } catch (Exception e1) {
            }
        }
    }

    /**
     * Releases the SoundPool and both players.
     */
    public void releaseSounds() {
        try {
            sounds.release();
            if (idle != null)
                idle.release();
            bgm.release();
        } catch (Exception e) {
        }
    }

    public void playIdle() {
        if (sound && idle != null) {
            idle.start();
            idle.setLooping(true);
        }
    }

    public void playMusic() {
        if (sound)
            playMusic(bgm);
    }

    private void playMusic(MediaPlayer player) {
        if (player != null) {
            try {
                player.start();

                // Restart the music once it finishes
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        // Calls the public playMusic, which starts bgm again and reattaches this
                        // listener, so the track keeps looping while sound is on.
                        playMusic();
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    public final void pauseMusic() {
        if (sound) {
            if (bgm != null) {
                // Each player is paused only while it is playing, because MediaPlayer rejects
                // pause in other states.
                if (bgm.isPlaying()) {
                    try {
                        bgm.pause();
                    } catch (Exception e) {
                    }
                }
            }
            if (idle != null) {
                if (idle.isPlaying()) {
                    try {
                        idle.pause();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

}
