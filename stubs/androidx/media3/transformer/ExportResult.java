// Stand-in for androidx.media3:media3-transformer (served only at 1.11.1, which the app cannot mix with media3 1.10.1): only the members this app calls.
package androidx.media3.transformer;

/** What an export produced; an export that never ran has no duration or size. */
public final class ExportResult {
    public final long durationMs;
    public final long fileSizeBytes;

    ExportResult(long durationMs, long fileSizeBytes) {
        this.durationMs = durationMs;
        this.fileSizeBytes = fileSizeBytes;
    }
}
