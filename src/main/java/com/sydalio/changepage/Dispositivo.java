/*
 * Keeps device settings as shared static state and loads a table from TblPointer.txt that maps
 * logical file keys to file names.
 */
package com.sydalio.changepage;

import android.annotation.SuppressLint;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class Dispositivo {

  public static  String  videoTablet  = "T" ; //T o V
  public static  String  dispID       = "01";
  public static  String  dispNumber   = "00";
  public static boolean identificazione = true;
  public static String fileName = "TblPointer.txt";
  public static Map<String, String> tableFileName = new HashMap<String,String>();
  
  
  public void cleartablefileName()
  {
      tableFileName.clear();
  }
  
  @SuppressLint("NewApi")
  public static void loadTableFileName(String dir) throws FileNotFoundException, IOException
  {
       Properties prop = new Properties();      
       // The file is loaded before the map is cleared, so a missing or unreadable file throws and
       // leaves the previous table in place.
       try (FileInputStream in = new FileInputStream(dir+"/"+fileName)) {
           prop.load(in);
       }
       tableFileName.clear();
       boolean first = true;
       for (String k : prop.stringPropertyNames()) {
           // Each key not starting with "C" sets the device type from its first character and the
           // number from the next two, so a key starting "V05" gives V and 05; keys shorter than
           // three characters throw.
           if (first && !k.startsWith("C"))
           {
               videoTablet = k.substring(0,1);
               dispNumber = k.substring(1,3);
               dispID=dispNumber;
           }
           tableFileName.put(k, prop.getProperty(k));
      }
   }

}
