/*
 * Drives a connected app with framed packets from the loopback server and checks which page
 * principalImg shows after each one. The cases cover start and cover pages, next and previous with
 * wrap-around, reset to the background, a split packet, play, pause and continue timing, and a
 * video device's player. Pages are 2x2 PNG files written from the table, so a bitmap's source path
 * tells which page is shown. command waits on the app's canzone-comando log entries, one per
 * packet carried out. packetRules checks parsing in GestPacchetti and the sleep of
 * CambiaPaginaThread without the app.
 */
package com.sydalio.changepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Packets from the server on loopback drive pages, timing, video and the tap; the packet rules. */
@RunWith(RobolectricTestRunner.class)
public class PacketTest extends LoopbackAppTest {

  /**
   * A table of three page files and one cover file. Each line maps a key to a file name after '='.
   */
  private static final String PICTURES = "T01000101=p1.png\nT01000102=p2.png\nT01000103=p3.png\nC01000100=c.png\n";

  /** Writes the table and a file for each of its names, starts the app and connects as the user does. */
  private void connect(String table) throws Exception {
    for (String line : table.split("\n")) {
      // The file name is the part after '=', so every table line must contain one.
      try (OutputStream out = new FileOutputStream(new File(data.getRoot(), line.split("=")[1]))) {
        // Robolectric's bitmap shadow records the path a bitmap was decoded from, and shown()
        // reads that path back.
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
      }
    }
    connectAsUser(table);
  }

