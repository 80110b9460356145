package com.elvetra.libs;

/** View ids under the names the code reads (R.id). */
public final class IdRes {
    public static final int back_button = R.id.back_button;
    public static final int confirmPasswordIcon = R.id.confirmPasswordIcon;
    public static final int confirmPasswordInput = R.id.confirmPasswordInput;
    public static final int emailIcon = R.id.emailIcon;
    public static final int emailInput = R.id.emailInput;
    public static final int facebookButton = R.id.facebookButton;
    public static final int filter_button_one = R.id.filter_button_one;
    public static final int filter_button_three = R.id.filter_button_three;
    public static final int filter_button_two = R.id.filter_button_two;
    public static final int googleButton = R.id.googleButton;
    public static final int header_layout = R.id.header_layout;
    public static final int history_button = R.id.history_button;
    public static final int level_one_count = R.id.level_one_count;
    public static final int level_one_loading = R.id.level_one_loading;
    public static final int level_three_count = R.id.level_three_count;
    public static final int level_three_loading = R.id.level_three_loading;
    public static final int level_two_count = R.id.level_two_count;
    public static final int level_two_loading = R.id.level_two_loading;
    public static final int nameInput = R.id.nameInput;
    public static final int passwordIcon = R.id.passwordIcon;
    public static final int passwordInput = R.id.passwordInput;
    public static final int signUpButton = R.id.signUpButton;
    public static final int title_text = R.id.title_text;

    private IdRes() {
    }
}
