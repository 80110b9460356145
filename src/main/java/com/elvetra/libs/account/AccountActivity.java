/*
 * Shows the signed-in user's profile and lets the user edit it or log out. onCreate loads the
 * stored UserData and finishes at once when there is none. Otherwise it wraps the data in a
 * DicUser, fills the text rows and fades the scroll view in. onClick sends each tapped row to a
 * NiftyDialogBuilder dialog, a DatePickerDialog or the logout flow, handing follow-up work to
 * listener objects that receive this activity. For avatar changes, onActivityResult passes the
 * picked or captured image path to an ImageProcessorThread with the chooser as its listener.
 * onImageChosen then uploads the chosen file, saves the returned URL and shows it, while onError
 * hides the spinner and shows the reason.
 */
package com.elvetra.libs.account;

import handlers.HandlerCallback;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.elvetra.libs.entry_account.User;
import com.expansion.downloader.me.entry_account.DicUser;
import com.elvetra.libs.common.CommonUtils;
import com.elvetra.libs.common.PrefsUtil;
import com.elvetra.libs.entry_account.UserData;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;

import listeners.AccountDialogClickListener;
import listeners.BirthdayDateSetListener;

import util.ImageLoader;
import util.ViewUtils;

import com.kbeanie.imagechooser.api.ChooserType;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.kbeanie.imagechooser.threads.ImageProcessorThread;

public class AccountActivity extends Activity implements View.OnClickListener, ImageChooserListener
{
    /**
     * onActivityResult skips all image processing while this is null, and it checks the request
     * code against this chooser's type.
     */
    public ImageChooserManager imageChooser;
    /**
     * Reassigned each time onClick opens a dialog, so it refers to the most recently opened one.
     */
    public NiftyDialogBuilder dialogBuilder;
    public ImageView avatarImg;
    public TextView fullnameTxt;
    public TextView emailTxt;
    public TextView locationTxt;
    public TextView birthdateTxt;
    public TextView genderTxt;
    public TextView mobileTxt;
    public View loadingProgress;
    public ScrollView mainScroll;
    /**
     * Profile loaded in onCreate; onImageChosen updates its avatarLink and writes it back to
     * preferences.
     */
    public UserData userData;
    /**
     * DicUser wrapper around userData, used for the logout backup call and the avatar upload.
     */
    public User user;
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // requestFeature has to run before setContentView, because the platform throws once
        // content has been added.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

        if(getActionBar() != null)
            getActionBar().hide();

        setContentView(R.layout.elvetra_libs_activity_account);

        mainScroll = findViewById(R.id.main_scroll);

        mainScroll.setBackgroundColor(getResources().getColor(R.color.biz_site_background));

        ViewUtils.setupScreen(this);

        findViewById(R.id.go_back).setOnClickListener(this);

        ((TextView) findViewById(R.id.my_title)).setText(R.string.account_view);

        avatarImg = findViewById(R.id.avatar_img);
        loadingProgress = findViewById(R.id.progressBar);
        fullnameTxt = findViewById(R.id.fullname_txt);
        emailTxt = findViewById(R.id.email_txt);
        locationTxt = findViewById(R.id.location_txt);
        genderTxt = findViewById(R.id.gender_txt);
        mobileTxt = findViewById(R.id.mobile_txt);
        birthdateTxt = findViewById(R.id.birthdate_txt);

        ((TextView) findViewById(R.id.logout_txt)).setOnClickListener(this);
        // Each editable row uses this activity as its click listener, and onClick tells the rows
        // apart by view id.
        findViewById(R.id.avatar_img).setOnClickListener(this);
        findViewById(R.id.name_txt).setOnClickListener(this);
        findViewById(R.id.gender_ctn).setOnClickListener(this);
        findViewById(R.id.birthdate_ctn).setOnClickListener(this);
        findViewById(R.id.mobile_ctn).setOnClickListener(this);

        // Without stored profile data there is nothing to show, so the activity closes and returns
        // before user or any row is touched.
        userData = ImageLoader.loadUserData(this);
        if(userData == null)
        {
            finish();
            return;
        }

        user = new DicUser(userData);

