/*
 * Downloads the file at activity.url on a background thread and retries once with
 * activity.fallbackUrl when the first attempt returns an error. downloadFile streams the body into
 * a ".part" file beside the destination, adds to activity.downloadedBytes and publishes percent
 * progress as it goes. It then either extracts the archive or renames the file into place.
 * onProgressUpdate turns those values into the activity's progress bar and text. onPostExecute
 * finishes the activity with result code 200 on success, or sets code 1 and shows an error dialog
 * on failure.
 */
package ads;

import android.app.AlertDialog;
import android.os.AsyncTask;

import app.download.DialogClickListener;

import archive.ZipArchiveWriter;

import com.elvetra.libs.common.ActivityDownloadLibs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Downloads into description plus ".part", then renames it into place or extracts it. null means
 * success; any other string is an error message.
 */
public final class DownloadTask extends AsyncTask
  {
    public final ActivityDownloadLibs activity;

    public DownloadTask(ActivityDownloadLibs activity) {
      this.activity = activity;
    }

    /**
     * Each early return yields a short error string rather than null, so doInBackground treats it
     * as a failure and may try the fallback.
     */
    public final String downloadFile(String address)
    {
      if (address == null || address.equals("")) {
        return "null URL";
      }
      String destination = activity.description;
      if (destination == null || destination.equals("")) {
        return "null Des";
      }
      File partFile = new File(activity.description + ".part");
      // The parent directory is created on demand; if that fails it is reported and the attempt
      // ends before any connection is opened.
      if (!partFile.getParentFile().exists() && !partFile.getParentFile().mkdirs()) {
        ErrorReporter.report(activity, "ActivityDownloadLibs",
            "Can not create folder\n" + partFile.getParentFile().getAbsolutePath());
        return "Can not create folder";
      }

      InputStream input = null;
      // Stays -1 in the log when the exception happens before any response code is read.
      int responseCode = -1;
      HttpURLConnection connection = null;
      String error;
      try
      {
        URL url = new URL(address);
        connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(12000);
        connection.setReadTimeout(12000);
        connection.connect();
        int firstResponseCode = connection.getResponseCode();
        // Follow a single redirect manually
        if (firstResponseCode == 301 || firstResponseCode == 302)
        {
          // HttpURLConnection will not follow an http/https switch on its own. Location is taken
          // as sent and resolved against the first URL, so relative values work. A missing header
          // throws here and lands in the catch. A second redirect is not followed.
          String location = connection.getHeaderField("Location");
          URL redirectUrl = new URL(url, location);
          connection.disconnect();
          connection = (HttpURLConnection) redirectUrl.openConnection();
          connection.setConnectTimeout(12000);
          connection.setReadTimeout(12000);
          connection.connect();
        }
        responseCode = connection.getResponseCode();
        // elapsedTime holds the Content-Length of the final connection, -1 when the server sends
        // none; a fallback attempt overwrites it.
        activity.elapsedTime = connection.getContentLength();
        input = connection.getInputStream();
        // Reaching here means the connection succeeded; later steps may still set an error.
        error = null;
      }
      catch (Exception e)
      {
        error = activity.getString(2131755264);
        CharTables.log(activity, "ActivityDownloadLibs",
            "DownloadFile connection responseCode = " + responseCode + "\n" + address + "\n" + e.toString());
      }

      if (input != null)
      {
        int written = 0;
        try (OutputStream output = new FileOutputStream(partFile.getAbsolutePath()))
        {
          byte[] buffer = new byte[4096];
          // Large files use an 8 KB read buffer instead of 4 KB.
          if (activity.isLargeFile) {
            buffer = new byte[8192];
          }
          written = 0;
          while (true)
          {
            int read = input.read(buffer);
            if (read == -1) {
              break;
            }
            // On cancel the loop stops and result code 2 is set; isCancelled is checked again
            // below, so the partial file is then deleted.
            if (isCancelled())
            {
              activity.setResult(2);
              break;
            }
            // downloadedBytes adds up across both attempts, while written counts only this
            // attempt's bytes.
            long downloaded = activity.downloadedBytes + read;
            activity.downloadedBytes = downloaded;
            written += read;
            Integer[] progress = new Integer[1];
            // Percent of length, e.g. 3,000,000 of 6,000,000 bytes gives 50; at most 100, as the
            // fallback's bytes come on top of the first attempt's.
            progress[0] = (int) Math.min(100L, downloaded * 100L / activity.elapsedTime);
            publishProgress(progress);
            output.write(buffer, 0, read);
          }
          output.flush();
          output.close();
          // A body under 200 bytes counts as a failed download even though the stream ended
          // normally.
          if (written < 200)
          {
            error = activity.getString(2131755264);
            CharTables.log(activity, "ActivityDownloadLibs",
                "DownloadFile read write " + written + "\n" + address + "\nZERO SIZE");
          }
        }
        catch (Exception e)
        {
          // An exception whose text contains "space" selects a separate message string instead of
          // the generic download error.
          error = e.toString().toLowerCase(Locale.ENGLISH).contains("space") ? activity.getString(2131755276)
              : activity.getString(2131755264);
          CharTables.log(activity, "ActivityDownloadLibs",
              "DownloadFile read write " + written + "\n" + address + "\n" + e.toString());
        }
      }

      // The stream and connection are released whether or not the copy succeeded; errors while
      // releasing are only logged.
      if (input != null)
      {
        try {
          input.close();
        } catch (Exception e) {
          CharTables.log(activity, "ActivityDownloadLibs",
              "DownloadFile close input\n" + address + "\n" + e.toString());
        }
      }
      if (connection != null)
      {
        try {
          connection.disconnect();
        } catch (Exception e) {
          CharTables.log(activity, "ActivityDownloadLibs",
              "DownloadFile disconnect connection\n" + address + "\n" + e.toString());
        }
      }

      if (error == null && !isCancelled())
      {
        if (activity.unzipAfterDownload)
        {
          // 110 is above 100, so onProgressUpdate shows its fixed message and a full bar while
          // extraction runs.
          publishProgress(new Integer[] { 110 });
          try
          {
            ZipArchiveWriter archive = new ZipArchiveWriter(partFile);
            try {
              // Entries go into the part file's own directory, and the archive is closed even when
              // extraction throws.
              archive.extractAll(partFile.getParent());
            } finally {
              archive.close();
            }
          }
          catch (IOException e)
          {
            error = e.toString();
          }
          // The .part file is deleted after extraction whether it succeeded or not.
          partFile.delete();
        }
        else
        {
          File targetFile = new File(activity.description);
          // Any existing file at the destination is removed first so the rename does not meet it.
          targetFile.delete();
          partFile.renameTo(targetFile);
        }
      }
      else
      {
        // On error or cancel nothing is kept at the .part path.
        partFile.delete();
      }
      return error;
    }

  @Override
  public final Object doInBackground(Object[] params)
  {
    // Success is a null or blank string; anything else is an error message.
    String result = downloadFile(activity.url);
    if (result != null && !result.trim().equals(""))
    {
      String fallbackUrl = activity.fallbackUrl;
      if (fallbackUrl != null)
      {
        long downloaded = activity.downloadedBytes;
        // Before retrying, downloadedBytes is capped at half the first attempt's length, e.g.
        // length 6,000,000 with 4,000,000 read resets it to 3,000,000.
        long half = activity.elapsedTime / 2L;
        if (downloaded > half) {
          activity.downloadedBytes = half;
        }
        result = downloadFile(fallbackUrl);
        if (result == null || result.trim().equals(""))
        {
          CharTables.log(activity, "ActivityDownloadLibs", "DownloadFile connection OK\n" + activity.fallbackUrl);
        }
      }
    }
    return result;
  }

  @Override
  public final void onCancelled()
  {
    // Result code 2 marks a cancelled download for the calling activity.
    this.activity.setResult(2);
    super.onCancelled();
  }

  @Override
  public final void onPostExecute(Object result)
  {
    String error = (String)result;
    super.onPostExecute(error);
    // Nothing is shown or set once the activity is already finishing.
    if (activity.isFinishing()) {
      return;
    }
    if ((error == null) || (error.trim().equals("")))
    {
      activity.setResult(200, activity.getIntent());
      activity.finish();
      return;
    }
    activity.setResult(1, activity.getIntent());
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    // The dialog cannot be dismissed by back press; its only button goes through
    // DialogClickListener with action 2.
    builder.setMessage(2131755264).setPositiveButton(activity.getString(2131755084), new DialogClickListener(this, 2)).setCancelable(false);
    try
    {
      if (!activity.isFinishing()) {
        builder.show();
      }
    }
    catch (Exception e) {}
  }

  @Override
  public final void onPreExecute()
  {
    super.onPreExecute();
  }

  @Override
  public final void onProgressUpdate(Object[] progress)
  {
    Integer[] values = (Integer[])progress;
    super.onProgressUpdate(values);
    // With an unknown length (-1) the computed percent is negative, so it still takes this branch.
    int percent = values[0];
    if (percent <= 100)
    {
      float megabytes = activity.downloadedBytes / 1048576.0F;
      String text;
      // With an unknown length the bar shows half the megabytes and the text shows only the amount
      // read, e.g. 12.50MB.
      if (activity.elapsedTime == -1L)
      {
        activity.progressBar.setProgress((int)(megabytes / 2.0F));
        text = String.format(Locale.ENGLISH, "%.2f", Float.valueOf(megabytes)) + "MB";
      }
      else
      {
        activity.progressBar.setProgress(percent);
        // A length of 0 or below is replaced with 2,097,152 bytes, so the total shows as 2.00MB.
        if (activity.elapsedTime <= 0L) {
          activity.elapsedTime = 2097152L;
        }
        Locale locale = Locale.ENGLISH;
        text = String.format(locale, "%.2f", Float.valueOf(megabytes)) + "MB / "
            + String.format(locale, "%.2f", Float.valueOf(activity.elapsedTime / 1048576.0F)) + "MB";
      }
      activity.messageView.setText(text);
      return;
    }
    // Values above 100, such as the 110 sent before extraction, show a fixed message with a full
    // bar.
    activity.messageView.setText(2131755287);
    activity.progressBar.setProgress(100);
  }
}
