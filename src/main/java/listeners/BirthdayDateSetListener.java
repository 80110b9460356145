/*
 * Formats the date picked in the dialog with the default locale's date pattern from ViewUtils. It
 * then stores the string in activity.userData, shows it, and saves the user under the same key the
 * account dialogs use.
 */
package listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.elvetra.libs.account.AccountActivity;
import com.elvetra.libs.common.PrefsUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import util.ViewUtils;

/** Saves the picked birthday in the stored user and shows it. */
public class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener
{
    private final AccountActivity activity;

    public BirthdayDateSetListener(AccountActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
    {
        // DatePickerDialog's month is zero-based, like Calendar's, so it is passed on unchanged.
        Calendar calendar = Calendar.getInstance();
        // set() leaves the current time of day in place; only the date part is formatted.
        calendar.set(year, month, dayOfMonth);
        // The birthday is stored as text in the locale's pattern at the time it was picked, not as
        // a date value.
        String birthday = new SimpleDateFormat(ViewUtils.getDatePattern(Locale.getDefault()), Locale.getDefault()).format(calendar.getTime());
        activity.userData.birthday = birthday;
        activity.birthdateTxt.setText(birthday);
        PrefsUtil.putObject(activity, "__PREFS_OBJECT_USER__", activity.userData);
    }
}
