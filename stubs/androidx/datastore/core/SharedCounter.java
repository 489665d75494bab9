// Stand-in at the device edge: DataStore's multi-process version counter is a native library built for Android
// (libdatastore_shared_counter), which the JVM that hosts the app under Robolectric cannot load. This one keeps the
// same members and shares one counter per file within the process, which is all this host runs.
package androidx.datastore.core;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SharedCounter {
    public static final Factory Factory = new Factory((DefaultConstructorMarker) null);

    private final AtomicInteger value;

    private SharedCounter(AtomicInteger value) {
        this.value = value;
    }

    public final int getValue() {
        return value.get();
    }

    public final int incrementAndGetValue() {
        return value.incrementAndGet();
    }

    public static final class Factory {
        private static final Map<String, AtomicInteger> counters = new ConcurrentHashMap<>();

        public Factory(DefaultConstructorMarker marker) {
        }

        public final void loadLib() {
        }

        public final SharedCounter create$datastore_core_release(Function0<? extends File> produceFile) {
            String path = produceFile.invoke().getAbsolutePath();
            return new SharedCounter(counters.computeIfAbsent(path, key -> new AtomicInteger()));
        }
    }
}
