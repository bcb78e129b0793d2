/*
 * Extends the base word entry with game helpers. These are an id derived from the word through
 * SpeechRecognizer.normalize, saving via ChatLibDatabase, a meaning passed through
 * AppUtils.reverseIfRtl, and a name setter that strips runs of question marks. It also plays a
 * stored audio file, falling back to speaking the name. It carries start and end times, a
 * recording flag and a person string, with negative times clamped to 0.
 */
package com.elvetra.libs.entry;

import app.pro.SpeechRecognizer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.facebook.login.v_2;

import ads.SpeechHelper;
import app.data.ChatLibDatabase;
import ads.AppUtils;

import java.io.File;

public class GameWordEntry extends WordEntryBase {

    public static final String TAG = "GameWordEntry";

    protected static final long serialVersionUID = 1L;

    public String getNameId() {
        return SpeechRecognizer.normalize(word);
    }

    /**
     * Stores this word's favourite state in the word library: written when set, removed when not.
     */
    public void updateItSelfToFavDB(Context context) {
        ChatLibDatabase database = new ChatLibDatabase(context, 1);
        database.saveFavorite(this);
        database.closeDatabase();
    }


    @Override
    public String getMeanForGame(Context context) {
        return AppUtils.reverseIfRtl(context, mean);
    }

    /**
     * Longer runs are removed first. For example, "ab???c" becomes "abc", while a lone "?" is
     * kept.
     */
    public void setName(String name) {
        if (name == null) {
            name = "";
        }
        name = name.replace("??????", "");
        name = name.replace("?????", "");
        name = name.replace("????", "");
        name = name.replace("???", "");
        name = name.replace("??", "");
        this.word = name.trim();
    }


    /**
     * Plays the file found under the MD5 hex of the word, releasing the player once it ends.
     * Without one, it speaks the name through speechHelper, and does nothing if that is null.
     * Playback exceptions are caught and dropped.
     */
    public void playAudio(Context context, SpeechHelper speechHelper) {
        // The lookup key is the MD5 hex of the word, searched under "audio". A null result falls
        // through to speech.
        File audioFile = v_2.findFile(context, "audio", AppUtils.md5Hex(getWord()));
        if (audioFile != null) {
            try {
                // MediaPlayer.create returns null when it cannot prepare the file. The
                // NullPointerException on the next line is then caught below, so nothing plays.
                MediaPlayer player = MediaPlayer.create(context, Uri.parse(audioFile.getAbsolutePath()));
                // Releases the player once playback ends, since no other reference to it is kept.
                player.setOnCompletionListener(MediaPlayer::release);
                player.start();
            } catch (Exception ex) {
                ex.toString();
            }
        } else {
            if (speechHelper != null) {
                speechHelper.speak(this.getName());
            }
        }
    }

    public String getFileMp3Path(Context context) {
        return "";
    }

    /**
     * Both times are Integer.MAX_VALUE until set. Their setters clamp negatives to 0, so
     * setStartTime(-20) stores 0.
     */
    protected int startTime = Integer.MAX_VALUE, endTime = Integer.MAX_VALUE;
    protected boolean isRecording = false;
    protected String person = "";


    public void setPerson(String person) {
        if (person == null) {
            person = "";
        }
        // Null becomes an empty string, and surrounding spaces are trimmed before storing.
        this.person = person.trim();
    }

    public int getEndTime() {
        return endTime;
    }

    public String getName() {
        return word;
    }

    public String getPerson() {
        return person;
    }

    public int getStartTime() {
        return startTime;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void setEndTime(int endTime) {
        if (endTime < 0) endTime = 0;
        this.endTime = endTime;
    }

    public void setRecording(boolean isRecording) {
        this.isRecording = isRecording;
    }

    public void setStartTime(int startTime) {
        if (startTime < 0) startTime = 0;
        this.startTime = startTime;
    }
}
