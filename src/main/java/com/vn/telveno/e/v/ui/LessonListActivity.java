/*
 * Lists the lessons of one package. It reads package_id from the intent and loads that package's
 * lessons synchronously in onCreate. It shows their names and opens a tapped lesson in the detail
 * screen. The names list is built from lessons in the same order, so a row position indexes both.
 */
package com.vn.telveno.e.v.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.expansion.downloader.me.entry.LessonEntry;
import com.vn.telveno.e.v.R;

import data.PackageDatabase;

import java.util.ArrayList;

/**
 * The lessons of one word package ("package_id"); a lesson opens in PackageDetailActivity.
 */
public class LessonListActivity extends Activity {
    ArrayList<LessonEntry> lessons;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String packageId = getIntent().getStringExtra("package_id");
        // A missing package_id finishes the screen before any layout is set.
        if (packageId == null) {
            finish();
            return;
        }
        setContentView(R.layout.package_list);
        // The package list layout is reused, with its background image hidden and its title
        // replaced.
        findViewById(R.id.img_background).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.txtTitle)).setText(R.string.lesson_list_title);
        findViewById(R.id.btnReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        PackageDatabase db = new PackageDatabase(this);
        lessons = db.getLessons(packageId);
        db.close();
        // One name per lesson, in order; with no lessons the list stays empty.
        ArrayList<String> names = new ArrayList<>();
        for (LessonEntry lesson : lessons) {
            names.add(lesson.getName());
        }
        ListView list = (ListView) findViewById(R.id.list_view);
        list.setAdapter(new ArrayAdapter<>(this, R.layout.package_item, R.id.txt_title, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LessonListActivity.this, PackageDetailActivity.class);
                // The lesson object itself travels as the extra, so putExtra accepts it only as a
                // Serializable or Parcelable.
                intent.putExtra("lesson", lessons.get(position));
                startActivity(intent);
            }
        });
    }
}
