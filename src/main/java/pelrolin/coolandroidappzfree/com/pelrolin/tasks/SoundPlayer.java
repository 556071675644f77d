/*
 * Loads one sound effect from the sounds asset folder into a SoundPool shared by every instance,
 * and plays it on demand. The first constructor call creates the pool with room for 10
 * simultaneous streams on the music stream. Each constructor then loads the mp3 for its SoundType
 * and keeps the returned id for play, which does nothing while GameConfig.soundEnabled is false.
 */
package pelrolin.coolandroidappzfree.com.pelrolin.tasks;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

import pelrolin.coolandroidappzfree.com.pelrolin.PelroLin_app.GameConfig;

public class SoundPlayer {
    static SoundPool pool;
    static String soundDir = "sounds/";
    int soundId;

    public SoundPlayer(SoundType sound) {
        String fileName;
        if (pool == null) {
            pool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        }
        switch (sound) {
            case correcto:
                fileName = soundDir + "correcto.mp3";
                break;
            case proceso:
                fileName = soundDir + "proceso.mp3";
                break;
            case error:
                fileName = soundDir + "error.mp3";
                break;
            case notificacion:
                fileName = soundDir + "notificacion.mp3";
                break;
            case victoria:
                fileName = soundDir + "victoria.mp3";
                break;
            case gong:
                fileName = soundDir + "gong.mp3";
                break;
            case pista_crash:
                fileName = soundDir + "pista_crash.mp3";
                break;
            default:
                fileName = soundDir + "victoria.mp3";
                break;
        }
        try {
            AssetFileDescriptor descriptor = GameConfig.appContext.getAssets().openFd(fileName);
            this.soundId = pool.load(descriptor, 0);
            descriptor.close();
        } catch (IOException e) {
        }
    }

    public void play(float volume) {
        GameConfig.getInstance();
        if (GameConfig.soundEnabled) {
            // Plays at the same volume on both channels, with priority 0, no loop (0) and normal
            // rate 1.0.
            pool.play(this.soundId, volume, volume, 0, 0, 1.0f);
        }
    }
}
