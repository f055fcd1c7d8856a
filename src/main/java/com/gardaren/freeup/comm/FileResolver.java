package com.gardaren.freeup.comm;

import java.io.File;

/**
 * Turns the stored path of a listed file back into a File.
 */
public abstract class FileResolver {
    public static File fromPath(String path) {
        return new File(path);
    }
}
