/*
 * Declares the Hilt hook that injects TrimVideoActivity instances.
 */
package com.dranelia.method.video_trimmer_compressor;

public interface TrimVideoActivity_GeneratedInjector {
  void injectTrimVideoActivity(TrimVideoActivity trimVideoActivity);
}
