/*
 * Keeps the male button exclusive with the second option button and records the choice in the
 * layout's selectedGender, using -1 for no choice.
 */
package listeners;

import android.widget.CompoundButton;

import com.elvetra.libs.account.GenderChooserLayout;
import com.elvetra.libs.entry_account.UserData;

/** Checking "male" selects it and unchecks "female"; unchecking it leaves no choice. */
public class MaleCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    private final GenderChooserLayout layout;

    public MaleCheckedListener(GenderChooserLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked)
    {
        // Unchecking clears the choice only if MALE is still selected. FemaleCheckedListener sets
        // FEMALE before it unchecks the first button, so that choice stays when this box is
        // unchecked that way.
        if (checked)
        {
            layout.selectedGender = UserData.Gender.MALE;
            // Unchecking the other button can fire that button's own listener.
            layout.secondOptionButton.setChecked(false);
        }
        else if (layout.selectedGender == UserData.Gender.MALE)
            layout.selectedGender = -1;
    }
}
