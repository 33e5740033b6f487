// Stand-in for yqritc's android-scalablevideoview (not served here); called members only.
// A TextureView that plays a video through android.media.MediaPlayer and scales it by a
// ScalableType.
package com.yqritc.scalablevideoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Plays one video source. Use: setDataSource, then prepare(listener), then start(). Preparing is
 * asynchronous; a start() made while preparing takes effect once the video is prepared, right
 * after the caller's OnPreparedListener has run. The picture goes to this view's SurfaceTexture
 * as soon as it exists. The MediaPlayer is released when the view leaves its window; a new data
 * source makes a new one.
 */
public class ScalableVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private MediaPlayer player;
    private Surface surface;
    private ScalableType scalableType = ScalableType.FIT_XY;
    private int videoWidth;
    private int videoHeight;
    private boolean preparing;
    private boolean prepared;
    private boolean startWhenPrepared;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;

    public ScalableVideoView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public ScalableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    /** Replaces any earlier source; the player goes back to the idle state first. */
    public void setDataSource(Context context, Uri uri) throws IOException {
        MediaPlayer mp = ensurePlayer();
        resetState();
        mp.reset();
        mp.setDataSource(context, uri);
    }

    public void setScalableType(ScalableType scalableType) {
        this.scalableType = scalableType == null ? ScalableType.FIT_XY : scalableType;
        applyScale();
    }

    /** Starts preparing in the background; the listener runs on the main thread when done. */
    public void prepare(MediaPlayer.OnPreparedListener listener) {
        MediaPlayer mp = ensurePlayer();
        preparedListener = listener;
        prepared = false;
        preparing = true;
        mp.prepareAsync();
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
        if (player != null) {
            player.setOnCompletionListener(listener);
        }
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    /** Plays now if prepared, or once preparing ends; does nothing without a prepared source. */
    public void start() {
        if (player == null) {
            return;
        }
        if (prepared) {
            player.start();
        } else if (preparing) {
            startWhenPrepared = true;
        }
    }

    /** True while playing, and while a start is waiting for preparing to end. */
    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        if (startWhenPrepared) {
            return true;
        }
        return prepared && player.isPlaying();
    }

    public void pause() {
        startWhenPrepared = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    /** Stops playback; the source must be prepared again before it can start. */
    public void stop() {
        startWhenPrepared = false;
        if (player != null && prepared) {
            player.stop();
            prepared = false;
        }
    }

    /** Back to the idle state: no source, nothing prepared. */
    public void reset() {
        resetState();
        if (player != null) {
            player.reset();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releasePlayer();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (player != null) {
            player.setSurface(surface);
        }
        applyScale();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        applyScale();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (player != null) {
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    private MediaPlayer ensurePlayer() {
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(this::onPlayerPrepared);
            player.setOnVideoSizeChangedListener((mp, width, height) -> {
                videoWidth = width;
                videoHeight = height;
                applyScale();
            });
            player.setOnCompletionListener(completionListener);
            player.setOnErrorListener(this::onPlayerError);
            if (surface != null) {
                player.setSurface(surface);
            }
        }
        return player;
    }

    private void onPlayerPrepared(MediaPlayer mp) {
        preparing = false;
        prepared = true;
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        applyScale();
        if (preparedListener != null) {
            preparedListener.onPrepared(mp);
        }
        if (startWhenPrepared) {
            startWhenPrepared = false;
            mp.start();
        }
    }

    private boolean onPlayerError(MediaPlayer mp, int what, int extra) {
        preparing = false;
        prepared = false;
        startWhenPrepared = false;
        return errorListener != null && errorListener.onError(mp, what, extra);
    }

    private void resetState() {
        preparing = false;
        prepared = false;
        startWhenPrepared = false;
        videoWidth = 0;
        videoHeight = 0;
    }

    private void releasePlayer() {
        resetState();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * The TextureView stretches the video over the whole view by itself (FIT_XY); the other
     * types undo that stretch with a transform centred on the view.
     */
    private void applyScale() {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        if (videoWidth <= 0 || videoHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        Matrix matrix = new Matrix();
        if (scalableType != ScalableType.FIT_XY) {
            float fitX = viewWidth / videoWidth;
            float fitY = viewHeight / videoHeight;
            float scale = scalableType == ScalableType.CENTER_CROP
                    ? Math.max(fitX, fitY) : Math.min(fitX, fitY);
            matrix.setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight,
                    viewWidth / 2f, viewHeight / 2f);
        }
        setTransform(matrix);
    }
}
