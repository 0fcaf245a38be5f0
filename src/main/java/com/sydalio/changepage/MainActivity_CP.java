/*
 * Runs a full-screen slide player that shows images or videos for numbered song pages, driven by
 * commands that a TCP client thread delivers through a Handler. Each command is read from the
 * shared static packet gPac in eseguiPacchetto, which loads a song, starts or pauses it, or steps
 * pages. A CambiaPaginaThread gets the song's timings and reports page numbers through a second
 * Handler into cambiaPagina. The static flag GestConnessione.connesso links the connect button,
 * the threads and the screen updates. The settings dialog and file chooser set the data folder and
 * server port, and the folder is saved in SharedPreferences.
 */
package com.sydalio.changepage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import ar.com.daidalos.afiledialog.FileChooserActivity;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class MainActivity_CP extends Activity implements OnClickListener {

	/**
	 * Static packet holder. eseguiPacchetto reads the command, song, device and page-count fields
	 * from it, and checkDirEFile sets its identification field.
	 */
	static GestPacchetti gPac;
	private Canzone canzone;
	private GestFile gFile;
	private int idBackgroundImage;
	private File imgFile, coverFile;
	private ImageButton btnConfig, btnConDis;
	private boolean cover;
	private TCPClientThread cThread;
	private CambiaPaginaThread cpThread;
	private SharedPreferences configString;
	/**
	 * automaticChange decides whether play, pause and continue also drive the page-change thread.
	 * isPlaing tracks playback so play and page changes know whether to restart or freeze. noAvvio
	 * must be true for the connect button to do anything.
	 */
	private boolean automaticChange, isPlaing, noAvvio;
	private MediaPlayer mp;
	private ImageView image;
	private View bottomLayout;
	/**
	 * Stays true until an init command arrives. While it is true, play, pause, continue, next and
	 * previous are ignored.
	 */
	private boolean reset = true;
	private AscoltaTCPIPHandler handlerATI;
	private CambiaPaginaHandler handlerCP;
	private String temporaryPath;
	private SurfaceView mPreview;
	private SurfaceHolder holder;
	private int uiOptions;
	private View decorView;
	AlertDialog alert;
	Activity mActivity = this;

	/**
	 * Method called on activity create
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Hide status bar
		decorView = getWindow().getDecorView();
		// These flags are applied again on every packet in eseguiPacchetto, so the navigation bar
		// stays hidden while commands arrive.
		uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main_activity__cp);
		configString = this.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		gFile = new GestFile();
		setContentView(R.layout.activity_main_activity__cp);

		// Set file path
		temporaryPath = 
				configString.getString("filePath",
						Environment.getExternalStorageDirectory()+"/PP_data");

		// A failure here is ignored. Connecting is still refused later while
		// Dispositivo.tableFileName is empty.
		try {
			Dispositivo.loadTableFileName(temporaryPath);
		} catch (IOException e) {
		}

		// Set cover check
		cover = false;
		gFile.setPathDir(temporaryPath);


		// The idle background matches the orientation. onConfigurationChanged repeats this choice
		// whenever the device rotates.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			idBackgroundImage = R.drawable.appa_landscape;
		} else {
			idBackgroundImage = R.drawable.appa_portrait;
		}

		image = (ImageView) findViewById(R.id.principalImg);
		image.setImageResource(idBackgroundImage);
		image.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						showHideButton();
					}
				});

		mPreview = (SurfaceView) findViewById(R.id.principalVideo);
		mPreview.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						showHideButton();
					}
				});
		mp = new MediaPlayer();
		bottomLayout = findViewById(R.id.layoutBottom);
		canzone = new Canzone();
		gPac = new GestPacchetti();
		handlerCP = new CambiaPaginaHandler(this);
		handlerATI = new AscoltaTCPIPHandler(this);
		ImageButton btnExit = (ImageButton) findViewById(R.id.btnExit);
		btnConfig = (ImageButton) findViewById(R.id.btnSetConfig);
		btnConDis = (ImageButton) findViewById(R.id.btnConDis);
		btnExit.setOnClickListener(this);
		btnConfig.setOnClickListener(this);
		btnConDis.setOnClickListener(this);
		noAvvio = true;
		automaticChange = true;
		checkDirEFile();
	}

	/**
	 * Only works while connected. It toggles the bottom bar but always leaves the
	 * connect/disconnect button visible, so the user can disconnect.
	 */
	protected void showHideButton() {
		if(GestConnessione.connesso){
			if(bottomLayout.getVisibility()==View.VISIBLE){
				bottomLayout.setVisibility(View.INVISIBLE);
				btnConDis.setVisibility(View.VISIBLE);
			} else{
				bottomLayout.setVisibility(View.VISIBLE);
				btnConDis.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * If the data folder exists, puts the device type value into the identification packet and
	 * enables the connect button. Otherwise it only warns.
	 */
	private void checkDirEFile() {
		if (!gFile.esisteDir()) {
			showToast("The dir " + gFile.getPathDir()
					+ " dosn't exist.\nAppa can't start.");
		} else {
			Log.i("Main_cp", "dispositivo id = " + Dispositivo.dispID);
			gPac.setPacchettoIdentificazione(Dispositivo.videoTablet);
			btnConDis.setEnabled(true);
		}
	}

	@Override
	public void onDestroy() {
		Log.i("main_cp", "destroy");
		// The threads exist only while connected, so they are stopped only in that case.
		if (GestConnessione.connesso) {
			GestConnessione.connesso = false;
			cThread.ferma();
			cpThread.ferma();
			cThread = null;
			cpThread = null;
		}
		mp.release();

		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Checks the orientation of the screen

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			idBackgroundImage = R.drawable.appa_landscape;
		} else {
			idBackgroundImage = R.drawable.appa_portrait;
		}
		// While connected the screen shows song content, so a rotation changes only the stored
		// background and does not cover the current page.
		if (!GestConnessione.connesso) {
			image.setImageResource(idBackgroundImage);
		}
	}

	/**
	 * Sets the shared flag before starting both threads, then hides the controls so only content
	 * is visible.
	 */
	private void avviaAttivita() {

		GestConnessione.connesso = true;
		btnConDis.setImageResource(R.drawable.disconnect);
		cThread = new TCPClientThread(handlerATI);
		cpThread = new CambiaPaginaThread(handlerCP);
		cThread.start();
		cpThread.start();
		bottomLayout.setVisibility(View.INVISIBLE);
		btnConDis.setVisibility(View.INVISIBLE);
	}

	/**
	 * Undoes avviaAttivita: stops and drops both threads, resets the player and shows the idle
	 * background.
	 */
	private void fermaAttivita() {
		cThread.ferma();
		cpThread.ferma();
		cThread = null;
		cpThread = null;
		mp.reset();
		GestConnessione.connesso = false;
		btnConDis.setImageResource(R.drawable.connect);
		image.setVisibility(View.VISIBLE);
		image.setImageResource(idBackgroundImage);
	}

	/**
	 * Dispatches the three buttons. Any click that reaches the last branches comes from the
	 * connect/disconnect button and toggles the connection.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.btnSetConfig) {
			if (!GestConnessione.connesso)
				showDialog();
			else
				showToast("Device in function cannot change config now");
		} else if (v.getId() == R.id.btnExit) {
			// The threads are null unless a connection was started, so they are stopped only when
			// they exist.
			if (cThread != null) {
				if (GestConnessione.connesso)
					GestConnessione.connesso = false;
				cThread.ferma();
				cpThread.ferma();
				cThread = null;
				cpThread = null;
			}
			this.finish();
		} else if (!noAvvio) {
			showToast("The Images folder its not correct.\nAppa can't start.");
		} else if (!GestConnessione.connesso) {
			try {
				WifiManager wfM = (WifiManager) getSystemService(WIFI_SERVICE);
				Log.i("main_cp", wfM.getConnectionInfo().getSSID());
				// Connection starts only when the device is on the expected server network and the
				// file table from the data folder has entries.
				if (Receiver.isConnectedetToPPServer(this)) {
					if (Dispositivo.tableFileName.size() > 0)
						avviaAttivita();
					else
						showToast("Plese select the correct folder");
				} else
					showToast("Please connect to Wi-Fi PP_SERVER");
			} catch (UnknownHostException e) {
				showToast("Unable to verify the connection to PP-SERVER");
			}
		} else {
			fermaAttivita();
		}
	}

	/**
	 * Commands arrive as hex strings, so "80" gives 128 and "FF" gives 255. A packet is acted on
	 * only when its device number, used as a regex, matches this device's whole id. The cover flag
	 * is cleared each time and is set again only by the cover commands.
	 */
	public void eseguiPacchetto() {
		decorView.setSystemUiVisibility(uiOptions);// fondamentale per non far uscire a schermo il tasto back
		int numComando = Integer.parseInt(gPac.getComando(), 16);
		String numCanzone = gPac.getNumCanzone();
		Log.i("canzone-comando", numCanzone + "-" + numComando);
		if (Dispositivo.dispID.matches(gPac.getNumDispositivo())) {
			cover = false;

			switch (numComando) {
			// init cover
			case Comando.INIT_COVER:
				Log.i("comando", "INIT_COVER");
				cover = true;

			case Comando.INIT:// init
				Log.i("Comando", "INIT");

				inizializzaCanzone(numCanzone, true);
				break;

			// Falls through to the manual-change group with cover set. In that group only
			// MANUAL_ON_THE_FLY starts playback at once; the others just load the song.
			case Comando.MANUAL_CHANGE_COVER:// init con copertina
				cover = true;
				Log.i("main_cp next_man", "manual change con cover");

			case Comando.MANUAL_CHANGE:
			case Comando.MANUAL_ON_THE_FLY:// init con play
			case Comando.MANUAL_ON_THE_FLY_COVER:
				Log.i("main_cp next_man", "manual change");
				inizializzaCanzone(numCanzone, false);
				if (numComando == Comando.MANUAL_ON_THE_FLY && !reset)
					comandoPlay();
				break;

			// inizialize inside settaCanzoneOnTheFly has just cleared reset, so these commands
			// always go on to play the new song.
			case Comando.ON_THE_FLY:
			case Comando.ON_THE_FLY_COVER:// change on the fly
				settaCanzoneOnTheFly(numCanzone, true);
				if (!reset)
					comandoPlay();
				break;

			// The page thread is paused only in automatic mode, and the video is paused only on
			// video devices.
			case Comando.PAUSA:// pause
				if (!reset) {
					if (automaticChange)
						bloccaCanzone();
					if (Dispositivo.videoTablet.equals("V") && mp.isPlaying())
						mp.pause();
					isPlaing = false;
				}
				break;

			case Comando.PLAY:// play
				Log.i("PLAY", "PLAY");
				if (!reset)
					comandoPlay();
				break;

			case Comando.CONTINUE:// continue
				Log.i("continue", "inizio");
				if (!reset) {
					if (automaticChange)
						continuaCanzone();
					if (Dispositivo.videoTablet.equals("V"))
						mp.start();
					isPlaing = true;
				}
				break;
			case Comando.MANUAL_NEXT:// next
				Log.i("main_cp next_man", "manual next");

				// Pages are two-digit strings. With 5 pages, "03" becomes "04" and "05" wraps to
				// "01". On page 1 with a cover showing, the page stays "01" and the cover flag is
				// cleared, so the first next goes from the cover to page 01.
				if (!reset) {
					bloccaCanzone();
					int pagCorr = Integer.parseInt(canzone.getPaginaCorrente());
					String s;

					if (pagCorr == 1 && canzone.hasCopertina()) {
						// prima della prima pag ho la copertina essa non viene
						// effettivamente caricata
						// come imm visibile ma la pag corrente rimane a 1
						s = "01";
						canzone.setCopertina(false);
					} else if (pagCorr >= gPac.getNumPagine())
						s = "1";
					else
						s = Integer.toString(pagCorr + 1);
					// Left-pads to two digits, so "7" becomes "07" and "12" is unchanged.
					while (s.length() < 2)
						s = "0" + s;

					cambiaPagina(s);

				}
				break;

			case Comando.MANUAL_BACK:// previous
				Log.i("main_cp next_man", "manual back");
				if (!reset) {
					bloccaCanzone();
					int pagCorr = Integer.parseInt(canzone
							.getPaginaCorrente());
					String pagPrev;
					// Page 1 wraps back to the last page, so with 12 pages, previous from "01"
					// gives "12".
					if (pagCorr <= 1) {
						pagPrev = gPac.getNumPagine() + "";
					} else {
						pagPrev = Integer.toString(pagCorr - 1);
					}
					while (pagPrev.length() < 2) {
						pagPrev = "0" + pagPrev;
					}
					cambiaPagina(pagPrev);
				}
				break;
			// Setting reset makes later playback and paging commands be ignored until an init
			// command arrives.
			case Comando.RESET:// reset
				reset = true;
				bloccaCanzone();
				resetVideo();
				image.setVisibility(View.VISIBLE);
				image.setImageResource(idBackgroundImage);
				break;
			}

		}
	}

	/**
	 * Like settaCanzone but never loads a cover. On a video device the video is prepared without
	 * the first-frame preview.
	 */
	private void settaCanzoneOnTheFly(String numCanzone, boolean automaticChange) {
		inizialize(automaticChange);
		// setta tutto tranne la copertina
		resetVideo();

		impostaPropietàCanzone(numCanzone);

		if (imgFile.exists()) {
			if (Dispositivo.videoTablet.equals("V"))
				caricaVideo(imgFile, false);
			else if (!cover)
				caricaFile(imgFile);
			canzone.setPaginaCorrente("01");
			Log.i("main_cp", "numPagine " + gPac.getNumPagine());
		} else
			image.setImageResource(idBackgroundImage);
	}

	/**
	 * Gives the song's timings to the page thread and records their count. It then builds the
	 * page-01 file name from the device type, device id and song number.
	 */
	private void impostaPropietàCanzone(String numCanzone) {
		canzone.setNumCanzone(numCanzone);
		Log.i("num canzone", numCanzone);
		cpThread.settaPagine(gPac.getTempi());
		gPac.setNumCanzoni(gPac.getTempi().size());

		imgFile = gFile.getFile(Dispositivo.videoTablet + Dispositivo.dispID
				+ numCanzone + "01");
	}

	/**
	 * On image devices, a song with a cover that is not yet playing shows page 01 in place of the
	 * cover. A song already playing restarts at page 01 together with the page thread. Video
	 * devices restart the same way if playing; otherwise they show the first frame, hide the image
	 * and start.
	 */
	private void comandoPlay() {
		if (automaticChange)
			eseguiCanzone();

		if (!Dispositivo.videoTablet.equals("V") && canzone.hasCopertina()
				&& !isPlaing) {
			caricaFile(imgFile);
		} else if (!Dispositivo.videoTablet.equals("V") && isPlaing) {
			cambiaPagina("01");
			cpThread.restart();
		}
		if (Dispositivo.videoTablet.equals("V")) {
			if (mp.isPlaying()) {
				cambiaPagina("01");
				cpThread.restart();
			} else {
				waitToPlay();
				image.setVisibility(View.INVISIBLE);
				mp.start();
			}
		}

		isPlaing = true;
	}

	private void inizializzaCanzone(String numCanzone, boolean automaticChange) {
		inizialize(automaticChange);
		settaCanzone(numCanzone);
	}

	/**
	 * The page thread is stopped before reset is cleared, so no old timer keeps changing pages for
	 * the new song.
	 */
	private void inizialize(boolean automaticChange) {
		image.setVisibility(View.INVISIBLE);
		this.automaticChange = automaticChange;
		bloccaCanzone();
		reset = false;
		isPlaing = false;
	}

	/**
	 * reset returns the player to its idle state, which setDataSource needs before a new file is
	 * loaded.
	 */
	private void resetVideo() {
		if (mp.isPlaying())
			mp.stop();
		mp.reset();
	}

	private void caricaFile(File path) {
		if (image.getVisibility() == View.INVISIBLE)
			image.setVisibility(View.VISIBLE);
		Options options = new Options();
		// For example, a 1920x1080 file is decoded as 960x540 to save memory.
		options.inSampleSize = 2; // halve the image dimensions
		Bitmap myBitmap = BitmapFactory.decodeFile(path.getAbsolutePath(),options);
		// A file that is not an image decodes to null and shows the idle background instead.
		if (myBitmap == null)
			image.setImageResource(idBackgroundImage);
		else
			image.setImageBitmap(Bitmap.createBitmap(myBitmap));
		Log.i("main_cp", "immagine caricata " + path.getAbsolutePath());
	}

	/**
	 * With cover requested, the cover file uses prefix "C" and page "00". On image devices it
	 * stays on screen in place of page 01 until play or next. Without cover, a missing page file
	 * shows the idle background.
	 */
	private void settaCanzone(String numCanzone) {
		resetVideo();

		impostaPropietàCanzone(numCanzone);

		canzone.setCopertina(false);
		Log.i("main_cp", "Setta Canzone");
		if (cover) {
			Log.i("main_cp", "Setta Canzone con cover");
			coverFile = gFile.getCover("C" + Dispositivo.dispID + numCanzone
					+ "00");
			if (coverFile.exists()) {
				Log.i("main_cp", "CoverFile exist");
				caricaFile(coverFile);
				canzone.setCopertina(true);
			} else {
				Log.i("main_cp", "CoverFile don't exist");
				image.setImageResource(idBackgroundImage);
			}
		}

		// se img o video esiste
		if (imgFile.exists()) {
			// se è video
			if (Dispositivo.videoTablet.equals("V"))
				caricaVideo(imgFile, true);
			else {
				if (!cover)
					caricaFile(imgFile);
			}
			canzone.setPaginaCorrente("01");
			Log.i("main_cp", "numPagine " + gPac.getNumPagine());
		} else if (!cover)
			image.setImageResource(idBackgroundImage);
	}

	/**
	 * Loading errors are only printed, so a failed file leaves the player unprepared. With
	 * waitToPlay the first frame is shown paused.
	 */
	private void caricaVideo(File path, boolean waitToPlay) {
		try {
			mp.setDataSource(path.getAbsolutePath());
			holder = mPreview.getHolder();
			mp.setDisplay(holder);
			mp.setScreenOnWhilePlaying(true);
			mp.prepare();
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (SecurityException e1) {
			e1.printStackTrace();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if (waitToPlay)
			waitToPlay();
	}

	/**
	 * These three wrappers send start, stop and resume to the page thread, which must exist, and
	 * it does only while connected.
	 */
	private void eseguiCanzone() {
		cpThread.attivaThread();
	}

	private void bloccaCanzone() {
		cpThread.disattivaThread();
	}

	private void continuaCanzone() {
		cpThread.play();
	}

	/**
	 * Called both by next/previous and by the page thread's Handler. A missing file resets the
	 * player and shows the background. The current page number is recorded either way, so later
	 * next/previous steps still count from it.
	 */
	private void cambiaPagina(String numPagina) {
		imgFile = gFile.getFile(Dispositivo.videoTablet + Dispositivo.dispID
				+ canzone.getNumCanzone() + numPagina);
		if(imgFile.exists()){
			if (Dispositivo.videoTablet.equals("V")) {
				image.setVisibility(View.INVISIBLE);
				mp.reset();

				try {
					mp.setDataSource(imgFile.getAbsolutePath());
					mp.prepare();
				} catch (IllegalArgumentException e1) {
					e1.printStackTrace();
				} catch (SecurityException e1) {
					e1.printStackTrace();
				} catch (IllegalStateException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				// A running song keeps playing on the new page; otherwise the video waits on its
				// first frame.
				if(isPlaing){
					mp.start();
				}
				else{
					waitToPlay();
				}
			} else {
				caricaFile(imgFile);
			}
		}else{
			mp.reset();
			image.setVisibility(View.VISIBLE);
			image.setImageResource(idBackgroundImage);
		}
		canzone.setPaginaCorrente(numPagina);
	}

	// Briefly plays the video so the first frame is shown, then pauses it
	private void waitToPlay() {
		mp.start();
		try {
			// The Handlers are created on the main thread, so this pause blocks the UI for 200 ms
			// on every call.
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		mp.pause();
	}

	/**
	 * Ignores messages without a "logClient" string or whose string starts with "-". Otherwise it
	 * runs eseguiPacchetto, which reads gPac rather than the message.
	 */
	private class AscoltaTCPIPHandler extends Handler {

		private MainActivity_CP activity;

		AscoltaTCPIPHandler(MainActivity_CP act) {
			activity = act;
		}

		@Override
		public void handleMessage(Message pacchetto) {
			String codClient = pacchetto.getData().getString("logClient");
			if (codClient != null) {
				if (!codClient.startsWith("-")) {
					activity.eseguiPacchetto();
				}
			}
		}
	}

	/**
	 * Passes the "pagina" string it receives to cambiaPagina on the main thread.
	 */
	private class CambiaPaginaHandler extends Handler {

		private MainActivity_CP activity;

		CambiaPaginaHandler(MainActivity_CP act) {
			activity = act;
		}

		@Override
		public void handleMessage(Message numPag) {
			String numPagina = numPag.getData().getString("pagina");
			activity.cambiaPagina(numPagina);
		}
	}

	private void showToast(String message) {
		Toast mToast = Toast.makeText(getBaseContext(), message,
				Toast.LENGTH_SHORT);
		mToast.setDuration(3000);
		mToast.show();
	}

	/**
	 * Method handling callback from file dialog
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A new folder name in the result is appended to the chosen parent folder. Otherwise the
		// chosen folder itself is used. Without extras, the previous path is checked again.
		if (resultCode == Activity.RESULT_OK) {
			// Get the file path
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				if (bundle.containsKey("output_new_file_name")) {
					File folder = (File) bundle
							.get("output_file_object");
					String name = bundle
							.getString("output_new_file_name");
					this.temporaryPath = folder.getAbsolutePath() + "/" + name;
				} else {
					File file = (File) bundle
							.get("output_file_object");
					this.temporaryPath = file.getAbsolutePath();
				}
			}

			// Check if the specified folder contain the music file configuration
				try {
					// On success the settings dialog reopens with the new path. On failure the
					// chooser reopens, so the user loops until a folder with the table file is
					// picked or the chooser is cancelled.
					Dispositivo.loadTableFileName(temporaryPath);
					showDialog();
				} catch (IOException e) {
					showToast("The selected folder doesn't contain  the file "
							+ Dispositivo.fileName
							+ ", please select a new directory!");
					mActivity.startActivityForResult(getIntentFileChooser(), 0);
				}
		}
	}

	/**
	 * Fills the two lists in step, so index i of the path list matches the displayed name at i.
	 * Folders are shown with a trailing slash.
	 */
	private void refreshDir(String f_strPathT, ListView f_lvFileListT,
			ArrayList<String> f_arrayPathT, ArrayList<String> f_arrayItemT,
			Context f_contextT) {
		f_arrayItemT.clear();
		f_arrayPathT.clear();

		File f = new File(f_strPathT);
		File[] files = f.listFiles();

		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			f_arrayPathT.add(file.getPath());
			if (file.isDirectory())
				f_arrayItemT.add(file.getName() + "/");
			else
				f_arrayItemT.add(file.getName());
		}

		ArrayAdapter<String> fileList = new ArrayAdapter<String>(f_contextT,
				R.layout.dialog_open, f_arrayItemT);

		f_lvFileListT.setAdapter(fileList);

	}

	/**
	 * Builds the settings dialog in code. The port picker is limited to 1000–9999 and hidden until
	 * the port label is tapped. Tapping again hides it and writes the chosen value into the label.
	 */
	private void showDialog() {
		alert = new AlertDialog.Builder(this).create();
		LinearLayout lila1 = new LinearLayout(this);
		lila1.setOrientation(LinearLayout.VERTICAL);
		alert.setTitle("Configuration ChangePage");
		TextView tvBlank1 = new TextView(this);
		tvBlank1.setText("");
		lila1.addView(tvBlank1);

		final TextView portText = new TextView(this);
		final NumberPicker np = new NumberPicker(this);
		// Blocks focus on the picker's inner text field, so the port is changed only by scrolling.
		np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		l.gravity = Gravity.CENTER_HORIZONTAL;
		np.setLayoutParams(l);
		np.setMaxValue(9999);
		np.setMinValue(1000);
		np.setFocusable(true);
		np.setVisibility(View.GONE);
		np.setValue(PrincipalThread.SERVER_PORT);
		np.setGravity(Gravity.CENTER);
		portText.setText(Html.fromHtml("WiFi Port (4 digit): <b>"
				+ np.getValue() + "</b>"));

		portText.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (np.getVisibility() == View.GONE)
					np.setVisibility(View.VISIBLE);
				else {
					np.setVisibility(View.GONE);
					portText.setText(Html.fromHtml("WiFi Port (4 digit): <b>"
							+ np.getValue() + "</b>"));
				}

			}

		});

		lila1.addView(portText);

		lila1.addView(np);

		TextView tvBlank2 = new TextView(this);
		tvBlank2.setText("");
		lila1.addView(tvBlank2);

		final TextView tvFilePath = new TextView(this);
		final EditText filePath = new EditText(this);
		tvFilePath.setText("File Path:");
		filePath.setText(this.temporaryPath);
		// The path cannot be typed. Tapping it closes the dialog and opens the folder chooser,
		// whose result comes back in onActivityResult.
		filePath.setFocusable(false);
		filePath.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				alert.dismiss();
				mActivity.startActivityForResult(getIntentFileChooser(), 0);

			}
		});
		lila1.addView(tvFilePath);
		lila1.addView(filePath);

		alert.setView(lila1);

		alert.setButton(AlertDialog.BUTTON_POSITIVE, "Confirm",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface v, int buttonId) {
						// Applies the path and port and clears the cover flag. Only the path is
						// written to preferences; the port stays in the static field. Rechecking
						// the folder updates the identification packet and the connect button.
						configConfigString(false, filePath.getText().toString(), np.getValue());
						SharedPreferences.Editor editor = configString.edit();
						editor.putString("filePath", gFile.getPathDir());
						editor.commit();
						checkDirEFile();
					}
				});
		alert.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface v, int buttonId) {
					}
				});
		alert.show();
	}
	

	protected Intent getIntentFileChooser() {
		Intent intent = new Intent(mActivity,
				FileChooserActivity.class);
		// Opens the chooser in folder mode at the current path, asks for confirmation, and lists
		// only names ending in jpg or jpeg, in either case.
		intent.putExtra("input_folder_mode", true);
		intent.putExtra("input_start_folder", temporaryPath);
		intent.putExtra("input_show_confirmation_on_select", true);
		intent.putExtra("input_regex_filter", ".*jpg|.*JPG|.*jpeg|.*JPEG");
		return intent;
	}
	
	private void configConfigString(boolean cover,String path,int port) {
		this.cover = cover;
		this.gFile.setPathDir(path);
		PrincipalThread.SERVER_PORT = port;
	}

}
