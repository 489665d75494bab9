/*
 * Holds the string key used for TrimVideoViewModel's bind entry; it must equal the class's fully
 * qualified name, and the typed static field ties the class to this holder.
 */
package com.dranelia.method.video_trimmer_compressor;

public final class TrimVideoViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.video_trimmer_compressor.TrimVideoViewModel";

  static TrimVideoViewModel keepFieldType;
}
