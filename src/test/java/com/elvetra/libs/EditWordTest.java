package com.elvetra.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import com.elvetra.libs.entry.EntryProWord;
import com.elvetra.libs.entry.GameWordEntry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditWordTest {

  static BaseEditWordActivity open(GameWordEntry entry, boolean add) {
    return Robolectric.buildActivity(BaseEditWordActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), BaseEditWordActivity.class).putExtra("entry", entry).putExtra("add", add))
        .setup().get();
  }

  @Test
  public void editsEveryFieldAndReturnsTheEntry() {
    GameWordEntry entry = new GameWordEntry();
    entry.setCate_id(1400);
    entry.setName("colour");
    entry.setPro("/kʌl/");
    BaseEditWordActivity edit = open(entry, true);
    assertEquals(edit.getString(R.string.add_word), edit.titleView.getText().toString());
    assertTrue(edit.nameInput.isEnabled());
    edit.nameInput.setText("color");
    edit.meaningInput.setText("màu sắc");
    edit.wordTypeInput.setText("noun");
    ((EditText) edit.findViewById(R.id.detail)).setText("A bright colour.");
    ((EditText) edit.findViewById(R.id.note)).setText("US spelling");

    edit.findViewById(R.id.show_pro).performClick();
    Intent editor = shadowOf(edit).getNextStartedActivityForResult().intent;
    assertEquals(ActivityEdittext.class.getName(), editor.getComponent().getClassName());
    assertEquals("/kʌl/", editor.getStringExtra("data"));
    shadowOf(edit).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("data", "ˈkʌl.ər"));
    assertEquals("ˈkʌl.ər", edit.pronunciationView.getText().toString());

    edit.confirmButton.performClick();
    GameWordEntry saved = (GameWordEntry) shadowOf(edit).getResultIntent().getSerializableExtra("entry");
    assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    assertEquals("color", saved.getName());
    assertEquals("màu sắc", saved.getMean());
    assertEquals("noun", saved.getWordType());
    assertEquals("A bright colour.", saved.getExample_en());
    assertEquals("US spelling", saved.getNote());
    assertEquals("ˈkʌl.ər", saved.getPro());
    assertEquals("", BaseEditWordActivity.pronunciation);
  }

  @Test
  public void aWordOutsideCategory1400KeepsItsNameAndBackCloses() {
    EntryProWord entry = new EntryProWord();
    entry.setName("take off");
    BaseEditWordActivity edit = open(entry, false);
    assertEquals(edit.getString(R.string.edit_word), edit.titleView.getText().toString());
    assertFalse(edit.nameInput.isEnabled());
    edit.nameInput.setText("changed");
    edit.saveButton.performClick();
    EntryProWord saved = (EntryProWord) shadowOf(edit).getResultIntent().getSerializableExtra("entry");
    assertEquals("take off", saved.getName());

    BaseEditWordActivity back = open(entry, false);
    back.backButton.performClick();
    assertTrue(back.isFinishing());
    assertTrue(Robolectric.buildActivity(BaseEditWordActivity.class).setup().get().isFinishing());
  }
}
