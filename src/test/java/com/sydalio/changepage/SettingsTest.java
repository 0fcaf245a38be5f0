/*
 * Checks the settings dialog that btnSetConfig opens. Tapping its path starts the folder chooser
 * in folder mode. A chosen folder either loads its TblPointer.txt or, without one, toasts and
 * reopens the chooser there. The port picker's value and the folder are stored only once the
 * dialog is confirmed. Views inside the dialog are found by text or class through Start.find, the
 * same search the start command uses. While the app is connected, the dialog is refused.
 */
package com.sydalio.changepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ar.com.daidalos.afiledialog.FileChooserActivity;

/** The settings dialog, its port picker and the folder chooser's result. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends LoopbackAppTest {

  private AlertDialog dialog() {
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    // Only a dialog that is still showing counts, so a dismissed dialog fails here instead of
    // being searched.
    assertTrue(dialog.isShowing());
    return dialog;
  }

  /** The shown view in the open dialog with the text or of the class, as the start command finds it. */
  private View inDialog(Object what) {
    // Searches depth-first over shown views only. The first TextView whose text starts with the
    // string, or the first view of the class, wins.
    return Start.find(dialog().getWindow().getDecorView(), what);
  }

  private void tapText(String text) {
    inDialog(text).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Taps the path in the dialog and returns the chooser's request, checked to open where the path points. */
  private IntentForResult openChooser(String path) {
    tapText(path);
    // Reads the started request rather than running the chooser. The request must target
    // FileChooserActivity, open at the tapped path and be in folder mode.
    IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(FileChooserActivity.class.getName(), request.intent.getComponent().getClassName());
    assertEquals(path, request.intent.getStringExtra("input_start_folder"));
    assertTrue(request.intent.getBooleanExtra("input_folder_mode", false));
    return request;
  }

  private void choose(IntentForResult request, File folder) {
    // Hands the activity a RESULT_OK result that carries the folder as a File, then idles so the
    // activity handles it.
    shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
        new Intent().putExtra("output_file_object", folder));
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void chosenFolderAndPortAreConfirmed() throws Exception {
    launch("T01000101=p1.png\n", "192.168.55.10");
    File songs = data.newFolder("songs");
    Files.write(new File(songs, "TblPointer.txt").toPath(), "V02000101=s1.png\n".getBytes());
    tap(R.id.btnSetConfig);
    choose(openChooser(data.getRoot().getPath()), songs);
    // The chosen folder's table replaces the loaded one, and the dialog now shows the chosen path.
    assertTrue(Dispositivo.tableFileName.containsKey("V02000101"));
    assertNotNull(inDialog(songs.getPath()));

    // The first tap opens the picker. The second, after the value is set to 6001, is expected to
    // write that value into the label.
    tapText("WiFi Port");
    ((NumberPicker) inDialog(NumberPicker.class)).setValue(6001);
    tapText("WiFi Port");
    assertNotNull(inDialog("WiFi Port (4 digit): 6001"));
    // Only confirming applies the settings: the port goes to PrincipalThread.SERVER_PORT and the
    // folder to the filePath preference.
    dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(6001, PrincipalThread.SERVER_PORT);
    assertEquals(songs.getPath(), activity.getSharedPreferences("config", Context.MODE_PRIVATE)
        .getString("filePath", null));
  }

  @Test
  public void folderWithoutTableToastsAndReopensChooser() throws Exception {
    launch("T01000101=p1.png\n", "192.168.55.10");
    File empty = data.newFolder("empty");
    tap(R.id.btnSetConfig);
    choose(openChooser(data.getRoot().getPath()), empty);
    assertEquals("The selected folder doesn't contain  the file TblPointer.txt, please select a new directory!",
        ShadowToast.getTextOfLatestToast());
    // The old table stays loaded. openChooser already took the first request, so the next started
    // request is the chooser reopened at the empty folder.
    assertTrue(Dispositivo.tableFileName.containsKey("T01000101"));
    assertEquals(empty.getPath(), shadowOf(activity).getNextStartedActivityForResult()
        .intent.getStringExtra("input_start_folder"));
  }

  @Test
  public void settingsRefusedWhileConnected() throws Exception {
    connectAsUser("T01000101=p1.png\n");
    tap(R.id.btnSetConfig);
    assertEquals("Device in function cannot change config now", ShadowToast.getTextOfLatestToast());
    // The refusal must come before any dialog opens.
    assertNull(ShadowDialog.getLatestDialog());
  }
}