  private static void await(BooleanSupplier condition) throws Exception {
    long end = System.currentTimeMillis() + 5000;
    while (!condition.getAsBoolean()) {
      // Fails after 5 s. Each pass idles the main looper, so updates the app posted from its
      // threads are applied before the next check.
      assertTrue("timed out", System.currentTimeMillis() < end);
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  /** Sends the packets back to back and waits until the app has carried out every one. */
  private void command(String... packets) throws Exception {
    // Entries already logged are counted first, so only those for these packets are awaited. The
    // wait times out if the app logs fewer than one entry per packet.
    int done = ShadowLog.getLogsForTag("canzone-comando").size();
    for (String packet : packets) server.send(packet);
    await(() -> ShadowLog.getLogsForTag("canzone-comando").size() == done + packets.length);
  }

  /** The name of the file that principalImg shows, or null for a resource. */
  private String shown() {
    Drawable drawable = ((ImageView) activity.findViewById(R.id.principalImg)).getDrawable();
    // A resource drawable has no source path, so shown() returns null for it and awaitShown keeps
    // waiting.
    String path = shadowOf(((BitmapDrawable) drawable).getBitmap()).getCreatedFromPath();
    return path == null ? null : new File(path).getName();
  }

  private void awaitShown(String name) throws Exception {
    await(() -> name.equals(shown()));
  }

  @Test
  public void initCoverNextPreviousAndReset() throws Exception {
    connect(PICTURES);
    command("11000100" + "0003000A0014");
    assertEquals("p1.png", shown());
    // The same packet with a different fourth byte shows the cover instead of the first page.
    command("11000180" + "0003000A0014");
    assertEquals("c.png", shown());
    command("04");
    assertEquals("p1.png", shown());
    // From p1, two next commands reach p3, a third wraps around to p1, and previous from p1 wraps
    // back to p3.
    command("04", "04");
    assertEquals("p3.png", shown());
    command("04");
    assertEquals("p1.png", shown());
    command("05");
    assertEquals("p3.png", shown());
    command("FF");
    assertEquals(R.drawable.appa_portrait, StartTest.shownResource(activity, R.id.principalImg));
    // After the reset, later packets are still carried out but must not bring a page back, even
    // 300 ms on.
    command("01", "04");
    Thread.sleep(300);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(R.drawable.appa_portrait, StartTest.shownResource(activity, R.id.principalImg));
  }

  @Test
  public void packetSplitAcrossSegmentsIsReadWholeAndAPageThatIsNoImageShowsTheBackground() throws Exception {
    connect(PICTURES);
    // p2.png is overwritten with text and invalid image data is refused, so decoding p2 fails.
    Files.write(new File(data.getRoot(), "p2.png").toPath(), "no image".getBytes());
    ShadowBitmapFactory.setAllowInvalidImageData(false);
    // The framed text is "0A110001000003000A0014". Cuts at 1 and 10 send "0", "A11000100" and
    // "0003000A0014" 300 ms apart, splitting even the length digits, and the app must still read
    // one whole packet.
    server.send("11000100" + "0003000A0014", 1, 10);
    awaitShown("p1.png");
    command("04");
    // Stepping to the undecodable p2 shows the background resource instead.
    assertEquals(R.drawable.appa_portrait, StartTest.shownResource(activity, R.id.principalImg));
  }

  @Test
  public void manualChangeWaitsForPlayAndOnTheFlyPlays() throws Exception {
    connect(PICTURES);
    command("1100018603");
    assertEquals("c.png", shown());
    command("01");
    assertEquals("p1.png", shown());
    // With this packet the page stays p1 at first, and p2 must follow later without any further
    // command.
    command("11000107" + "0003000A0014");
    assertEquals("p1.png", shown());
    awaitShown("p2.png");
  }

  @Test
  public void playStepsPagesAtTheIntervalsPauseFreezesContinueResumes() throws Exception {
    connect(PICTURES);
    command("11000100" + "0003000A0014");
    command("01");
    awaitShown("p2.png");
    command("02");
    // While paused, 1.5 s passes with no page change; continue then advances the page to p3.
    Thread.sleep(1500);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("p2.png", shown());
    command("03");
    awaitShown("p3.png");
  }

  @Test
  public void videoDeviceLoadsEachPageIntoThePlayerAndTapShowsTheBar() throws Exception {
    for (String name : new String[] {"v1.mp4", "v2.mp4"}) {
      // Each video path gets media info with a duration of 100000 ms and no preparation delay, so
      // the shadow player can load it.
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(data.getRoot(), name).getAbsolutePath()),
          new ShadowMediaPlayer.MediaInfo(100000, 0));
    }
    connect("V01000101=v1.mp4\nV01000102=v2.mp4\n");
    MediaPlayer mp = ReflectionHelpers.getField(activity, "mp");
    ShadowMediaPlayer player = Shadow.extract(mp);
    // The first packet loads v1 without playing it, the second starts it, and the timing packet
    // stops it. Play then moves to v2 and plays it.
    command("3100010602");
    assertEquals(source("v1.mp4"), player.getDataSource());
    assertFalse(mp.isPlaying());
    command("3100010802");
    assertTrue(mp.isPlaying());
    command("31000100" + "0002000A");
    assertFalse(mp.isPlaying());
    command("01");
    await(() -> source("v2.mp4").equals(player.getDataSource()) && mp.isPlaying());

    assertEquals(View.INVISIBLE, activity.findViewById(R.id.layoutBottom).getVisibility());
    // On a video device, tapping principalVideo brings up the bar, and after the reset
    // principalImg is visible again.
    tap(R.id.principalVideo);
    assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutBottom).getVisibility());
    command("FF");
    assertEquals(View.VISIBLE, activity.findViewById(R.id.principalImg).getVisibility());
  }

  private DataSource source(String name) {
    return DataSource.toDataSource(new File(data.getRoot(), name).getAbsolutePath());
  }

  @Test
  public void packetRules() {
    GestPacchetti packets = new GestPacchetti();
    Dispositivo.dispID = "10";
    // dispID is static. The short packet "04" takes its device number from dispID, with song "00"
    // and a single timing "1".
    packets.setNuovoPacchetto("04");
    assertEquals(Arrays.asList("10", "00", "04"), Arrays.asList(packets.getNumDispositivo(), packets.getNumCanzone(), packets.getComando()));
    assertEquals(Arrays.asList("1"), packets.getTempi());
    packets.setPacchettoIdentificazione(Dispositivo.videoTablet);
    assertEquals("0110F5", Pacchetto.pacchettoIdentificazione);

    packets.setNuovoPacchetto("1A00030602");
    assertEquals(Arrays.asList("0A", "0003", "06"), Arrays.asList(packets.getNumDispositivo(), packets.getNumCanzone(), packets.getComando()));
    assertEquals(Arrays.asList("0", "1"), packets.getTempi());

    // Parsing this packet also sets videoTablet to "V", and its timings come out as "50" and "1".
    packets.setNuovoPacchetto("3200050000030032");
    assertEquals("V", Dispositivo.videoTablet);
    assertEquals(Arrays.asList("50", "1"), packets.getTempi());

    // Built with null, outside any activity. After restart, a first timing of "55" is expected to
    // become a sleep of 5500 ms.
    CambiaPaginaThread pages = new CambiaPaginaThread(null);
    pages.settaPagine(new Vector<>(Arrays.asList("55", "1")));
    pages.restart();
    assertEquals(5500, pages.timeSleep);
  }
}
