/*
 * Launches MainActivity_CP as the launcher does, with the data folder preference set and Wi-Fi on
 * the server's address, and checks the idle screen. It covers the background drawable for the
 * current orientation, including after a rotation, a visible bottom bar with no toast, and the
 * toast for a data folder that does not exist.
 */
package com.sydalio.changepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The launcher's start, the idle background for the orientation, the bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

  @Rule public TemporaryFolder data = new TemporaryFolder();

  /**
   * Robolectric's drawable shadow keeps the resource id a drawable was loaded from, so tests
   * compare ids rather than pixels.
   */
  static int shownResource(MainActivity_CP activity, int imageViewId) {
    return shadowOf(((ImageView) activity.findViewById(imageViewId)).getDrawable()).getCreatedFromResId();
  }

  @Test
  public void startShowsPortraitBackgroundAndBottomBar() throws Exception {
    MainActivity_CP activity = Start.launch(data.getRoot().getPath(), "192.168.55.10").get();
    assertEquals(R.drawable.appa_portrait, shownResource(activity, R.id.principalImg));
    for (int id : new int[] {R.id.layoutBottom, R.id.btnConDis, R.id.btnSetConfig, R.id.btnExit}) {
      assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
    }
    // A folder that exists, even one without TblPointer.txt, must start without any toast.
    assertNull(ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void landscapeStartAndRotationSwitchTheBackground() throws Exception {
    // The qualifiers are set before launch, so the activity is created in landscape.
    RuntimeEnvironment.setQualifiers("land");
    ActivityController<MainActivity_CP> controller = Start.launch(data.getRoot().getPath(), "192.168.55.10");
    assertEquals(R.drawable.appa_landscape, shownResource(controller.get(), R.id.principalImg));
    RuntimeEnvironment.setQualifiers("port");
    Configuration portrait = new Configuration(controller.get().getResources().getConfiguration());
    // The configuration is copied after the portrait qualifier is set, and the background must
    // follow the change.
    controller.configurationChange(portrait);
    assertEquals(R.drawable.appa_portrait, shownResource(controller.get(), R.id.principalImg));
  }

  @Test
  public void missingDataFolderToasts() throws Exception {
    // A child path of the temporary folder that is never created.
    String missing = new File(data.getRoot(), "PP_data").getPath();
    Start.launch(missing, "192.168.55.10");
    assertEquals("The dir " + missing + " dosn't exist.\nAppa can't start.", ShadowToast.getTextOfLatestToast());
  }
}
