package com.prisario.music.model.equalizer;

import android.media.audiofx.Visualizer;

/**
 * Captures the spectrum of an audio session with a Visualizer and hands each capture to the
 * VisualizerView showing it, while enabled.
 */
public class EqualizerModel implements Visualizer.OnDataCaptureListener {

    private Visualizer visualizer;
    private VisualizerView view;

    public EqualizerModel(int audioSessionId) {
        try {
            visualizer = new Visualizer(audioSessionId);
            // The FFT capture then holds 256 bytes, 128 real/imaginary pairs, more than the 66
            // bytes VisualizerView reads for its 32 bars.
            visualizer.setCaptureSize(256);
            // Half the maximum capture rate; the flags ask for FFT data only, which is why
            // onWaveFormDataCapture stays empty.
            visualizer.setDataCaptureListener(this, Visualizer.getMaxCaptureRate() / 2, false, true);
        } catch (RuntimeException e) {
            // No visualizer for this session (or no permission): the view stays empty.
            visualizer = null;
        }
    }

    void setView(VisualizerView view) {
        this.view = view;
    }

    public void setEnabled(boolean enabled) {
        if (visualizer != null) {
            visualizer.setEnabled(enabled);
        }
        // No capture arrives after disabling, so the last bars are cleared here instead of staying
        // frozen.
        if (!enabled && view != null) {
            view.updateFft(null);
        }
    }

    public void release() {
        if (visualizer != null) {
            visualizer.release();
            // Nulled so that later setEnabled and release calls do nothing.
            visualizer = null;
        }
    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
    }

    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
        if (view != null) {
            view.updateFft(fft);
        }
    }
}
