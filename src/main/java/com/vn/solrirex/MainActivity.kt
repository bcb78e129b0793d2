/*
 * Main screen: a drawer with a grade entry, a MonListFragment and a SearchFragment, all driven by
 * the grade name and code kept in the MY_REF preferences. onCreate initialises ads and views, then
 * either forces a grade choice or opens the stored grade through checkAndSelectGrade. That method
 * asks to download data when the grade's database cannot be opened, and otherwise calls
 * applyGrade, which saves the grade and rebuilds both fragments. onActivityResult handles the
 * download result and the return from a popup ad. onBackPressed closes open UI, checks the
 * database and may show a popup ad before finishing.
 */
package com.vn.solrirex

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity

import ads.AdManager
import ads.AppUtils
import ads.CrashReporter

import app.db.SgkDatabase
import app.download.DialogClickListener
import app.ui.DownloadDialogListener
import app.ui.DrawerClickListener
import app.ui.MainNavigationListener
import app.ui.SearchFragment

import com.facebook.login.v_2
import com.google.android.gms.ads.MobileAds
import com.google.android.material.navigation.NavigationView
import com.elvetra.libs.ads.PopupAdsActivity
import com.elvetra.libs.entry.AdEntry

import app.util.AppHelper

import app.util.AppPreferences

class MainActivity : FragmentActivity() {
    lateinit var gradeView: TextView
    /**
     * Replaced by applyGrade on every grade change, and null until the first grade is applied.
     */
    @JvmField var searchFragment: SearchFragment? = null
    lateinit var drawerLayout: DrawerLayout
    lateinit var navigationView: NavigationView

    lateinit var menuButton: View
    lateinit var contentPanel: View
    lateinit var listFragment: MonListFragment

