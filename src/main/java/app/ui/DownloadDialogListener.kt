/*
 * Dialog click handler for the main activity's grade choice. Mode 0 dismisses the dialog and
 * passes the picked grade name and code to checkAndSelectGrade. Other modes dismiss the dialog
 * and, if the activity is still alive and online, get a writable zip file under "databases" and
 * start the download activity with two URLs, asking it to unzip into that file's path. The result
 * returns to the activity under request code 1219.
 */
package app.ui

import android.content.Intent
import com.facebook.login.v_2
import com.elvetra.libs.common.ActivityDownloadLibs
import com.vn.solrirex.R
import java.io.File
import app.util.AppHelper
import ads.AppUtils
import ads.CrashReporter

/**
 * In mode 0, gradeName and gradeCode are parallel arrays of names and codes indexed by the chosen
 * item; otherwise they are the grade name and code strings.
 */
class DownloadDialogListener(val act: com.vn.solrirex.MainActivity, val gradeName: java.io.Serializable?, val gradeCode: java.io.Serializable?, val mode: Int) : android.content.DialogInterface.OnClickListener 
{ override fun onClick(dialog: android.content.DialogInterface, which: Int): Unit 
{ when(mode)
{ 0->{ dialog.dismiss()
       // which indexes both arrays, so they must be the same length and hold Strings.
       act.checkAndSelectGrade((gradeName as Array<*>)[which] as String, (gradeCode as Array<*>)[which] as String) }
else->{ dialog.dismiss()
       val name = gradeName as String
       val code = gradeCode as String
       // A finishing activity gets nothing, not even a message.
       if(!act.isFinishing) { if(!AppUtils.isNetworkAvailable(act)) AppHelper.showMessage(2131755449, act)
        else { val cacheFile: File? = v_2.getWritableFile(act, "databases", "sgk$code.zip")
         // When no file is available, the case is reported and a save-permission message is shown;
         // no download starts.
         if(cacheFile==null) { CrashReporter.reportUnexpected(act, "MainActivity", "downloadData createCacheFile null")
          AppHelper.showMessage(R.string.err_text_save_permission, act) }
          else { val intent = Intent(act, ActivityDownloadLibs::class.java)
          // Both URLs put version 2 in the folder and in the file name, with the grade code
          // between them.
          val url = String.format("https://download.textbooks.example/sgk/v%d/sgk%s_v%d.zip", 2, code, 2)
          val url2 = String.format("https://textbooks.example/sgk/v%d/sgk%s_v%d.zip", 2, code, 2)
          intent.putExtra("url", url)
          intent.putExtra("url2", url2)
          intent.putExtra("grade_name", name)
          intent.putExtra("grade_code", code)
          intent.putExtra("unzip", true)
          intent.putExtra("des", cacheFile.absolutePath)
          act.startActivityForResult(intent, 1219) } }}}}}}
