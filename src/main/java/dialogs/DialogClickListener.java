package dialogs;

import android.content.DialogInterface;

import com.elvetra.libs.practice.GamePracticeActivity;
import com.elvetra.libs.practice.ListeningPracticeActivity;
import com.elvetra.libs.practice.ReadingPracticeActivity;

/**
 * A dialog button's action; the code says which screen and which button.
 */
public class DialogClickListener implements DialogInterface.OnClickListener {
    private final Object owner;
    private final int code;

    public DialogClickListener(Object owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (code) {
            case 6:
                ((ListeningPracticeActivity) owner).showResults();
                break;
            case 7:
                ((ReadingPracticeActivity) owner).refreshList();
                break;
            case 14:
                ((GamePracticeActivity) owner).showResults();
                break;
            default:
                break;
        }
    }
}
