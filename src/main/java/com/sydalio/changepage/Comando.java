/*
 * Numeric command codes: plain commands run from 0 to 8 with 9 reserved, and each cover variant is
 * its base command plus 128, so MANUAL_CHANGE 6 becomes MANUAL_CHANGE_COVER 134.
 */
package com.sydalio.changepage;

final class Comando {
  // costanti
  static final int RESET = 255;
  static final int MAX_CMD = 9;
  static final int MIN_CMD = 0;
  // comandi
  static final int INIT = MIN_CMD;
  static final int PLAY = MIN_CMD+1;
  static final int PAUSA = MIN_CMD+2;
  static final int CONTINUE = MIN_CMD+3;
  static final int MANUAL_NEXT = MIN_CMD+4;
  static final int MANUAL_BACK = MIN_CMD+5;
  static final int MANUAL_CHANGE = MIN_CMD+6;
  static final int ON_THE_FLY = MIN_CMD+7;
  static final int MANUAL_ON_THE_FLY = MIN_CMD+8;
  static final int FUTURE_CMD = MAX_CMD;
  // copertine
  static final int INIT_COVER = (RESET+1)/2;
  static final int ON_THE_FLY_COVER = (RESET+1)/2+7;
  static final int MANUAL_ON_THE_FLY_COVER = (RESET+1)/2+8;
  static final int MANUAL_CHANGE_COVER = (RESET+1)/2+6;
}
