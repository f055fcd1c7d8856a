/*
 * A serializable record of one scanned file and a checked flag that starts true, so a new Dup
 * counts as selected until setChecked(false) runs.
 */
package com.rendavex.remover.comm;

import java.io.File;
import java.io.Serializable;

public class Dup implements Serializable {
    private File file;
    private boolean isChecked = true;

    public File getFile() {
        return file;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
