package com.fenvavia.xinshoushu.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Robolectric turns System.loadLibrary into a no-op, so tests that reach EncryptEngine load the
 * stand-in AnySign library (target/native, on java.library.path) themselves. Each Robolectric
 * sandbox has its own class loader and a library can be bound to one loader only, so each sandbox
 * loads its own copy.
 */
public final class AnySignLibrary {

    /**
     * The flag is per class loader, like the library binding, so each sandbox loads once.
     */
    private static boolean loaded;

    private AnySignLibrary() {
    }

    public static synchronized void load() throws IOException {
        if (loaded) {
            return;
        }
        String name = System.mapLibraryName("AnySign");
        // The property can list several directories; the first that holds the file wins.
        for (String dir : System.getProperty("java.library.path").split(File.pathSeparator)) {
            File lib = new File(dir, name);
            if (lib.isFile()) {
                // A new temp file per sandbox gives a path that no other loader has bound.
                File copy = File.createTempFile("AnySign", name);
                copy.deleteOnExit();
                Files.copy(lib.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                System.load(copy.getAbsolutePath());
                loaded = true;
                return;
            }
        }
        // Reached only when no directory holds the file.
        throw new FileNotFoundException(name + " is not on java.library.path");
    }
}
