package app.pro;

import edu.cmu.pocketsphinx.PocketSphinxJNI;
import edu.cmu.pocketsphinx.SphinxBaseJNI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

import edu.cmu.pocketsphinx.Config;

/**
 * Delivers a partial or final hypothesis. A final, non-empty one also copies the latest raw
 * recording into the my_audio directory.
 */
public final class HypothesisTask extends ListenerDispatchTask {
    public final edu.cmu.pocketsphinx.Hypothesis hypothesis;
    public final boolean isFinal;
    /**
     * This is the same recognizer as the inherited field.
     */
    public final SpeechRecognizer recognizer2;

    public HypothesisTask(SpeechRecognizer recognizer, edu.cmu.pocketsphinx.Hypothesis hypothesis, boolean isFinal2) {
        super(recognizer);
        this.recognizer2 = recognizer;
        this.hypothesis = hypothesis;
        this.isFinal = isFinal2;
    }

    @Override
    public final void dispatch(edu.cmu.pocketsphinx.RecognitionListener listener) {
        boolean isFinal = this.isFinal;
        edu.cmu.pocketsphinx.Hypothesis result = this.hypothesis;
        if (isFinal) {
            // Listeners get the final result, even a null one, before any copying.
            listener.onResult(result);
            if (result != null) {
                String hypothesisText = PocketSphinxJNI.Hypothesis_hypstr_get(result.pointer, result);
                // Nothing is copied for a null or empty hypothesis.
                if (hypothesisText != null && !hypothesisText.equals("")) {
                    SpeechRecognizer historySave = this.recognizer2;
                    Config config = historySave.decoder.getConfig();
                    // Copy the last raw recording into a sibling "my_audio" directory
                    String cRawAbsPath = SphinxBaseJNI.Config_getString(config.pointer, config, "-rawlogdir").replace("audio", "my_audio");
                    File cRawAbsFile = new File(cRawAbsPath);

                    if (!cRawAbsFile.exists()) {
                        // dispatch runs once per listener, so this copy is repeated for each
                        // registered listener. The return only ends the copy for the current
                        // listener.
                        if (!cRawAbsFile.mkdirs()) {
                            return;
                        }
                    }
                    FileInputStream audioFileInputStream = null;
                    OutputStream audioFileOutputStream = null;
                    try {
                        Config logConfig = historySave.decoder.getConfig();
                        String defaultAuDirPath = SphinxBaseJNI.Config_getString(logConfig.pointer, logConfig, "-rawlogdir");
                        String inputRawFilePath = "";

                        File defaultAuDir = new File(defaultAuDirPath);
                        if (defaultAuDir.isDirectory()) {
                            File[] files = defaultAuDir.listFiles();
                            if (files != null && files.length > 0) {
                                // The source is the last entry listFiles returns. With no files
                                // the path stays empty, the open throws, and the catch absorbs it.
                                inputRawFilePath = files[files.length - 1].getAbsolutePath();
                            }
                        }
                        audioFileInputStream = new FileInputStream(inputRawFilePath);
                        // With no keyphrase, the hypothesis text becomes the keyphrase. It names
                        // the file and stays set on the recognizer.
                        if (historySave.keyphrase == null || historySave.keyphrase.equals("")) {
                            historySave.keyphrase = hypothesisText;
                        }
                        // For example, keyphrase HELLO writes HELLO.raw, replacing any earlier
                        // copy of that name.
                        String outputAudioPath = cRawAbsPath + File.separator + historySave.keyphrase + ".raw";
                        audioFileOutputStream = new FileOutputStream(outputAudioPath);
                        org.apache.commons.io.IOUtils.copy(audioFileInputStream, audioFileOutputStream);
                    } catch (Exception e) {
                        e.toString();
                    }

                    // The streams are closed outside the try, so both are released even after a
                    // failed copy.
                    if (audioFileInputStream != null) {
                        try {
                            audioFileInputStream.close();
                        } catch (Exception localException) {}
                    }
                    if (audioFileOutputStream != null) {
                        try {
                            audioFileOutputStream.close();
                        } catch (Exception localException) {}
                    }
                }
            }
        } else {
            listener.onPartialResult(result);
        }
    }
}
