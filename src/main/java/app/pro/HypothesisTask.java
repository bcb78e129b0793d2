/*
 * Main-thread task that delivers one hypothesis to every listener, either as a partial result or
 * as the final result. For a final, non-empty result it also copies the last file in the decoder's
 * -rawlogdir into a sibling directory and names the copy after SpeechRecognizer.keyphrase. Because
 * dispatch runs once per listener, the copy is repeated for each listener.
 */
package app.pro;

import edu.cmu.pocketsphinx.PocketSphinxJNI;
import edu.cmu.pocketsphinx.SphinxBaseJNI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

import edu.cmu.pocketsphinx.Config;

public final class HypothesisTask extends ListenerDispatchTask {
    public final edu.cmu.pocketsphinx.Hypothesis hypothesis;
    /**
     * True only for the task that finishRecognition posts; RecognitionThread posts partial results
     * with false.
     */
    public final boolean isFinal;

    public HypothesisTask(SpeechRecognizer recognizer, edu.cmu.pocketsphinx.Hypothesis hypothesis, boolean isFinal) {
        super(recognizer);
        this.hypothesis = hypothesis;
        this.isFinal = isFinal;
    }

    @Override
    public final void dispatch(edu.cmu.pocketsphinx.RecognitionListener listener) {
        if (isFinal) {
            listener.onResult(hypothesis);
            if (hypothesis != null) {
                // The text is read directly through JNI from the hypothesis pointer.
                String hypothesisText = PocketSphinxJNI.Hypothesis_hypstr_get(hypothesis.pointer, hypothesis);
                if (hypothesisText != null && !hypothesisText.equals("")) {
                    Config config = recognizer.decoder.getConfig();
                    // Copy the last raw recording into a sibling "my_audio" directory
                    String myAudioPath = SphinxBaseJNI.Config_getString(config.pointer, config, "-rawlogdir").replace("audio", "my_audio");
                    // String.replace changes every "audio" in the path; for example, /data/audio
                    // becomes /data/my_audio.
                    File myAudioDir = new File(myAudioPath);

                    // If the directory can't be created, the copy is skipped for this listener.
                    if (!myAudioDir.exists()) {
                        if (!myAudioDir.mkdirs()) {
                            return;
                        }
                    }
                    FileInputStream audioFileInputStream = null;
                    OutputStream audioFileOutputStream = null;
                    try {
                        Config logConfig = recognizer.decoder.getConfig();
                        String rawLogPath = SphinxBaseJNI.Config_getString(logConfig.pointer, logConfig, "-rawlogdir");
                        String inputRawFilePath = "";

                        File rawLogDir = new File(rawLogPath);
                        if (rawLogDir.isDirectory()) {
                            File[] files = rawLogDir.listFiles();
                            if (files != null && files.length > 0) {
                                // This takes the last entry from listFiles, whose order
                                // File.listFiles does not guarantee; RecognitionThread empties
                                // this directory when each utterance starts.
                                inputRawFilePath = files[files.length - 1].getAbsolutePath();
                            }
                        }
                        // When no file is found the path stays empty, so the open throws and the
                        // catch skips the copy.
                        audioFileInputStream = new FileInputStream(inputRawFilePath);
                        // An empty keyphrase is replaced by the recognized text, and the change
                        // stays on the recognizer for later results.
                        if (recognizer.keyphrase == null || recognizer.keyphrase.equals("")) {
                            recognizer.keyphrase = hypothesisText;
                        }
                        // For keyphrase HELLO the copy is HELLO.raw in the my_audio directory, and
                        // an existing file with that name is overwritten.
                        String outputAudioPath = myAudioPath + File.separator + recognizer.keyphrase + ".raw";
                        audioFileOutputStream = new FileOutputStream(outputAudioPath);
                        org.apache.commons.io.IOUtils.copy(audioFileInputStream, audioFileOutputStream);
                    } catch (Exception e) {
                        e.toString();
                    }

                    // The streams are closed outside the try, so a failed copy still releases
                    // them; close errors are ignored.
                    if (audioFileInputStream != null) {
                        try {
                            audioFileInputStream.close();
                        } catch (Exception ignored) {}
                    }
                    if (audioFileOutputStream != null) {
                        try {
                            audioFileOutputStream.close();
                        } catch (Exception ignored) {}
                    }
                }
            }
        } else {
            // Partial results are delivered even when the hypothesis is null.
            listener.onPartialResult(hypothesis);
        }
    }
}