    /**
     * cancelable goes straight to setCancelable: true lets the user dismiss the dialog.
     * onCreate passes false so a user with no stored grade must pick one.
     */
    fun showGradeDialog(context: Context?, cancelable: Boolean, showCurrent: Boolean) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.grade)
        builder.setCancelable(cancelable)
        val arrGradeNameArray =
            context?.resources?.getStringArray(R.array.grade_names)
        // A null context gives size 0, so the dialog shows no items.
        val size = arrGradeNameArray?.size ?: 0
        val arrName = arrayOfNulls<String>(size)
        val arrCode = arrayOfNulls<String>(size)
        var i = 0
        var currentPosition = -1
        val currentCode = AppPreferences.getGradeCode(context)
        while (i < size) {
            // Each grade_names item is split at commas: "Name,7" gives the name "Name" and the
            // code "7", and an item with no comma gets the code "". Characters up to and including
            // space are trimmed from both parts.
            val tmpItem = arrGradeNameArray!![i].split(",".toRegex()).toTypedArray()
            arrName[i] = tmpItem[0].trim { it <= ' ' }
            arrCode[i] = if (tmpItem.size == 1) "" else tmpItem[1].trim { it <= ' ' }
            // currentPosition ends at the last item whose code equals the stored code, or stays -1
            // if none matches.
            if (currentCode == arrCode[i]) {
                currentPosition = i
            }
            i++
        }
        var selectedIndex = -1
        // When showCurrent is false, or nothing matches, no item starts checked (-1).
        if (showCurrent) {
            selectedIndex = currentPosition
        }
        // The listener gets parallel arrays, so index i of arrName and arrCode describe the same
        // grade.
        builder.setSingleChoiceItems(
            arrName,
            selectedIndex,
            DownloadDialogListener(this, arrName, arrCode, 0)
        )
        builder.show()
    }

    fun checkAndSelectGrade(gradeName: String?, gradeCode: String?) {
        // Opening SgkDatabase for the code shows whether that grade's data is present. It is
        // closed at the end on both paths.
        val db = SgkDatabase(this, gradeCode)
        if (!db.isOpen) {
            // grade data not available yet: ask the user
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.app_name)
            builder.setMessage(getString(R.string.ask_download_data_grade, gradeName))
            builder.setCancelable(true)
            builder.setPositiveButton(
                2131755084,
                DownloadDialogListener(
                    this,
                    gradeName,
                    gradeCode,
                    1
                )
            )
            builder.setNegativeButton(2131755077, DialogClickListener(this, 8))
            builder.show()
        } else {
            applyGrade(gradeName, gradeCode)
        }
        db.closeDatabase()
    }

    fun applyGrade(gradeName: String?, gradeCode: String?) {
        // Both values go to MY_REF, which updateGradeTitle and AppPreferences.getGradeCode then
        // read. apply updates the in-memory preferences at once, so the reads below see the new
        // values.
        val editor = this.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit()
        editor.putString("GRADE_NAME", gradeName)
        editor.apply()
        val editor2 = this.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit()
        editor2.putString("GRADE_CODE", gradeCode)
        editor2.apply()
        this.updateGradeTitle()
        var tmpGradeId = 0
        val gradeId = AppPreferences.getGradeCode(this)
        // An empty code becomes lop_id 0 in the fragment arguments.
        if (gradeId != "") {
            tmpGradeId = gradeId.toInt()
        }
        val fragment = MonListFragment()
        val args = Bundle()
        args.putSerializable("lop_id", tmpGradeId)
        fragment.setArguments(args)
        listFragment = fragment

        val transaction = this.supportFragmentManager.beginTransaction()
        transaction.replace(R.id.left_menu, listFragment)
        // commitAllowingStateLoss lets the swap run even after state has been saved, such as when
        // this is called from onActivityResult.
        transaction.commitAllowingStateLoss()
        val searchFragment2 = SearchFragment()
        val args2 = Bundle()
        args2.putString("word", "")
        searchFragment2.setArguments(args2)
        this.searchFragment = searchFragment2
        val searchTransaction = this.supportFragmentManager.beginTransaction()
        searchTransaction.replace(R.id.content_list, searchFragment!!)
        searchTransaction.commitAllowingStateLoss()
    }

    fun updateGradeTitle() {
        // The first drawer menu item and gradeView both show the stored grade name, which is ""
        // when none is stored.
        val item = this.navigationView.menu.getItem(0)
        val gradeName = this.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getString("GRADE_NAME", "")
        item.title = getString(R.string.pref_grade_name, gradeName)
        this.gradeView.text = gradeName
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intentData: Intent?) {
        // 1114 is the request code onBackPressed uses for the popup ad, so returning from that
        // popup finishes the exit the back press started.
        if (1114 == requestCode) {
            this@MainActivity.finish()
            return
        }
        // Results for 1219 carry grade_name and grade_code extras. The grade is applied only if
        // its database now opens. Otherwise a failure is reported only when resultCode is 200.
        // Either way a log line is saved with the file path and length, or with "null file (-1)".
        if (1219 == requestCode) {
            var hasErrorFile = false
            var checkFile: String
            if (intentData != null) {
                val gradeName = intentData.getStringExtra("grade_name")
                val gradeCode = intentData.getStringExtra("grade_code")
                val databaseFile = SgkDatabase.getDatabaseFile(this, gradeCode)
                checkFile =
                    if (databaseFile == null) "null file (-1)" else "${databaseFile.absolutePath}\n#${databaseFile.length()}"
                val db = SgkDatabase(this, gradeCode)
                if (db.isOpen) {
                    this.applyGrade(gradeName, gradeCode)
                    checkFile = "Download result DB exist\n$checkFile"
                } else {
                    checkFile = "Download result DB not exist\n$checkFile"
                    if (resultCode == 200) {
                        CrashReporter.reportUnexpected(
                            this,
                            "MainActivity",
                            checkFile
                        )
                        hasErrorFile = true
                    }
                }
                db.closeDatabase()
                v_2.saveExtractLog(this, checkFile)
            } else if (resultCode == 200) {
                v_2.saveExtractLog(this, "intentData is null")
                hasErrorFile = true
            }
            if (this.isFinishing) {
                return
            }
            // Failure messages are checked in order: no network first, then low storage, then a
            // generic error dialog.
            if (hasErrorFile) {
                if (!AppUtils.isNetworkAvailable(this)) {
                    AppHelper.showMessage(R.string.error_no_network, this)
                } else {
                    val extDir = v_2.getExternalDir(this)
                    // 50 * 1024 * 1024 is 52,428,800 bytes. Less free space than that on the
                    // external directory shows the storage message, and a null directory skips
                    // this check.
                    if (extDir != null && extDir.freeSpace < 50 * 1024 * 1024) {
                        AppHelper.showMessage(R.string.error_no_extend_storage, this)
                    } else if (!this.isFinishing) {
                        val builder = AlertDialog.Builder(this)
                        builder.setTitle(R.string.dlg_title_add_fav)
                        builder.setMessage(R.string.error_cannot_download_file)
                        builder.setPositiveButton(
                            this.resources.getString(2131755084),
                            DialogClickListener(null, 3)
                        )
                        try {
                            builder.show()
                        } catch (unused: Exception) {
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, intentData)
    }

    override fun onBackPressed() {
        // Back press first closes an open drawer. If the drawer is closed and the menu button is
        // hidden, it restores the list view instead. Only when neither applies does it continue
        // toward exit.
        if (this.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers()
            return
        }
        if (menuButton.visibility != View.VISIBLE) {
            contentPanel.visibility = View.GONE
            menuButton.visibility = View.VISIBLE
            gradeView.visibility = View.VISIBLE
            return
        }

        // report and remove a grade database that cannot be opened
        val helper = SgkDatabase(this)
        val isOpen = helper.isOpen
        helper.closeDatabase()
        if (!isOpen) {
            val databaseFile = SgkDatabase.getDatabaseFile(this, AppPreferences.getGradeCode(this))
            CrashReporter.reportUnexpected(
                this,
                "MainActivity",
                if (databaseFile == null) "null (-1)" else "${databaseFile.absolutePath}\n#${databaseFile.length()}"
            )
            if (databaseFile != null) {
                databaseFile.delete()
            }
        }

        // Show popup ads if has
        if (v_2.N(this)) {
            this@MainActivity.finish()
            return
        }
        if (v_2.getOpenCount(this) < 3) {
            this@MainActivity.finish()
            return
        }
        val adEntries = AppUtils.adEntries
        if (!isFinishing && adEntries != null && AppUtils.isNetworkAvailable(
                this
            )
        ) {
            // The popup picks the first entry whose package is not installed and whose shown count
            // is below num_popup * round. For example, num_popup 2 at round 1 allows 2 showings.
            // Once no candidate qualifies, round becomes 2 and the limit rises to 4.
            val round = this.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("ad_round", 1)
            var adEntry: AdEntry? = null
            for (i in adEntries.indices) {
                val entry = adEntries[i] as AdEntry
                if (AppUtils.isPackageInstalled(this, entry.pack)) continue
                if (this.getSharedPreferences("MY_REF", Context.MODE_PRIVATE)
                        .getInt(entry.pack, 0) < entry.num_popup * round
                ) {
                    adEntry = entry
                    break
                }
            }
            if (adEntry != null) {
                // get number opens
                val opens = this.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt(adEntry.pack, 0)

                // show popup
                val editor = this.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit()
                // The show count for this package is raised before the popup starts. The activity
                // does not finish here but when request 1114 returns in onActivityResult.
                editor.putInt(
                    adEntry.pack,
                    opens + 1
                )
                editor.apply()
                try {
                    val intent = Intent(this, PopupAdsActivity::class.java)
                    intent.putExtra("item_show_ad", adEntry)
                    this.startActivityForResult(intent, 1114)
                } catch (exception: Exception) {
                    this@MainActivity.finish()
                    return
                }
                // reset count open
                val editor2 = this.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit()
                // After a popup launches, the per-version COUNT_OPEN key is set back to 0.
                editor2.putInt("COUNT_OPEN" + AppUtils.getAppVersionCode(this), 0)
                editor2.apply()
                return
            } else {
                // With no candidate left, the round goes up by one so the next back press allows
                // num_popup more showings per package. This press still finishes.
                val pref = this@MainActivity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE)
                val editor = pref.edit()
                editor.putInt(
                    "ad_round",
                    this@MainActivity.getSharedPreferences(
                        "MY_REF",
                        Context.MODE_PRIVATE
                    ).getInt("ad_round", 1) + 1
                )
                editor.apply()
            }
        }
        this@MainActivity.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // commit writes synchronously, so the language code is stored before anything below runs.
        val editor = this.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit()
        editor.putString("CODE_LANGUAGE", "vi")
        editor.commit()
        this.volumeControlStream = AudioManager.STREAM_MUSIC
        this.setContentView(2131492904)

        // MobileAds is initialised and muted before any banner or interstitial is requested.
        MobileAds.initialize(this)
        MobileAds.setAppMuted(true)

        v_2.countOpen(this)
        this.drawerLayout = this.findViewById<View>(2131296515) as DrawerLayout
        AppUtils.applyStatusBarTheme(this)

        // grade view
        this.gradeView = this.findViewById<View>(2131297020) as TextView

        this.menuButton = this.findViewById(2131296389)
        menuButton.visibility = View.VISIBLE
        menuButton.setOnClickListener(DrawerClickListener(this, 0))
        this.contentPanel = this.findViewById(R.id.content_list)
        val arrowBackImageView = this.findViewById<View>(2131296598) as ImageView
        arrowBackImageView.setImageResource(R.drawable.fleche_arriere)
        arrowBackImageView.visibility = View.VISIBLE
        arrowBackImageView.setOnClickListener(DrawerClickListener(this, 1))

        this.navigationView = this.findViewById<View>(2131296789) as NavigationView
        navigationView.setNavigationItemSelectedListener(MainNavigationListener(this))
        Thread(app.util.OwnerRunnable(this, 19)).start()

        // show/select grade
        if (AppPreferences.getGradeCode(this) == "") {
            this.showGradeDialog(this, false, false)
        } else {
            this.checkAndSelectGrade(
                this.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getString(
                    "GRADE_NAME",
                    ""
                ), AppPreferences.getGradeCode(this)
            )
        }
        // Runs on both branches. While a dialog is still pending, it shows the stored or empty
        // name until applyGrade runs and refreshes it.
        this.updateGradeTitle()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        this.menuInflater.inflate(R.menu.menu, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            2131296741 -> {
                // This menu item id opens the platform search through onSearchRequested.
                super.onSearchRequested()
                return true
            }

            else -> return super.onOptionsItemSelected(menuItem)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // An interstitial is shown on resume only when v_2.N returns false and v_2.K returns true.
        if (!v_2.N(this)) {
            if (v_2.K(this)) {
                AdManager.showInterstitial(this)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
