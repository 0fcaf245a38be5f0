/*
 * Wraps a single incoming Pacchetto and forwards each getter and setter to it, adding only the
 * building of the identification packet.
 */
package com.sydalio.changepage;

import java.util.Vector;

final class GestPacchetti {
  
  private Pacchetto pacEntrata = new Pacchetto();
  
  public void setComponentePacchettoEntrata(int ind, String comp) { pacEntrata.setComponente(ind, comp); }
  public String getPacchettoEntrata() { return pacEntrata.getPacchetto(); }
  public String getComponenteEntrata(int ind) { return pacEntrata.getComponente(ind); }
  public String getNumDispositivo() { return pacEntrata.getNumDispositivo(); }
  public String getNumCanzone() { return pacEntrata.getNumCanzone(); }
  public String getComando() { return pacEntrata.getComando(); }
  public void setComando(String comand) { pacEntrata.setComando(comand);}
  public Vector<String> getTempi() { return pacEntrata.getTempi(); }
  public void setComponenti(Vector<String> tutteCoponenti) { pacEntrata.setTutteComponenti(tutteCoponenti); }
  public boolean setNuovoPacchetto(String nuovoPacchetto) { return pacEntrata.setTutteComponenti(nuovoPacchetto); }
  public int getNumPagine() { return pacEntrata.getNumFrame(); }
  public void setPacchettoIdentificazione(String video){
    // Builds "01", then the device ID, then the hex of 255 minus that ID read as decimal,
    // uppercased: dispID "05" gives 255-5=250, so "0105FA". An ID that is not a decimal number
    // makes parseInt throw.
    pacEntrata.setPacchettoIdentificazione(("01"+Dispositivo.dispID+Integer.toHexString(255-Integer.parseInt(Dispositivo.dispID))).toUpperCase());
  }
  public void setNumCanzoni(int canzoni) { pacEntrata.setNumFrame(canzoni); }
  
}
