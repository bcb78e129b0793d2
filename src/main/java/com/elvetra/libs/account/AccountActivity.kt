/*
 * Shows the signed-in user's profile and lets them change location, gender, mobile number,
 * birthday and avatar, or sign out. onCreate loads UserData through v_2.getUserData, closes when
 * there is none, fills the text views and fades the content in. onClick opens an EditDialog set up
 * for the tapped field, with its buttons wired to AccountClickListener instances that are told
 * apart by code numbers. The birthday uses a DatePickerDialog with BirthdayPickerListener instead.
 * Picked or captured avatar images return through onActivityResult, which starts an
 * ImageUploadTask whose listener is imageChooser. Sign-out clears the Facebook token and profile,
 * then backs up the user's data and reports to UiMessageHandler.
 */
package com.elvetra.libs.account

import brilerix.AccountClickListener
import brilerix.BirthdayPickerListener
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.facebook.AccessTokenManager
import com.facebook.ProfileManager
import com.facebook.login.v_2
import com.facebook.login.LoginManager
import com.elvetra.libs.R
import com.elvetra.libs.entry_account.User
import com.elvetra.libs.entry_account.UserData
import dialog.EditDialog
import app.gif.UiMessageHandler
import imagechooser.AccountRequestTask
import imagechooser.ImageChooserCallback
import imagechooser.ImageUploadTask
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import app.util.AppHelper
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype
import ads.AppUtils

/**
 * Used for display info of signed account.
 * Used for edit location, birthday, gender, mobile, avatar.
 */
class AccountActivity : Activity(), View.OnClickListener, ImageChooserCallback {

    /**
     * Assigned only after getUserData returns data; the onClick branches read it and assume
     * onCreate got that far.
     */
    lateinit var userData: UserData
    lateinit var user: User

    lateinit var avatarImage: ImageView
    lateinit var progressOverlay: View
    lateinit var contentScroll: ScrollView
    lateinit var fullNameText: TextView
    lateinit var emailText: TextView
    lateinit var locationText: TextView
    lateinit var birthdayText: TextView
    lateinit var genderText: TextView
    lateinit var mobileText: TextView

    /**
     * While null, image results are ignored except that the progress overlay is still hidden.
     */
    @JvmField
    var imageChooser: AccountRequestTask? = null

