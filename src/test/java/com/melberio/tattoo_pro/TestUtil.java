package com.melberio.tattoo_pro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Shared by the tests: a photo file on the "device", and the main looper run until work done off
 * the main thread (Glide) has come back.
 */
public class TestUtil {

    public interface Condition {
        boolean holds();
    }

    public static void idleUntil(Condition condition) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 500 && !condition.holds(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.holds());
    }

    /** A real PNG (one of the sticker placeholders) written as a photo at dir/name. */
    public static String photo(File dir, String name) throws IOException {
        File file = new File(dir, name);
        Files.copy(Paths.get("src/main/assets/stickers/1Circles/red.png"), file.toPath());
        return file.getAbsolutePath();
    }
}
