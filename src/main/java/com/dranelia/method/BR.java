/*
 * Assigns integer ids, from 0 to 4, to bindable property names.
 */
package com.dranelia.method;

public class BR {
  public static final int _all = 0;

  public static final int bgDrawable = 1;

  public static final int iconSrc = 2;

  public static final int labelColor = 3;

  public static final int menuLabel = 4;
}
