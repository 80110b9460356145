/*
 * One class handles every control of ChatFilterActivity, choosing what to do by the code given at
 * construction. Toggle codes map to a preference key, a stored int and the toggles of the same
 * group. select checks the chosen toggle, clears its siblings and writes the int. Code 2 ends the
 * screen and passes back the level that came in the starting intent.
 */
package chatui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import com.elvetra.libs.chat.ChatFilterActivity;
import com.elvetra.libs.chat.ChatLevels;

/**
 * ChatFilterActivity's toggles (one checked a group, kept in the ANDROID_WEB_CHAT prefs) and its
 * confirm button (code 2), which returns the chosen level with RESULT_OK.
 */
public final class FilterActionListener implements View.OnClickListener {
	final ChatFilterActivity activity;
	final int code;

	public FilterActionListener(ChatFilterActivity activity, int code) {
		this.activity = activity;
		this.code = code;
	}

	@Override
	public final void onClick(View v) {
		ChatFilterActivity a = activity;
		// Values stored under each key: country 0 for any and 1 for other; member 0 for member and
		// 1 for non-member; age 0, 1 and 2 for the three age toggles; gender 0 for male, 1 for
		// female and 2 for any.
		switch (code) {
			case 0:
				select("FILER_CHAT_COUNTRY", 0, a.country_filter_any, a.country_filter_other);
				break;
			case 1:
				select("FILER_CHAT_COUNTRY", 1, a.country_filter_other, a.country_filter_any);
				break;
			case 2:
				Intent data = new Intent();
				// The level is not chosen on this screen. It is echoed from the starting intent,
				// or LEVEL_ONE when that intent has none.
				data.putExtra(ChatLevels.EXTRA_LEVEL, a.getIntent().getIntExtra(ChatLevels.EXTRA_LEVEL, ChatLevels.LEVEL_ONE));
				// setResult comes before finish so the caller's onActivityResult receives
				// RESULT_OK with the level.
				a.setResult(Activity.RESULT_OK, data);
				a.finish();
				break;
			case 3:
				select("FILER_CHAT_MEMBER", 0, a.filter_member, a.filter_non_member);
				break;
			case 4:
				select("FILER_CHAT_MEMBER", 1, a.filter_non_member, a.filter_member);
				break;
			case 5:
				select("FILER_CHAT_AGE", 0, a.age_filter_0, a.age_filter_1, a.age_filter_2);
				break;
			case 6:
				select("FILER_CHAT_AGE", 1, a.age_filter_1, a.age_filter_0, a.age_filter_2);
				break;
			case 7:
				select("FILER_CHAT_AGE", 2, a.age_filter_2, a.age_filter_0, a.age_filter_1);
				break;
			case 8:
				// "Any" gender is stored as 2, not 0, unlike the other groups, where 0 is the
				// first toggle.
				select("FILER_CHAT_GENDER", 2, a.gender_filter_any, a.gender_filter_male, a.gender_filter_female);
				break;
			case 9:
				select("FILER_CHAT_GENDER", 0, a.gender_filter_male, a.gender_filter_any, a.gender_filter_female);
				break;
			case 10:
				select("FILER_CHAT_GENDER", 1, a.gender_filter_female, a.gender_filter_any, a.gender_filter_male);
				break;
			// Unknown codes do nothing.
			default:
				break;
		}
	}

	/** checks the chosen toggle, unchecks the others of its group and keeps the value */
	void select(String key, int value, ToggleButton chosen, ToggleButton... others) {
		// A ToggleButton flips itself before onClick runs. Setting it checked again keeps a second
		// tap on the chosen one from leaving it unchecked.
		chosen.setChecked(true);
		for (ToggleButton other : others) {
			other.setChecked(false);
		}
		// This is the same preferences file ChatServerPrefs uses. apply writes to disk in the
		// background.
		activity.getSharedPreferences("ANDROID_WEB_CHAT", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
	}
}
