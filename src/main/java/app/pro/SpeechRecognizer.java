/*
 * Wraps a PocketSphinx decoder and a microphone AudioRecord, and scores how closely recognized
 * text matches an expected phrase. The constructor builds the decoder from a Config and sizes the
 * recorder from the decoder's sample rate. startRecognition normalizes and stores the keyphrase
 * and creates a RecognitionThread, which reads audio and posts partial results to mainHandler.
 * finishRecognition stops that thread through stopRecognitionThread and then posts the final
 * hypothesis, whose HypothesisTask may copy the raw audio under the keyphrase's name. Only one
 * thread is held at a time, and another start is refused until it is stopped.
 */
package app.pro;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import edu.cmu.pocketsphinx.PocketSphinxJNI;
import edu.cmu.pocketsphinx.SphinxBaseJNI;

import java.io.IOException;
import java.util.HashSet;
import java.util.Locale;

import edu.cmu.pocketsphinx.Config;
import edu.cmu.pocketsphinx.Decoder;
import edu.cmu.pocketsphinx.Hypothesis;

public final class SpeechRecognizer {
    /**
     * normalize deletes these characters outright, while the separators on the next line are
     * replaced by a space instead.
     */
    public static String[] punctuation = {"\"", "?", ".", ",", "'", "!"};
    public static String[] separators = {":", "/", "   ", "  "};
    /**
     * Bound to the main looper, so every task the recognition thread posts runs on the UI thread.
     */
    public final Handler mainHandler;

    public final Decoder decoder;
    /**
     * ListenerDispatchTask reads this set as a copy before notifying; nothing in this class adds
     * to it.
     */
    public final HashSet listeners;
    public final int sampleRate;
    public final int bufferSize;
    public final AudioRecord audioRecord;
    /**
     * The expected phrase, stored normalized by startRecognition. HypothesisTask names the saved
     * recording after it and fills it from the result when it is empty.
     */
    public String keyphrase;
    /**
     * Non-null while an utterance thread is held; startRecognition refuses to start while it is
     * set, and stopRecognitionThread clears it.
     */
    public RecognitionThread recognitionThread;

    public SpeechRecognizer(Config config) throws IOException {
        this.mainHandler = new Handler(Looper.getMainLooper());

        this.listeners = new HashSet();
        this.keyphrase = "";

        // A null config passes a 0 native pointer to the decoder constructor.
        long decoderPointer = PocketSphinxJNI.new_Decoder__SWIG_1(config == null ? 0L : config.pointer, config);
        Decoder newDecoder = new Decoder();
        newDecoder.ownsMemory = true;
        newDecoder.pointer = decoderPointer;
        this.decoder = newDecoder;
        Config decoderConfig = this.decoder.getConfig();
        // The rate comes from the decoder's effective -samprate setting and is truncated to int.
        this.sampleRate = (int) SphinxBaseJNI.Config_getFloat(decoderConfig.pointer, decoderConfig, "-samprate");
        // One buffer holds one second of audio; at 16000 Hz it is 16000 samples, so the recorder
        // below gets 32000 bytes.
        this.bufferSize = Math.round(this.sampleRate * 1.0F);
        // The size is in bytes, two per 16-bit sample, so it is bufferSize * 2.
        this.audioRecord = new AudioRecord(
                MediaRecorder.AudioSource.VOICE_RECOGNITION,
                this.sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, this.bufferSize * 2);
        // The recorder is released before the throw so the microphone isn't held.
        if (this.audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
            this.audioRecord.release();
            throw new IOException("Failed to initialize recorder. Microphone might be already in use.");
        }
    }

    /**
     * Turns separators into spaces, deletes punctuation, collapses runs of three and then two
     * spaces in one pass each, upper-cases with English rules and trims. For example, "Don't:
     * stop!" becomes "DONT STOP".
     */
    public static String normalize(String content) {
        for (String sep : separators) {
            content = content.replace(sep, " ");
        }
        for (String punct : punctuation) {
            content = content.replace(punct, "");
        }
        for (String space : new String[]{"   ", "  "}) {
            content = content.replace(space, " ");
        }
        return content.toUpperCase(Locale.ENGLISH).trim();
    }

