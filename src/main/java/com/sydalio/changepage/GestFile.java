/*
 * Reads a media directory whose file names encode the device type, device number and song code,
 * and resolves logical names to real files through Dispositivo.tableFileName. esisteDir must run
 * first, since it creates the File that the device and song lookups use.
 */
package com.sydalio.changepage;

import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Vector;

public class GestFile {

  private File dirImg;
  private String pathDirImg;
  
  public GestFile() {}
  
  public GestFile(String pathDir) {
    pathDirImg = pathDir;
  }
  
  public String getPathDir() { 
      return pathDirImg; 
  }
  
  public boolean esisteDir() {
    dirImg = new File(pathDirImg);
    return dirImg.exists();
  }
  public String getNumDispositivo() {
    // Takes the first non-cover file in the listing, so a name starting "V05" yields "05".
    return dirImg.listFiles(filter)[0].getName().substring(1,3);
  }
  public String getTypeDispositivo() {
      Log.i("tablet ",dirImg.listFiles()[0].getName().substring(0,1));
      return dirImg.listFiles(filter)[0].getName().substring(0,1);
  }
  public Vector<String> getCanzoni() {
    Vector<String> canzoni = new Vector<String>(0);
    if (dirImg.list() == null) {
      // non esiste la cartella
    } else {
      boolean res = false;
      for (int i=0; i<dirImg.listFiles().length; i++) {
        // Characters 3 to 6 of each name are the song code, so "V05ABCD.jpeg" gives "ABCD"; each
        // code is added only once.
        String nomeFile = dirImg.listFiles()[i].getName().substring(3,7);
        if (canzoni.size() != 0) {
          res = false;
          for (int j = 0; j<canzoni.size(); j++) {
            // matches treats nomeFile as a regular expression, which behaves like a plain
            // comparison for codes without regex symbols.
            if (canzoni.elementAt(j).matches(nomeFile)) {
              res = true;
              break;
            }
          }
          if (!res) { canzoni.add(nomeFile); }
        } else { canzoni.add(nomeFile); }
      }
    }
    return canzoni;
  }
  
  public int numeroCanzoni() { return getCanzoni().size(); }
  
  public File getFile(String nomeFileImg) {
    // The key is looked up in the loaded table, and an absent key puts the text "null" into the
    // path.
    return new File(pathDirImg+"/"+Dispositivo.tableFileName.get(nomeFileImg));
  }
  
  public File getCover(String nomeFileImg) {
    return new File(pathDirImg+"/"+Dispositivo.tableFileName.get(nomeFileImg));
  }
  
  public void setPathDir(String filePath)
  {
      this.pathDirImg=filePath;
      
  }
  
  // esclude i file delle copertine (prefisso "C")
  private FilenameFilter filter = new FilenameFilter() {
      @SuppressWarnings("static-access")
      public boolean accept(File dir, String filename)
      { 
          return !filename.toUpperCase().startsWith("C");
      }
  };
  
}
