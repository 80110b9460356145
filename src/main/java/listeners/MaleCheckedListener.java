package listeners;

import android.widget.CompoundButton;

import com.elvetra.libs.account.GenderChooserLayout;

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
        if (checked)
        {
            layout.selectedGender = 0;
            layout.secondOptionButton.setChecked(false);
        }
        else if (layout.selectedGender == 0)
            layout.selectedGender = -1;
    }
}