        if(userData != null)
        {
            if(userData.avatarLink != null && !userData.avatarLink.equals(""))
                ImageLoader.displayImage(this, userData.avatarLink, avatarImg);
            else
                ImageLoader.displayImage(this, "drawable://" + R.drawable.no_avatar, avatarImg);

            fullnameTxt.setText(userData.fullname);
            emailTxt.setText(userData.email);

            locationTxt.setText(userData.location);
            // getGenderText returns null for any code other than the three known ones.
            genderTxt.setText(getGenderText(userData.gender, this));
            birthdateTxt.setText(userData.birthday);
            mobileTxt.setText(userData.mobile);

            // The spinner is hidden and the scroll view shown only after every row is filled; the
            // view is then faded from alpha 0 to 1 over 1000 ms.
            loadingProgress.setVisibility(View.GONE);
            mainScroll.setVisibility(View.VISIBLE);

            AnimatorSet animatorSet = new AnimatorSet();

            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(mainScroll, View.ALPHA, 0, 1)
            );

            animatorSet.setDuration(1000).start();
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();
    }

    /**
     * Maps a UserData.Gender code to its display string: OTHER gives unknow_txt and any other
     * unknown value gives null. The gender dialog in onClick compares genderTxt against the male
     * and female strings, so both places must use the same resources.
     */
    public static String getGenderText(int gender, Context context)
    {
        switch(gender)
        {
            case UserData.Gender.MALE:
                return context.getResources().getString(R.string.male_txt);
            case UserData.Gender.FEMALE:
                return context.getResources().getString(R.string.female_txt);
            case UserData.Gender.OTHER:
                return context.getResources().getString(R.string.unknow_txt);
            default:
                return null;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results that are not OK, or that answer anything other than a picture pick or capture,
        // only hide the spinner.
        if(resultCode != RESULT_OK || (requestCode != ChooserType.REQUEST_PICK_PICTURE && requestCode != ChooserType.REQUEST_CAPTURE_PICTURE))
        {
            loadingProgress.setVisibility(View.GONE);
            return;
        }

        if(imageChooser != null)
        {
            // A result whose code differs from the type the chooser was set up with is reported
            // through the chooser's onError instead of being processed.
            if(requestCode != imageChooser.type)
            {
                imageChooser.onError("onActivityResult requestCode is different from the type the chooser was initialized with.");
            }
            else if(requestCode == ChooserType.REQUEST_PICK_PICTURE)
            {
                // a pick delivers the picked image in the intent
                if(intent != null && intent.getDataString() != null)
                {
                    String uri = intent.getData().toString();
                    imageChooser.filePathOriginal = uri;
                    if(uri.matches("https?://\\w+\\.googleusercontent\\.com/.+"))
                        imageChooser.filePathOriginal = uri;
                    if(uri.startsWith("file://"))
                        imageChooser.filePathOriginal = uri.substring(7);

                    if(imageChooser.filePathOriginal != null && !TextUtils.isEmpty(imageChooser.filePathOriginal))
                    {
                        // Processing runs on its own thread with the chooser as listener. Its
                        // context is the application context of the chooser's activity, or null
                        // when the chooser has no activity.
                        ImageProcessorThread processor = new ImageProcessorThread(imageChooser.filePathOriginal, imageChooser.foldername, true);
                        processor.listener = imageChooser;
                        Activity activity = imageChooser.activity;
                        processor.context = activity != null ? activity.getApplicationContext() : null;
                        processor.start();
                    }
                    else
                        imageChooser.onError("File path was null");
                }
                else
                    imageChooser.onError("Image Uri was null!");
            }
            else if(requestCode == ChooserType.REQUEST_CAPTURE_PICTURE)
            {
                // a capture reuses the path already stored in the chooser
                ImageProcessorThread processor = new ImageProcessorThread(imageChooser.filePathOriginal, imageChooser.foldername, true);
                processor.listener = imageChooser;
                processor.start();
            }
        }

        // Reached after every branch above, including error branches, while the processing thread
        // may still be running; onImageChosen shows the spinner again for the upload.
        loadingProgress.setVisibility(View.GONE);
    }

    @Override
    @SuppressLint("InlinedApi")
    public void onClick(View v)
    {
        int id = v.getId();

        if(id == R.id.go_back)
        {
            finish();
            return;
        }

        if(id == R.id.logout_txt)
        {
            // Logout needs the network, so when offline only a toast is shown and nothing else
            // changes.
            if(!CommonUtils.isNetworkAvailable(this))
            {
                ImageLoader.showToast(R.string.net_error_msg, this);
                return;
            }

            // Log out of Facebook and disable express login
            LoginManager.getInstance().logOut();

            // The spinner is shown before the backup call, and hiding it is left to the
            // HandlerCallback handler. That Handler is created here on the main thread, so its
            // messages are handled there.
            loadingProgress.setVisibility(View.VISIBLE);

            user.backupPostData(this, true, new Handler(new HandlerCallback(this, 25)));

            return;
        }

        if(id == R.id.name_txt)
        {
            // Tapping the name row opens a cancel/OK dialog with one text field prefilled with
            // userData.location. Each button gets an AccountDialogClickListener with its own code.
            dialogBuilder = NiftyDialogBuilder.getInstance(this);
            dialogBuilder.setTitleText(getString(R.string.edit_location));
            dialogBuilder.applyDefaults();
            dialogBuilder.iconView.setImageDrawable(null);
            // Touches outside the dialog do not close it, and the builder is marked not
            // cancelable.
            dialogBuilder.cancelable = false;
            dialogBuilder.setCanceledOnTouchOutside(false);
            dialogBuilder.duration = 700;
            dialogBuilder.effectType = Effectstype.Fadein;
            dialogBuilder.setButton1Text(getString(R.string.cancel_txt));
            dialogBuilder.setButton2Text(getString(R.string.OK_txt));
            dialogBuilder.setCustomView(R.layout.location_edit_layout, v.getContext());
            dialogBuilder.button1.setOnClickListener(new AccountDialogClickListener(this, 4));
            dialogBuilder.button2.setOnClickListener(new AccountDialogClickListener(this, 3));
            ((EditText)dialogBuilder.customView.findViewById(R.id.location_edit)).setText(userData.location);
            dialogBuilder.show();
            // The keyboard is requested after show so the field is already on screen.
            ViewUtils.showKeyboard(this, ((EditText)dialogBuilder.customView.findViewById(R.id.location_edit)));
            return;
        }

        if(id == R.id.gender_ctn)
        {
            dialogBuilder = NiftyDialogBuilder.getInstance(this);
            dialogBuilder.setTitleText(getString(R.string.gender));
            dialogBuilder.applyDefaults();
            dialogBuilder.iconView.setImageDrawable(null);
            dialogBuilder.cancelable = false;
            dialogBuilder.setCanceledOnTouchOutside(false);
            dialogBuilder.duration = 700;
            dialogBuilder.effectType = Effectstype.Fadein;
            dialogBuilder.setButton1Text(getString(R.string.cancel_txt));
            dialogBuilder.setButton2Text(getString(R.string.OK_txt));
            dialogBuilder.setCustomView(R.layout.gender_set, v.getContext());
            dialogBuilder.button1.setOnClickListener(new AccountDialogClickListener(this, 6));
            dialogBuilder.button2.setOnClickListener(new AccountDialogClickListener(this, 5));
            // The current choice is preselected only when the row reads the male or female string.
            // Otherwise the chooser keeps its initial -1, which getSelected reports as OTHER.
            if(genderTxt.getText().equals(getString(R.string.male_txt)) || genderTxt.getText().equals(getString(R.string.female_txt)))
                ((GenderChooserLayout) dialogBuilder.customView).setSelected(genderTxt.getText().equals(getString(R.string.male_txt)) ? UserData.Gender.MALE : UserData.Gender.FEMALE);
            dialogBuilder.show();
            return;
        }

        if(id == R.id.birthdate_ctn)
        {
            final BirthdayDateSetListener dateSetListener = new BirthdayDateSetListener(this);
            // The stored birthday is parsed with the locale's date pattern. A null or unparseable
            // value is ignored, so the picker opens on today's date.
            SimpleDateFormat sdf = new SimpleDateFormat(ViewUtils.getDatePattern(Locale.getDefault()), Locale.getDefault());
            Calendar calendar = Calendar.getInstance();
            try
            {
                calendar.setTime(sdf.parse(userData.birthday));
            }catch(Exception ignored){}
            // Calendar.MONTH is zero-based, which matches the month argument DatePickerDialog
            // expects; the chosen date goes to BirthdayDateSetListener.
            new DatePickerDialog(this, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            return;
        }

        if(id == R.id.mobile_ctn)
        {
            // Same dialog setup as the location editor, but with the mobile layout, a field
            // prefilled from userData.mobile and its own pair of listener codes.
            dialogBuilder = NiftyDialogBuilder.getInstance(this);
            dialogBuilder.setTitleText(getString(R.string.mobile));
            dialogBuilder.applyDefaults();
            dialogBuilder.iconView.setImageDrawable(null);
            dialogBuilder.cancelable = false;
            dialogBuilder.setCanceledOnTouchOutside(false);
            dialogBuilder.duration = 700;
            dialogBuilder.effectType = Effectstype.Fadein;
            dialogBuilder.setButton1Text(getString(R.string.cancel_txt));
            dialogBuilder.setButton2Text(getString(R.string.OK_txt));
            dialogBuilder.setCustomView(R.layout.elvetra_libs_mobile_set, v.getContext());
            dialogBuilder.button1.setOnClickListener(new AccountDialogClickListener(this, 8));
            dialogBuilder.button2.setOnClickListener(new AccountDialogClickListener(this, 7));
            ((EditText)dialogBuilder.customView.findViewById(R.id.mobile_edit)).setText(userData.mobile);
            dialogBuilder.show();
            ViewUtils.showKeyboard(this, ((EditText)dialogBuilder.customView.findViewById(R.id.mobile_edit)));
            return;
        }

        if(id == R.id.avatar_img)
        {
            // Only the first button gets text here. The camera and gallery entries in the custom
            // view get listeners with codes 1 and 2.
            dialogBuilder = NiftyDialogBuilder.getInstance(this);
            dialogBuilder.setTitleText(getString(R.string.avatar_change));
            dialogBuilder.applyDefaults();
            dialogBuilder.setButton1Text(getString(R.string.cancel_txt));
            dialogBuilder.iconView.setImageDrawable(null);
            dialogBuilder.cancelable = false;
            dialogBuilder.setCanceledOnTouchOutside(false);
            dialogBuilder.duration = 700;
            dialogBuilder.effectType = Effectstype.Fadein;
            dialogBuilder.setCustomView(R.layout.delete_notes_layout, v.getContext());
            dialogBuilder.button1.setOnClickListener(new AccountDialogClickListener(this, 0));
            dialogBuilder.button2.setOnClickListener(new AccountDialogClickListener(this, 9));
            dialogBuilder.customView.findViewById(R.id.from_camera_tv).setOnClickListener(new AccountDialogClickListener(this, 1));
            dialogBuilder.customView.findViewById(R.id.from_gallery_tv).setOnClickListener(new AccountDialogClickListener(this, 2));
            dialogBuilder.show();
        }
    }

    /**
     * The image may be delivered on any thread, so all work is posted to the main thread. The
     * Handler created there then receives the upload reply on the main thread too.
     */
    @Override
    public void onImageChosen(final ChosenImage image)
    {
        runOnUiThread(() -> {
            loadingProgress.setVisibility(View.VISIBLE);
            user.postAvatar(image.getFilePathOriginal(), new Handler(message -> {
                loadingProgress.setVisibility(View.GONE);
                // The reply's obj holds the new avatar URL; null or empty means the upload failed,
                // and only a network-error toast is shown.
                String url = (String) message.obj;
                if(url == null || url.equals(""))
                {
                    ImageLoader.showToast(R.string.net_error_msg, this);
                    return false;
                }
                userData.avatarLink = url;
                // The updated userData is written back under this preferences key before the new
                // image is displayed.
                PrefsUtil.putObject(this, "__PREFS_OBJECT_USER__", userData);
                ImageLoader.displayImage(this, url, avatarImg);
                return false;
            }));
        });
    }

    /**
     * Hides the spinner and shows the reason on the main thread, since the caller may be a worker
     * thread.
     */
    @Override
    public void onError(final String reason)
    {
        runOnUiThread(() -> {
            loadingProgress.setVisibility(View.GONE);
            ImageLoader.showMessage(this, reason);
        });
    }
}
