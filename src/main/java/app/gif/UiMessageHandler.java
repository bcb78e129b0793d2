/*
 * Serves as the Handler.Callback for many unrelated screens. The type passed to the constructor
 * picks one branch of handleMessage, so message.what does not change which branch runs, and target
 * is the object that branch casts and updates. Most branches check isFinishing before touching the
 * activity, read their payload from message.obj (often a WebserviceMess whose getData result is
 * cast), then fill views or start another screen. Every branch returns false, so Handler's own
 * handleMessage also runs for each message. Type values outside 1 to 16 reach the default branch.
 */
package app.gif;

import app.pro.CompletionListener;
import app.pro.LayoutListener;
import app.pro.RecordingState;
import app.edit.ItemClickListener;
import app.download.CategoryListAdapter;
import app.download.DialogClickListener;
import app.download.EntryListAdapter;
import app.download.VideoListAdapter;
import app.chat.ui.EntryAdapter;
import app.chat.ui.HistoryAdapter;
import app.ui.ContentItemView;
import brilerix.AccountSignOutListener;
import ads.AppUtils;
import ads.CrashReporter;
import ads.SpeechHelper;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.login.v_2;
import com.dordalia.MySpeaker;
import com.elvetra.libs.R;
import com.elvetra.libs.account.AccountActivity;
import com.elvetra.libs.account.SignInActivity;
import com.elvetra.libs.ads.AdsListActivity;
import com.elvetra.libs.chat.HistoryActivity;
import com.elvetra.libs.chat.HistoryDetailActivity;
import com.elvetra.libs.common.ActivityDownloadLibs;
import com.elvetra.libs.entry.AdEntry;
import com.elvetra.libs.entry.Mean;
import com.elvetra.libs.entry.WebserviceMess;
import com.elvetra.libs.entry_account.BaseBackupController;
import com.elvetra.libs.entry_account.UserData;
import com.elvetra.libs.translate.PopupDictionaryActivity;
import com.elvetra.libs.translate.TranslateActivityV2;
import com.elvetra.libs.video.VideoCategoryListActivity;
import com.elvetra.libs.video.VideoListActivity;
import com.elvetra.libs.video.VideoPlayActivity;
import com.vn.solrirex.ContentDetailActivity;
import com.vn.solrirex.ContentListActivity;
import com.vn.solrirex.entry.ContentEntry;

import dialog.EditDialog;

import java.util.ArrayList;

import kotlin.random.Random;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;

public final class UiMessageHandler implements Handler.Callback {
    /**
     * Fixed at construction; selects the branch for every message this callback receives.
     */
    public final int type;
    /**
     * Its runtime class must match the branch chosen by type, since each branch casts it without
     * checking.
     */
    public final Object target;

