/*
 * Records microphone audio as AMR narrowband into a file under the shared voice directory, using
 * one MediaRecorder that is created on start and released on stop. Calls are expected to
 * alternate: start, then stop.
 */
package cn.mivevex.customer.preference;

import android.media.MediaRecorder;
import android.os.Environment;

import cn.mivevex.customer.storage.StoragePaths;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {

    private MediaRecorder recorder = null;
    private double elapsed = 0;

    /**
     * Does nothing when external storage is not mounted, or when a recorder already exists, so a
     * second start while recording is ignored.
     */
    public void startRecording(String audioname) {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (recorder == null) {
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                File file = new File(StoragePaths.voiceDir);

                if (!file.exists()) {
                    // Creates missing parent directories so that setOutputFile can point at a path
                    // inside them.
                    file.mkdirs();
                }
                recorder.setOutputFile(StoragePaths.voiceDir + "/" + audioname);

                try {
                    recorder.prepare();
                    recorder.start();
                    elapsed = 0;
                } catch (IllegalStateException e) {
                    System.out.print(e.getMessage());
                    recorder.release();
                    recorder = null;
                } catch (IOException e) {
                    System.out.print(e.getMessage());
                    recorder.release();
                    recorder = null;
                }
            }
        }
    }

    public void stopRecording() {

        if (recorder != null) {
            // Clears any error listener before stopping; stop() can throw RuntimeException, for
            // example when no valid audio was captured, and the recorder is still released
            // afterwards.
            recorder.setOnErrorListener(null);
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                System.out.print(e.getMessage());
            }
            recorder.release();
            recorder = null;
        }
    }
}
