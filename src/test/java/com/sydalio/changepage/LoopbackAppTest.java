package com.sydalio.changepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.android.controller.ActivityController;

/** What the tests with the server on loopback share: a data folder, the server, the app, a tap and connecting. */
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

  /** Starts the app with the table on the server's network and connects as the user does. */
  void connectAsUser(String table) throws Exception {
    launch(table, "192.168.55.10");
    tap(R.id.btnConDis);
    assertEquals("0101FE", server.greet());
  }

  void tap(int id) {
    activity.findViewById(id).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }
}
