package com.sydalio.changepage;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.android.controller.ActivityController;

/** What the tests with the server on loopback share: a data folder, the server, the app and a tap. */
abstract class LoopbackAppTest {

  @Rule public TemporaryFolder data = new TemporaryFolder();

  LoopbackServer server;
  ActivityController<MainActivity_CP> controller;
  MainActivity_CP activity;

  @Before
  public void noTableNoConnection() throws Exception {
    Dispositivo.tableFileName.clear();
    GestConnessione.connesso = false;
    server = new LoopbackServer();
  }

  @After
  public void closeApp() throws Exception {
    if (controller != null) controller.pause().stop().destroy();
    server.close();
  }

  /** Writes TblPointer.txt when a table is given, then starts the app with Wi-Fi on wifiAddress. */
  void launch(String table, String wifiAddress) throws Exception {
    if (table != null) Files.write(new File(data.getRoot(), "TblPointer.txt").toPath(), table.getBytes());
    controller = Start.launch(data.getRoot().getPath(), wifiAddress);
    activity = controller.get();
  }

  void tap(int id) {
    activity.findViewById(id).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }
}
