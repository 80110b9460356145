/*
 * Keeps the female button exclusive with the first option button and records the choice in the
 * layout's selectedGender, using -1 for no choice.
 */
package listeners;

import android.widget.CompoundButton;

import com.elvetra.libs.account.GenderChooserLayout;
import com.elvetra.libs.entry_account.UserData;

/** Checking "female" selects it and unchecks "male"; unchecking it leaves no choice. */
public class FemaleCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    private final GenderChooserLayout layout;

    public FemaleCheckedListener(GenderChooserLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked)
    {
        // Unchecking clears the choice only if FEMALE is still selected. MaleCheckedListener sets
        // MALE before it unchecks the second button, so that choice stays when this box is
        // unchecked that way.
        if (checked)
        {
            layout.selectedGender = UserData.Gender.FEMALE;
            // Unchecking the other button can fire that button's own listener.
            layout.firstOptionButton.setChecked(false);
        }
        else if (layout.selectedGender == UserData.Gender.FEMALE)
            layout.selectedGender = -1;
    }
}
