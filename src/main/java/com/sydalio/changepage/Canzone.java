/*
 * Holds one song's page IDs and cumulative page intervals in two arrays that grow by one slot per
 * added entry, together with its title, number, current page and cover flag. The static getters
 * pick the media file extension from the device type.
 */
package com.sydalio.changepage;

public final class Canzone {
  
  private String[] paginaSpartito = new String[0];
  private long[] intervalloPagina = new long[0];
  private String titolo;
  private String numCanzone = "0";
  private String paginaCorrente = "0";
  private boolean copertina;
  public static String ext = ".jpeg";
  public static final String img = ".jpeg";
  public static final String vid = ".mp4";
  
  // SET E GET CAMPI
  public void setTitolo(String tit) { titolo = tit; }
  public String getTitolo() { return titolo; }
  public void setCopertina(boolean cp) { copertina = cp; }
  public boolean hasCopertina() { return copertina; }
  /**
   * The index must already exist, since the array is only sized by aggiungiPagina or resetta.
   */
  public void setPaginaSpartito(int ind, String idPag) { paginaSpartito[ind] = idPag; }
  public String getPaginaSpartito(int ind) { return paginaSpartito[ind]; }
  public void setIntervalloPagina(long[] idInter) { intervalloPagina = idInter; }
  public long[] getIntervalloPagina() { return intervalloPagina; }
  public void setPaginaCorrente(String pagCorr) { paginaCorrente = pagCorr;}
  public String getPaginaCorrente() { return paginaCorrente; }
  public int getNumPagine() { return paginaSpartito.length; }
  public void setNumCanzone(String nCanz) { numCanzone = nCanz; }
  public String getNumCanzone() { return numCanzone; }
  
  // ALGORITMI
  public void resetta() {
    // Replacing both arrays with empty ones rather than null keeps getNumPagine and the append
    // methods working, with 0 pages.
    paginaSpartito = null;
    paginaSpartito = new String[0];
    intervalloPagina = null;
    intervalloPagina = new long[0];
  }
  public void aggiungiPagina(String numPagina) {
    // Copies into an array one longer and puts the new ID last, so adding n pages copies about
    // n²/2 entries in total.
    String[] nuovePagine = new String[paginaSpartito.length+1];
    for (int i = 0; i < paginaSpartito.length; i++) {
      nuovePagine[i] = paginaSpartito[i];
    }
    nuovePagine[nuovePagine.length-1] = numPagina;
    paginaSpartito = null;
    paginaSpartito = nuovePagine;
  }
  public void aggiungiIntervallo(long intervallo) {
    long[] nuovoIntervallo = new long[intervalloPagina.length+1];
    for (int i = 0; i < intervalloPagina.length; i++) {
      nuovoIntervallo[i] = intervalloPagina[i];
    }
    nuovoIntervallo[nuovoIntervallo.length-1] = intervallo;
    intervalloPagina = null;
    intervalloPagina = nuovoIntervallo;
  }
  public String[] getPagine() { return paginaSpartito; }
  public long[] getIntervalli() { return intervalloPagina; }
  public String getPagina(int ind) { return paginaSpartito[ind]; }
  public long getIntervallo(int ind) { return intervalloPagina[ind]; }
  public static String getExt() { 
    // Also sets the shared static ext: .mp4 when Dispositivo.videoTablet is "V", otherwise .jpeg.
    if (Dispositivo.videoTablet.equals("V")) ext = vid;
    else ext = img;
    return ext; 
  }
  public static String getExtCover() { 
    // Covers are always images whatever the device type, and this call also resets the shared ext.
    ext = img;
    return ext; 
  }
}
