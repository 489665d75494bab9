/*
 * Key holder for KeyModule's entry, carrying the same class name string as the bind key so both
 * map entries line up.
 */
package com.dranelia.method.video_trimmer_compressor;

public final class TrimVideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.video_trimmer_compressor.TrimVideoViewModel";

  static TrimVideoViewModel keepFieldType;
}
