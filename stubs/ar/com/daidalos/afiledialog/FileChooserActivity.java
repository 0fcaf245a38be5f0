/*
 * Stand-in for aFileDialog's FileChooserActivity, an Android library project that no registry here
 * serves. It does only what ChangePage asks of it, in folder mode: it opens at input_start_folder
 * (or the nearest folder above it that exists), lists the subfolders, with ".." to go up, and
 * "Select" returns RESULT_OK with the shown folder as output_file_object, after a Yes/No question
 * when input_show_confirmation_on_select is set.
 */
package ar.com.daidalos.afiledialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

public class FileChooserActivity extends Activity {

  private LinearLayout list;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    list = new LinearLayout(this);
    list.setOrientation(LinearLayout.VERTICAL);
    ScrollView scroll = new ScrollView(this);
    scroll.addView(list);
    setContentView(scroll);
    String start = getIntent().getStringExtra("input_start_folder");
    File folder = new File(start == null ? "/" : start).getAbsoluteFile();
    while (!folder.isDirectory() && folder.getParentFile() != null) folder = folder.getParentFile();
    show(folder);
  }

  private void show(final File folder) {
    list.removeAllViews();
    TextView path = new TextView(this);
    path.setText(folder.getAbsolutePath());
    list.addView(path);
    Button select = new Button(this);
    select.setText("Select");
    select.setOnClickListener(v -> {
      if (getIntent().getBooleanExtra("input_show_confirmation_on_select", false)) {
        new AlertDialog.Builder(this)
            .setMessage("Select the folder " + folder.getName() + "?")
            .setPositiveButton("Yes", (d, w) -> select(folder))
            .setNegativeButton("No", null)
            .show();
      } else {
        select(folder);
      }
    });
    list.addView(select);
    if (folder.getParentFile() != null) addFolder("..", folder.getParentFile());
    File[] subfolders = folder.listFiles(File::isDirectory);
    if (subfolders == null) return;
    Arrays.sort(subfolders);
    for (File sub : subfolders) addFolder(sub.getName() + "/", sub);
  }

  private void addFolder(String label, final File folder) {
    TextView item = new TextView(this);
    item.setText(label);
    item.setPadding(16, 24, 16, 24);
    item.setOnClickListener(v -> show(folder));
    list.addView(item);
  }

  private void select(File folder) {
    setResult(RESULT_OK, new Intent().putExtra("output_file_object", folder));
    finish();
  }
}
