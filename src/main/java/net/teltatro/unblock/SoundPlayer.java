/*
 * Plays one sound file from the app's assets at a time. Each play call stops and releases the
 * previous MediaPlayer before creating a new one, so at most one player is held. Failures while
 * opening, loading or preparing are caught and dropped, leaving that call without sound.
 */
package net.teltatro.unblock;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * SoundPlayer
 */
public final class SoundPlayer implements 
    MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private MediaPlayer mp;
    private Context context;
    
    public SoundPlayer(Context c) {
        context = c;
    }
    
    public final void play(String fn) {
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.release();
            mp = null;
        }        

        try {
            AssetFileDescriptor afd =
                context.getAssets().openFd(fn);
            mp = new MediaPlayer();

            try {
                // The offset and length select the asset's bytes within the file the descriptor
                // refers to; the descriptor is closed once setDataSource has used it.
                mp.setDataSource(afd.getFileDescriptor(),
                    afd.getStartOffset(), afd.getLength());
            } finally {
                afd.close();
            }

            mp.setOnCompletionListener(this);
            mp.prepare();
	        mp.start();
	        } catch (IllegalArgumentException e) {
	        } catch (IOException e) {
	        } catch (IllegalStateException e) {
            }
    } 
    
    @Override
    public final void onCompletion(MediaPlayer mplayer) {
    }
    
    /**
     * Returning false makes MediaPlayer go on to call onCompletion after an error.
     */
    @Override
    public final boolean onError(MediaPlayer mplayer, int a, int b) {
        return false;
    }
}
