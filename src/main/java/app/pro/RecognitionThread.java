/*
 * Background loop that runs one recognition utterance. It starts the recorder, empties the raw log
 * directory, starts the decoder and then feeds each block read from the microphone to the decoder.
 * Results reach the main thread through SpeechRecognizer.mainHandler: partial results as
 * HypothesisTask, speech-state changes as InSpeechChangeTask and start failures as ErrorTask. When
 * the loop ends, the thread stops the recorder, ends the utterance and drops queued main-thread
 * messages. It posts EndOfUtteranceTask only when the silence budget is used up, and
 * SpeechRecognizer stops the thread by interrupting and joining it.
 */
package app.pro;

import android.media.AudioRecord;

import edu.cmu.pocketsphinx.PocketSphinxJNI;
import edu.cmu.pocketsphinx.SphinxBaseJNI;

import java.io.File;
import java.io.IOException;

import edu.cmu.pocketsphinx.Config;
import edu.cmu.pocketsphinx.Decoder;
import edu.cmu.pocketsphinx.Hypothesis;

public final class RecognitionThread extends Thread {
    public final SpeechRecognizer recognizer;
    public final int maxSamples;
    /**
     * Samples left before the timeout. It is reset to maxSamples whenever the decoder reports
     * speech, so only silence uses it up.
     */
    public int remainingSamples;

    /**
     * A timeout of -1 ms means no limit. Otherwise it is turned into a sample budget: at 16000
     * Hz, 5000 gives 80000. The int product sampleRate * timeout must fit in an int.
     */
    public RecognitionThread(SpeechRecognizer recognizer, int timeout) {
        this.recognizer = recognizer;
        if (timeout != -1) {
            maxSamples = (recognizer.sampleRate * timeout) / 1000;
        } else {
            maxSamples = -1;
        }
        remainingSamples = maxSamples;
    }

    @Override
    public final void run() {
        // One exception instance serves both start-failure paths below.
        IOException startError = new IOException("Failed to start recording. Microphone might be already in use.");
        try {
            recognizer.audioRecord.startRecording();
        } catch (Exception e) {
            // On a start exception the recorder is released and the error is posted, and the
            // thread returns without touching the decoder.
            try {
                recognizer.audioRecord.release();
            } catch (Exception ignored) {}
            recognizer.mainHandler.post(new ErrorTask(recognizer, startError));
            return;
        }
        // Stopped means startRecording returned but capture did not begin.
        if (recognizer.audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
            recognizer.audioRecord.stop();
            recognizer.mainHandler.post(new ErrorTask(recognizer, startError));
            return;
        }
        Decoder decoder = recognizer.decoder;
        Config config = decoder.getConfig();
        // This is the same -rawlogdir that HypothesisTask copies its saved recording from.
        File rawDir = new File(SphinxBaseJNI.Config_getString(config.pointer, config, "-rawlogdir"));

        // Clear the raw log directory before a new utterance
        if (rawDir.isDirectory()) {
            final File[] files = rawDir.listFiles();
            if (files != null) {
                final int len = files.length;
                for (int i = 0; i < len; i++) {
                    final File file = files[i];
                    file.delete();
                }
            }
        }

        try {
            // A startUtt failure stops the recorder and is reported with the native message
            // appended.
            PocketSphinxJNI.Decoder_startUtt(decoder.pointer, decoder);
        } catch (Exception e) {
            recognizer.audioRecord.stop();
            recognizer.mainHandler.post(new ErrorTask(recognizer,
                    new IOException("Decoder startUtt error. " + e.toString())));
            return;
        }
        final int bufferSize = recognizer.bufferSize;
        final short[] buffer = new short[bufferSize];
        // The initial state is read before any audio is fed, so the decoder's first reported
        // change gets posted.
        boolean inSpeech = PocketSphinxJNI.Decoder_getInSpeech(decoder.pointer, decoder);
        // This first block is read but never passed to the decoder; with a one-second buffer,
        // about a second of audio is dropped.
        recognizer.audioRecord.read(buffer, 0, bufferSize);

        int nread;
        // The interrupt flag is checked only between reads, so stopping waits for the current read
        // to return.
        while (true) {
            // The loop ends on interrupt (from stopRecognitionThread), when the sample budget runs
            // out, or when read returns an error code (any negative value).
            if ((Thread.interrupted()) || (maxSamples != -1 && remainingSamples <= 0)
                    || (0 > (nread = recognizer.audioRecord.read(buffer, 0, bufferSize)))) {
                break;
            }
            if (nread > 0) {
                PocketSphinxJNI.Decoder_processRaw(decoder.pointer, decoder, buffer, (long) nread, false, false);

                // An in-speech change is posted once per flip, not once per block.
                if (PocketSphinxJNI.Decoder_getInSpeech(decoder.pointer, decoder) != inSpeech) {
                    inSpeech = PocketSphinxJNI.Decoder_getInSpeech(decoder.pointer, decoder);

                    recognizer.mainHandler.post(new InSpeechChangeTask(recognizer, inSpeech));
                }
                if (inSpeech) {
                    // After the last speech block, silence must use up the whole budget; with a
                    // budget of 80000 and 16000-sample reads, five silent reads end the loop.
                    remainingSamples = maxSamples;
                }

                // A 0 pointer means there is no hypothesis yet and becomes null; a partial result
                // is posted after every non-empty read.
                final long hypothesisPointer = PocketSphinxJNI.Decoder_hyp(decoder.pointer, decoder);
                Hypothesis hyp;
                if (hypothesisPointer == 0L) {
                    hyp = null;
                } else {
                    hyp = new Hypothesis();
                    hyp.ownsMemory = true;
                    hyp.pointer = hypothesisPointer;
                }

                recognizer.mainHandler.post(new HypothesisTask(recognizer, hyp, false));
            }
            if (maxSamples != -1) {
                remainingSamples -= nread;
            }
        }

        recognizer.audioRecord.stop();
        PocketSphinxJNI.Decoder_endUtt(decoder.pointer, decoder);
        // This clears every pending task on the main handler, including partial results not yet
        // delivered; finishRecognition posts the final result only after join, so that result is
        // not dropped.
        recognizer.mainHandler.removeCallbacksAndMessages(null);

        // Only a used-up budget posts the timeout; an interrupt or a read error ends without one.
        if ((maxSamples != -1) && (remainingSamples <= 0)) {
            recognizer.mainHandler.post(new EndOfUtteranceTask(recognizer));
        }
    }
}