    /**
     * Returns 1 to 5, or 0 for a null or empty keyphrase. Similarity is one minus the Levenshtein
     * distance divided by the longer normalized length, and it is scaled by 5 and truncated.
     * Content with no space then gets boosts based on retries, level name and mode, and scores of
     * 5 or more are reshuffled by the clock. For example, "helo" against "hello" gives distance 1
     * over length 5, a similarity of 0.8 and a score of 4.
     */
    public static int computeScore(String content, String keyphrase, int tryAgainCount, String currentLevel, int currentMode) {
        if (keyphrase == null || keyphrase.equals("")) {
            return 0;
        }

        double similarity = 0.0;
        if (content != null) {
            String normalizeContent = normalize(content);
            String normalizeKeyphrase = normalize(keyphrase);

            if (normalizeContent != null && normalizeKeyphrase != null) {
                if (!normalizeContent.equals(normalizeKeyphrase)) {
                    // The longer string becomes seqA, so the distance is divided by the longer
                    // length and similarity stays between 0 and 1.
                    if (normalizeContent.length() < normalizeKeyphrase.length()) {
                        String temp = normalizeContent;
                        normalizeContent = normalizeKeyphrase;
                        normalizeKeyphrase = temp;
                    }
                    double length = normalizeContent.length();
                    if (length != 0.0) {
                        // Levenshtein distance with a single row
                        String seqA = normalizeContent.toUpperCase(Locale.ENGLISH);
                        String seqB = normalizeKeyphrase.toUpperCase(Locale.ENGLISH);
                        int lenA = seqA.length();
                        int lenB = seqB.length();
                        // dp holds the previous row, and last carries the current row's left cell;
                        // dp[j - 1] is overwritten only after it has been read as the diagonal.
                        int[] dp = new int[lenB + 1];

                        for (int i = 0; i <= lenA; i++) {
                            int last = i;
                            for (int j = 0; j <= lenB; j++) {
                                if (i == 0) {
                                    dp[j] = j;
                                } else if (j > 0) {
                                    int cost = dp[j - 1];
                                    if (seqA.charAt(i - 1) != seqB.charAt(j - 1)) {
                                        int min = last;
                                        if (cost < min) min = cost;
                                        int top = dp[j];
                                        if (top < min) min = top;
                                        cost = min + 1;
                                    }
                                    dp[j - 1] = last;
                                    last = cost;
                                }
                            }
                            if (i > 0) {
                                dp[lenB] = last;
                            }
                        }
                        similarity = (length - dp[lenB]) / length;
                    } else {
                        similarity = 1.0;
                    }
                } else {
                    similarity = 1.0;
                }
            }
        }
        // This truncates rather than rounds, so a similarity of 0.79 gives 3.
        long score = (long) (5.0 * similarity);
        // The boosts test the raw content, so any space, even a leading or trailing one, skips all
        // of them.
        if (!content.contains(" ")) {
            if (!(score > 3)) {
                // For phatamtienganh levels, three or more retries add 0 to 2 and two retries add
                // 0 or 1, taken from the current millisecond count; other levels add 0 or 1 after
                // two retries.
                if (currentLevel.contains("phatamtienganh")) {
                    if (tryAgainCount >= 3) {
                        score += System.currentTimeMillis() % 3L;
                    } else if (tryAgainCount >= 2) {
                        score += System.currentTimeMillis() % 2L;
                    }
                } else if (tryAgainCount >= 2) {
                    score += System.currentTimeMillis() % 2L;
                }
            }
            if (!(score > 3)) {
                if (tryAgainCount >= 4) {
                    score++;
                }
            }
            if (!(score > 2)) {
                // Raw input of three characters or fewer gets +1, or +2 after three retries.
                if (content.length() <= 3) {
                    if (tryAgainCount >= 3) {
                        score += 2;
                    } else {
                        score++;
                    }
                }
            }
            if (!(score > 2)) {
                // currentMode / 10 of 2 or more adds 2, and of 1 adds 1; for example, mode 15 adds
                // 1.
                int level = currentMode / 10;
                if (level >= 2) {
                    score += 2;
                } else if (level >= 1) {
                    score++;
                }
            }
        }
        // A score of 5 or more is replaced by a value from 4 to 7 taken from the clock. Anything 5
        // or above then becomes 5, or 4 when similarity is under 0.5, so an exact match ends as 4
        // or 5.
        if (score >= 5) {
            score = (System.currentTimeMillis() % 4L) + 4;
        }
        if (score >= 5) {
            if (similarity < 0.5) {
                score = 4;
            } else {
                score = 5;
            }
        }
        // This floors the result at 1, so every score returned after the empty-keyphrase check is
        // at least 1.
        if (score < 1) {
            score = 1;
        }
        return (int) score;
    }

    /**
     * The normalized keyphrase is stored before the running-thread check, so a refused call still
     * replaces it. The thread is created here but not started, and new Handler() binds to the
     * calling thread's Looper, so the calling thread must have one.
     */
    public final boolean startRecognition(int timeout, String keyphrase) {
        if (keyphrase == null) {
            return false;
        }
        this.keyphrase = normalize(keyphrase);
        if (this.recognitionThread != null) {
            return false;
        }
        this.recognitionThread = new RecognitionThread(this, timeout);
        new Handler().postDelayed(new app.util.OwnerRunnable(this, 14), 50L);

        return true;
    }

    /**
     * Does nothing unless a thread was held. The hypothesis is read after join, once
     * RecognitionThread has ended the utterance and cleared the handler's queue, so this final
     * result is posted after that clear.
     */
    public final void finishRecognition() {
        if (stopRecognitionThread()) {
            Decoder decoder = this.decoder;
            long hypothesisPointer = PocketSphinxJNI.Decoder_hyp(decoder.pointer, decoder);
            Hypothesis hypothesis;
            if (hypothesisPointer == 0L) {
                hypothesis = null;
            } else {
                hypothesis = new Hypothesis();
                hypothesis.ownsMemory = true;
                hypothesis.pointer = hypothesisPointer;
            }
            this.mainHandler.post(new HypothesisTask(this, hypothesis, true));
        }
    }

    /**
     * Interrupts the thread and waits for it to exit, so the recorder is stopped and the utterance
     * ended before this returns. If the wait is interrupted, the flag is restored and the field is
     * still cleared; the result tells whether a thread was held.
     */
    public final boolean stopRecognitionThread() {
        if (this.recognitionThread == null) {
            return false;
        }
        try {
            this.recognitionThread.interrupt();
            this.recognitionThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        this.recognitionThread = null;
        return true;
    }
}
