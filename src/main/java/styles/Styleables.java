package styles;

import com.elvetra.libs.R;

/** Styleable attribute arrays under the names the code reads (R.styleable). */
public final class Styleables {
    /** index 0 the checked colour, 1 the unchecked colour */
    public static final int[] radioButton = R.styleable.radioButton;

    private Styleables() {
    }
}