    /**
     * Replaced by a fresh getInstance call on every click that opens a dialog, so it refers to the
     * dialog opened most recently.
     */
    lateinit var editDialog: EditDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The action bar feature must be requested before setContentView; the bar is then hidden
        // at once.
        window.requestFeature(Window.FEATURE_ACTION_BAR)
        actionBar?.hide()
        setContentView(R.layout.activity_account)
        contentScroll = findViewById(R.id.content_scroll)
        contentScroll.setBackgroundColor(resources.getColor(R.color.account_background))
        AppUtils.applyStatusBarTheme(this)
        // Click listeners are attached before the user data is checked, so on the finish path
        // below they exist but the screen closes.
        findViewById<View>(R.id.back_button).setOnClickListener(this)
        findViewById<TextView>(R.id.headertext).setText(R.string.accountlabel)
        avatarImage = findViewById(R.id.avatar_image)
        avatarImage.setOnClickListener(this)
        progressOverlay = findViewById(R.id.progress_overlay)
        fullNameText = findViewById(R.id.full_name_text)
        emailText = findViewById(R.id.email_text)
        locationText = findViewById(R.id.location_text)
        genderText = findViewById(R.id.gender_text)
        mobileText = findViewById(R.id.mobile_text)
        birthdayText = findViewById(R.id.birthday_text)
        findViewById<TextView>(R.id.sign_out_button).setOnClickListener(this)
        findViewById<View>(R.id.change_email_button).setOnClickListener(this)
        findViewById<View>(R.id.change_location_button).setOnClickListener(this)
        findViewById<View>(R.id.change_gender_button).setOnClickListener(this)
        findViewById<View>(R.id.change_birthday_button).setOnClickListener(this)
        findViewById<View>(R.id.change_mobile_button).setOnClickListener(this)
        // With no stored user data there is nothing to show, so the activity finishes before any
        // field is filled.
        val savedUserData = v_2.getUserData(this) ?: run {
            finish()
            return
        }
        userData = savedUserData
        user = User(userData)
        val avatarLink = userData.avatarLink
        if (avatarLink != null && avatarLink != "") {
            v_2.loadAvatar(this, userData.avatarLink, avatarImage)
        } else {
            v_2.loadAvatar(this, "drawable://" + R.drawable.avatar_placeholder, avatarImage)
        }
        fullNameText.text = userData.fullname
        emailText.text = userData.email
        locationText.text = userData.location
        // getGenderLabel returns null for an unknown code, which leaves the gender text empty.
        genderText.text = getGenderLabel(userData.gender, this)
        birthdayText.text = userData.birthday
        mobileText.text = userData.mobile
        // The overlay is hidden and the scroll view fades from transparent to opaque over one
        // second.
        progressOverlay.visibility = View.GONE
        contentScroll.visibility = View.VISIBLE
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(ObjectAnimator.ofFloat(contentScroll, View.ALPHA, 0f, 1f))
        animatorSet.setDuration(1000).start()

    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Hands a picked (291) or captured (294) image to the image chooser.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, content: Intent?) {
        super.onActivityResult(requestCode, resultCode, content)
        // Cancelled results and any other request codes skip all handling, but the overlay is
        // still hidden at the end.
        if (resultCode == RESULT_OK && (requestCode == 291 || requestCode == 294)) {
            imageChooser?.let {
                // The result is rejected when its code does not match the type the chooser was set
                // up for.
                if (requestCode != it.requestType) {
                    it.reportError("onActivityResult requestCode is different from the type the chooser was initialized with.")
                } else if (requestCode != 291) {
                    if (requestCode == 294) {
                        // For a capture, the chooser's existing filePath is uploaded as it is;
                        // unlike the gallery branch below, this task gets no context.
                        val task = ImageUploadTask(it.filePath, it.folderName, it.shouldCreateThumbnails)
                        task.listener = it
                        task.start()
                    }
                } else if (content != null && content.dataString != null) {
                    val imagePath = content.data!!.toString()
                    it.filePath = imagePath
                    if (imagePath.matches(Regex("https?://\\w+\\.googleusercontent\\.com/.+"))) {
                        it.filePath = imagePath
                    }
                    if (imagePath.startsWith("file://")) {
                        it.filePath = imagePath.substring(7)
                    }
                    val path = it.filePath
                    // Only a non-empty path is uploaded; otherwise the chooser receives the error.
                    if (path != null && !TextUtils.isEmpty(path)) {
                        val task = ImageUploadTask(it.filePath, it.folderName, it.shouldCreateThumbnails)
                        task.listener = it
                        task.context = it.context?.applicationContext
                        task.start()
                    } else {
                        it.reportError("File path was null")
                    }
                } else {
                    it.reportError("Image Uri was null!")
                }
            }
        }
        // Runs after every result, so the overlay never stays up after returning from another
        // activity.
        progressOverlay.visibility = View.GONE
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.sign_out_button -> {
                // Sign-out needs the network, and this is checked before any local state is
                // cleared.
                if (!AppUtils.isNetworkAvailable(this)) {
                    AppHelper.showMessage(R.string.no_network_error_msg, this)
                    return
                }
                val loginManager = LoginManager.getInstance()
                // Clears the Facebook access token and profile and turns off express login in the
                // LoginManager preferences. It then shows the overlay and backs up through User,
                // with the UiMessageHandler built with 5 taking the reply.
                AccessTokenManager.getInstance().setCurrentAccessToken(null, true)
                ProfileManager.getInstance().setCurrentProfile(null, true)
                val editor: SharedPreferences.Editor = loginManager.sharedPreferences.edit()
                editor.putBoolean("express_login_allowed", false)
                editor.apply()
                progressOverlay.visibility = View.VISIBLE
                user.backupPostData(this, true, Handler(UiMessageHandler(this, 5)))
            }
            R.id.back_button -> finish()
            R.id.change_location_button -> {
                // Every edit dialog is set up the same way: no message or icon, not closed by back
                // or an outside touch, and a 700 ms fade-in. For location, Cancel gets listener
                // code 4 and OK gets code 3.
                editDialog = EditDialog.getInstance(this)
                editDialog.setTitleText(getString(R.string.location_label))
                editDialog.hideMessage()
                editDialog.iconView.setImageDrawable(null)
                editDialog.cancelable = false
                editDialog.setCanceledOnTouchOutside(false)
                editDialog.duration = 700
                editDialog.effect = Effectstype.Fadein
                editDialog.setButton1Text(getString(R.string.cancel_label))
                editDialog.setButton2Text(getString(R.string.ok_label))
                editDialog.setCustomView(R.layout.location_input_content, view.context)
                editDialog.button1.setOnClickListener(AccountClickListener(this, 4))
                editDialog.button2.setOnClickListener(AccountClickListener(this, 3))
                val editText = editDialog.customView.findViewById<EditText>(R.id.location_edittext)
                // Prefills the field with the stored location.
                editText.setText(userData.location)
                editDialog.show()
                AppUtils.showKeyboard(this, editText)
            }
            R.id.change_gender_button -> {
                editDialog = EditDialog.getInstance(this)
                editDialog.setTitleText(getString(R.string.gender_label))
                editDialog.hideMessage()
                editDialog.iconView.setImageDrawable(null)
                editDialog.cancelable = false
                editDialog.setCanceledOnTouchOutside(false)
                editDialog.duration = 700
                editDialog.effect = Effectstype.Fadein
                editDialog.setButton1Text(getString(R.string.cancel_label))
                editDialog.setButton2Text(getString(R.string.ok_label))
                editDialog.setCustomView(R.layout.gender_chooser_dialog, view.context)
                // For gender, Cancel gets code 6 and OK gets code 5.
                editDialog.button1.setOnClickListener(AccountClickListener(this, 6))
                editDialog.button2.setOnClickListener(AccountClickListener(this, 5))
                // A choice is preselected only when the shown label is exactly the male or female
                // text; "other" or an empty label leaves the chooser's defaults.
                if (genderText.text == getString(R.string.female_label) || genderText.text == getString(R.string.male_label)) {
                    // The cast needs the gender layout's root to be a GenderChooserLayout.
                    val chooser = editDialog.customView as GenderChooserLayout
                    // Female gives isFemale 1 and gender 0, and male gives isFemale 0 and gender
                    // 1, so the chooser's gender value is 1 for male.
                    val isFemale = if (genderText.text == getString(R.string.female_label)) 1 else 0
                    val gender = isFemale xor 1
                    chooser.maleButton.setChecked(gender == 1)
                    chooser.femaleButton.setChecked(isFemale != 0)
                    chooser.gender = gender
                }
                editDialog.show()
            }
            R.id.change_mobile_button -> {
                editDialog = EditDialog.getInstance(this)
                editDialog.setTitleText(getString(R.string.mobile_label))
                editDialog.hideMessage()
                editDialog.iconView.setImageDrawable(null)
                editDialog.cancelable = false
                editDialog.setCanceledOnTouchOutside(false)
                editDialog.duration = 700
                editDialog.effect = Effectstype.Fadein
                editDialog.setButton1Text(getString(R.string.cancel_label))
                editDialog.setButton2Text(getString(R.string.ok_label))
                editDialog.setCustomView(R.layout.mobile_input_content, view.context)
                // For mobile, Cancel gets code 8 and OK gets code 7.
                editDialog.button1.setOnClickListener(AccountClickListener(this, 8))
                editDialog.button2.setOnClickListener(AccountClickListener(this, 7))
                // Prefills the field with the stored mobile number.
                val editText = editDialog.customView.findViewById<EditText>(R.id.mobile_edittext)
                editText.setText(userData.mobile)
                editDialog.show()
                AppUtils.showKeyboard(this, editText)
            }
            R.id.change_birthday_button -> {
                val birthdayListener = BirthdayPickerListener(this)
                // The stored birthday is parsed with the date pattern AppUtils gives for the
                // default locale.
                val sdf: DateFormat = SimpleDateFormat(AppUtils.getDatePattern(Locale.getDefault()), Locale.getDefault())
                val calendar = Calendar.getInstance()
                try {
                    calendar.time = sdf.parse(userData.birthday)
                } catch (ex: Exception) {
                }
                // Stays at the current date when the stored birthday can't be parsed
                val year = calendar[Calendar.YEAR]
                // Calendar months start at 0, as DatePickerDialog also expects, so a March date
                // gives month 2 here and in the picker.
                val month = calendar[Calendar.MONTH]
                val day = calendar[Calendar.DAY_OF_MONTH]

                val dialog = DatePickerDialog(
                    this, birthdayListener,
                    year, month, day
                )
                dialog.show()
            }
            // The avatar dialog sets only the Cancel text. Cancel gets code 0, the second button
            // 9, the Google avatar button 1 and the Gravatar button 2.
            R.id.avatar_image -> {
                editDialog = EditDialog.getInstance(this)
                editDialog.setTitleText(getString(R.string.avatar_label))
                editDialog.hideMessage()
                editDialog.setButton1Text(getString(R.string.cancel_label))
                editDialog.iconView.setImageDrawable(null)
                editDialog.cancelable = false
                editDialog.setCanceledOnTouchOutside(false)
                editDialog.duration = 700
                editDialog.effect = Effectstype.Fadein
                editDialog.setCustomView(R.layout.avatar_layout, view.context)
                editDialog.button1.setOnClickListener(AccountClickListener(this, 0))
                editDialog.button2.setOnClickListener(AccountClickListener(this, 9))
                editDialog.customView.findViewById<View>(R.id.google_avatar_button)
                    .setOnClickListener(AccountClickListener(this, 1))
                editDialog.customView.findViewById<View>(R.id.gravatar_button)
                    .setOnClickListener(AccountClickListener(this, 2))
                editDialog.show()
            }
        }
    }

    companion object {
        @JvmStatic
        fun getGenderLabel(gender: Int, context: Context): String? {
            // Maps a UserData.Gender code to its localized label, and any other code to null;
            // onCreate uses it for the gender text.
            return when (gender) {
                UserData.Gender.MALE -> context.resources.getString(R.string.male_label)
                UserData.Gender.FEMALE -> context.resources.getString(R.string.female_label)
                UserData.Gender.OTHER -> context.resources.getString(R.string.other_label)
                else -> null
            }
        }
    }
}