    public UiMessageHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (type) {
            // Type 0, GifFrameLoader's frame callback, has no branch here: no screen constructs
            // that loader.
            case 1: {
                // CASE_RUNNABLE_TO_UPDATE_IMAGE
                // Drawn from [0, 10), so the thresholds 7 and 4 below pick the large, middle and
                // small pulse.
                double randomFloat = Random.Default.nextDouble(0.0, 10.0);
                MySpeaker me = (MySpeaker) this.target;
                // Skipped once the view has no context, but the repost at the end of this branch
                // still runs.
                if (me.getContext() != null) {
                    // baseSize of 0 or less means no size to scale from yet, so a LayoutListener
                    // is registered instead of resizing.
                    if (me.baseSize > 0) {

                        double size;
                        // About 30% of draws land in each of the two larger tiers and 40% in the
                        // smallest; larger pulses also pass a higher percentage (78, 74, 70) to
                        // withAlphaPercent.
                        if (randomFloat > 7f) {
                            me.imageView.setColorFilter(AppUtils.withAlphaPercent(me.baseColor, 78));
                            size = Random.Default.nextDouble(1.30f, 1.35f);
                        } else if (randomFloat > 4f) {
                            me.imageView.setColorFilter(AppUtils.withAlphaPercent(me.baseColor, 74));
                            size = Random.Default.nextDouble(1.20f, 1.25f);
                        } else {
                            me.imageView.setColorFilter(AppUtils.withAlphaPercent(me.baseColor, 70));
                            size = Random.Default.nextDouble(1.10f, 1.15f);
                        }

                        // Turned into a step from the current height and clamped to ±10 px. For
                        // example, baseSize 100, factor 1.32 and height 110 give 132 - 110 = 22,
                        // which is clamped to 10, so the height becomes 120.
                        int newSize = (int) (me.baseSize * size);
                        newSize = newSize - me.imageView.getLayoutParams().height;
                        if (size > 0 && (newSize > 10 || newSize < -10))
                            newSize = newSize > 10 ? 10 : -10;

                        me.imageView.getLayoutParams().height += newSize;
                        // Width moves by the same step as height, not toward its own target.
                        me.imageView.getLayoutParams().width += newSize;
                        me.imageView.requestLayout();
                    } else {
                        me.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(me));
                    }
                }

                // Reposts message 1 every 150 ms only while state is 2; any other state ends the
                // pulse after this tick.
                if (me.state == 2)
                    me.handler.sendEmptyMessageDelayed(1, 150);
                return false;
            }
            case 2: {
                // case RecordingState
                RecordingState me = (RecordingState) this.target;
                CompletionListener callback = me.callback;
                // Does nothing when no CompletionListener is set.
                if (callback != null) callback.onComplete();
                return false;
            }
            case 3: {
                // after logout
                UiMessageHandler parent = (UiMessageHandler) this.target;
                // The target here is the type-5 handler built in the sign-out path below, and the
                // activity is that handler's own target.
                if (!((AccountActivity) parent.target).isFinishing()) {
                    AccountActivity activity = (AccountActivity) parent.target;
                    UserData userData = activity.userData;
                    userData.userStatus = 2;
                    v_2.saveUserData(activity, userData);
                    SharedPreferences.Editor prefsEditor = PreferenceManager.
                            getDefaultSharedPreferences(activity).edit();
                    prefsEditor.putBoolean("__PREFS_BOOLEAN_LOG_IN__", false);
                    // commit writes synchronously, so the log-in flag is already false when the
                    // sign-in screen starts.
                    prefsEditor.commit();
                    // clean the backup folder
                    BaseBackupController controller = activity.user.getBackupController(activity);
                    // Backup data is cleared only when the user object returns a controller.
                    if (controller != null)
                        controller.clearAll();

                    // back to the sign-in screen
                    Intent intent = new Intent(activity, SignInActivity.class);
                    intent.putExtra("type_signin", 1);
                    activity.startActivity(intent);
                    // Finishing removes the account screen, so going back from sign-in does not
                    // return to it.
                    activity.finish();
                }
                return false;
            }
            case 4: {
                // avatar link received
                app.util.PayloadRunnable task = (app.util.PayloadRunnable) this.target;
                // The owner activity is reached through the PayloadRunnable target.
                if (!((AccountActivity) task.owner).isFinishing()) {
                    // A missing message and a null link show the same toast; only a non-null link
                    // is stored and saved.
                    if (message == null) {
                        Toast.makeText((AccountActivity) task.owner, 2131755593, Toast.LENGTH_SHORT).show();
                    } else {
                        String link = (String) message.obj;
                        if (link != null) {
                            ((AccountActivity) task.owner).userData.avatarLink = link;
                            v_2.saveUserData((AccountActivity) task.owner, ((AccountActivity) task.owner).userData);
                        } else {
                            Toast.makeText((AccountActivity) task.owner, 2131755593, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                return false;
            }
            case 5: {
                //AFTER ASKING SHOWING DIALOG CHECK IF USER WANNA LOGOUT OR NOT
                AccountActivity me = (AccountActivity) this.target;
                if (!me.isFinishing()) {
                    // arg1 1 opens the confirmation dialog; any other value signs out at once.
                    if (message.arg1 == 1) {
                        me.editDialog = EditDialog.newInstance(me); //EDIT DIALOG is customized dialog
                        me.editDialog.setTitle(me.getString(2131755071));
                        me.editDialog.applyStyle();
                        me.editDialog.iconView.setImageDrawable(null);
                        me.editDialog.autoDismiss = false;
                        // Taps outside the dialog do not close it, so the user has to use a
                        // button.
                        me.editDialog.setCanceledOnTouchOutside(false);
                        me.editDialog.duration = 700;
                        me.editDialog.setCustomView(2131492925, me);
                        me.editDialog.effect = Effectstype.Fadein;
                        me.editDialog.setMessage(me.getString(2131755095));
                        me.editDialog.setNegativeText(me.getString(2131755084));
                        // Both listeners receive this handler, with 1 for the positive button and
                        // 0 for the negative one.
                        AccountSignOutListener confirm = new AccountSignOutListener(this, 1);
                        me.editDialog.positiveButton.setOnClickListener(confirm);
                        AccountSignOutListener cancel = new AccountSignOutListener(this, 0);
                        me.editDialog.negativeButton.setOnClickListener(cancel);
                        me.editDialog.show();
                    } else {
                        //signing out for realllllly ;)
                        Handler logoutHandler = new Handler(new UiMessageHandler(this, 3));
                        me.user.logout(logoutHandler);
                    }
                    // The overlay is hidden on both paths.
                    me.progressOverlay.setVisibility(View.GONE);
                }
                return false;
            }
            case 6: {
                // CASE_AD_ENTRIES_LOADED
                AdsListActivity me = (AdsListActivity) this.target;
                if (!me.isFinishing()) {

                    me.loadingView.setVisibility(View.GONE);
                    // getData must yield an ArrayList of AdEntry or null.
                    me.ads = (ArrayList) ((WebserviceMess) message.obj).getData();

                    // MOVING THE INSTALLED ONES TO THE END OF THE LIST!!!
                    if (me.ads != null) {

                        ArrayList<AdEntry> installedOnes = new ArrayList<>();
                        // Installed entries move to the end in their original order; i-- revisits
                        // the slot the removal shifted into, so [A*, B, C*] becomes [B, A*, C*].
                        for (int i = 0; i < me.ads.size(); i++) {
                            boolean isInstalled = AppUtils.
                                    isPackageInstalled(me, ((AdEntry) me.ads.get(i)).getPack());
                            if (isInstalled) {
                                installedOnes.add((AdEntry) me.ads.get(i));
                                me.ads.remove(i);
                                i--;
                            }
                        }
                        me.ads.addAll(installedOnes);

                        // The adapter is set only for a non-empty list.
                        if (me.ads.size() > 0) {
                            EntryListAdapter adapter = new EntryListAdapter(me, me.ads);
                            me.listView.setAdapter(adapter);
                            AppUtils.fadeIn(me.listView, 1f, 400);
                        }
                    } else if (!AppUtils.isNetworkAvailable(me)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(me);
                        builder.setMessage(2131755274);
                        builder.setPositiveButton(android.R.string.ok, new DialogClickListener(me, 1));
                        builder.show();
                    }

                }
                return false;
            }
            case 7: {
                // CASE_STORY_ENTRIES_LOADED
                HistoryActivity me = (HistoryActivity) this.target;
                if (!me.isFinishing()) {
                    // The back view appears only when items exist, but the adapter and click
                    // listener are set either way.
                    if (me.items != null && me.items.size() > 0)
                        me.back.setVisibility(View.VISIBLE);
                    me.adapter = new HistoryAdapter(me, me.items);
                    me.listView.setAdapter(me.adapter);
                    // ItemClickListener receives this handler with type 1.
                    me.listView.setOnItemClickListener(new ItemClickListener(this, 1));
                    me.emptyView.setVisibility(View.GONE);
                }
                return false;
            }
            case 8: {
                // CASE_ENTRY_ENTRIES_LOADED
                HistoryDetailActivity me = (HistoryDetailActivity) this.target;
                if (!me.isFinishing()) {
                    me.listView.setAdapter(new EntryAdapter(me, me.items));
                    me.emptyView.setVisibility(View.GONE);
                }
                return false;
            }
            case 9:
                ((ActivityDownloadLibs) this.target).setResult(1);
                ((ActivityDownloadLibs) this.target).finish();
                return false;
            case 10: {
                // CASE_SPEAK
                SpeechHelper me = (SpeechHelper) this.target;
                // Text is dropped when the engine is not ready or the string is null or empty.
                if (me.ready) {
                    String str = (String) message.obj;
                    if (str != null && !str.equals("")) {
                        try {
                            // QUEUE_FLUSH discards anything still queued; the text itself also
                            // serves as the utterance id.
                            me.tts.speak(str, TextToSpeech.QUEUE_FLUSH, null, str);
                        } catch (Exception e) {
                            // Failures are reported under the TTSv2 tag instead of propagating out
                            // of the handler.
                            CrashReporter.
                                    reportMessage(me.context, "TTSv2", "speak TTS\n" + e.toString());
                        }
                    }
                }
                return false;
            }
            case 11: {
                // CASE_MEANING_LOADED
                PopupDictionaryActivity me = (PopupDictionaryActivity) this.target;
                if (!me.isFinishing()) {
                    me.meaning = (Mean) ((WebserviceMess) message.obj).getData();
                    me.loadingView.setVisibility(View.GONE);
                    // A null meaning, a null main text and an empty main text all show the
                    // fallback string in resultView.
                    if (me.meaning == null || me.meaning.getMain() == null || me.meaning.getMain().equals("")) {
                        me.findViewById(R.id.resultView).setVisibility(View.VISIBLE);
                        ((TextView) me.findViewById(R.id.resultView)).setText(2131755271);
                    } else {
                        String trans = me.meaning.getMain();
                        if (!trans.equals("")) {
                            me.resultView.setVisibility(View.VISIBLE);
                            me.resultView.setText(trans);
                        } else {
                            me.resultView.setVisibility(View.GONE);
                        }
                    }
                }
                return false;
            }
            case 12: {
                // CASE_V2_MEANING_LOADED
                TranslateActivityV2 me = (TranslateActivityV2) this.target;
                if (!me.isFinishing()) {
                    me.progressBar.setVisibility(View.GONE);
                    me.translationView.setVisibility(View.VISIBLE);
                    // A null Mean shows the fallback string; otherwise getMain is shown as it is.
                    Mean mean = (Mean) ((WebserviceMess) message.obj).getData();
                    if (mean == null)
                        me.translationView.setText(me.getString(2131755271));
                    else
                        me.translationView.setText(mean.getMain());
                }
                return false;
            }

            case 13: {
                // CASE_CATEGORY_LOADED
                VideoCategoryListActivity me = (VideoCategoryListActivity) this.target;
                if (!me.isFinishing()) {
                    // Hidden before the data is checked, so it stays hidden even when nothing
                    // loads.
                    me.emptyView.setVisibility(View.GONE);

                    me.categoryList = (ArrayList) ((WebserviceMess) message.obj).getData();
                    // Same pattern as the ads branch: fill the list when it is non-empty,
                    // otherwise alert only when offline. DialogClickListener gets type 5 here and
                    // type 6 in the video branch.
                    if (me.categoryList != null && me.categoryList.size() > 0) {
                        me.adapter = new CategoryListAdapter(me, me.categoryList);
                        me.listView.setAdapter(me.adapter);
                        AppUtils.fadeIn(me.listView, 1f, 400);
                    } else if (!AppUtils.isNetworkAvailable(me)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(me);
                        builder.setMessage(2131755274);
                        builder.setPositiveButton(android.R.string.ok, new DialogClickListener(me, 5));
                        builder.show();
                    }

                }
                return false;
            }

            case 14: {
                // CASE_VIDEO_LOADED
                VideoListActivity me = (VideoListActivity) this.target;
                if (!me.isFinishing()) {
                    me.emptyView.setVisibility(View.GONE);

                    // getData must yield an ArrayList or null.
                    me.items = (ArrayList) ((WebserviceMess) message.obj).getData();
                    if (me.items != null && me.items.size() > 0) {
                        me.adapter = new VideoListAdapter(me, me.items);
                        me.listView.setAdapter(me.adapter);
                        AppUtils.fadeIn(me.listView, 1f, 400);
                    } else if (!AppUtils.isNetworkAvailable(me)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(me);
                        builder.setMessage(2131755274);
                        builder.setPositiveButton(android.R.string.ok, new DialogClickListener(me, 6));
                        builder.show();
                    }

                }
                return false;
            }

            case 15: {
                // CASE_VIDEO_READY
                VideoPlayActivity me = (VideoPlayActivity) this.target;
                if (!me.isFinishing()) {
                    // Only the placeholder is hidden; playback itself is not touched here.
                    me.placeholderView.setVisibility(View.GONE);
                }
                return false;
            }

            case 16: {
                // CASE_FINISH_ACTIVITY
                ContentDetailActivity me = (ContentDetailActivity) this.target;
                // Finishes without the isFinishing check the other branches use.
                me.finish();
                return false;
            }

            default: {
                // CASE_CONTENT_LOADED
                ContentListActivity me = (ContentListActivity) this.target;
                if (!me.isFinishing()) {
                    // Unlike the other branches, obj is the list itself and must not be null,
                    // since size() is called on it.
                    me.items = (ArrayList) message.obj;
                    if (me.items.size() > 0) {
                        // A single entry skips the list and opens ContentDetailActivity with that
                        // entry and baiName as title; the early return leaves progressBar
                        // unchanged.
                        if (me.items.size() == 1) {
                            ContentEntry entry = (ContentEntry) me.items.get(0);
                            Intent intent = new Intent(me, ContentDetailActivity.class);
                            intent.putExtra("entry", entry);
                            intent.putExtra("title", me.baiName);
                            me.startActivity(intent);
                            me.finish();
                            return false;
                        }
                        // Each entry becomes a ContentItemView added to contentLayout.
                        for (ContentEntry entry : (ArrayList<ContentEntry>) me.items) {
                            ContentItemView itemView = new ContentItemView(me, me, entry);
                            me.contentLayout.addView(itemView);
                        }
                        me.headerText.setText("");
                        AppUtils.fadeIn(me.scrollView, 1f, 500);
                    } else {
                        // An empty list shows the header message and hides the content and the
                        // icon.
                        me.headerText.setText(2131755445);
                        me.headerText.setVisibility(View.VISIBLE);
                        me.contentLayout.setVisibility(View.GONE);
                        me.iconView.setVisibility(View.GONE);
                    }
                    me.progressBar.setVisibility(View.GONE);
                }
                return false;
            }
        }
    }
}
