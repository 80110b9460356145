package listeners;

import android.widget.CompoundButton;

import com.elvetra.libs.account.GenderChooserLayout;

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
        if (checked)
        {
            layout.selectedGender = 1;
            layout.firstOptionButton.setChecked(false);
        }
        else if (layout.selectedGender == 1)
            layout.selectedGender = -1;
    }
}
