/*
 * Finds files with matching content on external storage, sorted by file extension. startScan walks
 * the primary external storage and the roots from getStorageRoots, and classifyFile appends each
 * file to a per-extension list in filesByType. scanCategory then runs a ScanTask that calls
 * findDuplicates per extension, narrowing each list to same-length groups and then to
 * content-equal sets, and stores the maps in the shared DupResults. collectFiles turns those maps
 * into a flat list of numbered Integer headers and Dup items. A completed startScan must come
 * before scanCategory, because findDuplicates reads filesByType.
 */
package app.scan;

import android.os.Environment;

import com.gardaren.freeup.comm.FileUtils;
import com.rendavex.remover.comm.Dup;
import com.rendavex.remover.comm.DupResults;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.core.AppSettings;
import app.core.StringIds;
import listener.ScanCallback;

public class DuplicateScanner {
    /**
     * Maps the resolved resource string of each extension to the ArrayList of File objects whose
     * names end in that suffix. It is rebuilt by each startScan that actually walks storage, and
     * findDuplicates reads it.
     */
    public HashMap filesByType;
    /**
     * Set when a walk finishes without being stopped. While it is true, startScan skips the walk
     * and reports at once, so a fresh walk needs setLoaded(false) first.
     */
    public boolean loaded = false;
    /**
     * Checked by scanDirectory and classifyFile before each entry, so setting it mid-walk ends the
     * recursion early; startScan then also withholds the onFinished callback.
     */
    public boolean stopped = false;
    /**
     * Replaced by each scanCategory call and filled by its ScanTask. collectFiles reads it and
     * returns an empty list while it is null.
     */
    public DupResults results;
    /**
     * Pool of the latest scanCategory call, kept in the field after it has terminated.
     */
    public ThreadPoolExecutor executor;

    /**
     * Public, so instances other than the shared one from getScanner can exist, each with its own
     * lists and flags.
     */
    public DuplicateScanner() {

    }
    /**
     * Returns the single instance held by InstanceHolder, which is created when that holder class
     * is first initialized.
     */
    public static DuplicateScanner getScanner() {
        return InstanceHolder.getInstance();
    }

    /**
     * Runs synchronously on the caller's thread: the whole storage walk happens before it returns
     * or calls back.
     */
    public void startScan(ScanCallback scanCallback) {

        // A finished earlier walk is reused as is; filesByType keeps the files found then.
        if (this.loaded) {
            scanCallback.onFinished();
        } else {
            // loaded is already false here. stopped is cleared so that a stop left over from an
            // earlier walk does not end this one at once.
            this.loaded = false;
            this.stopped = false;

            // One empty list per recognized extension is created before the walk, because
            // classifyFile only appends to a list that already exists and drops a file whose key
            // is missing.
            this.filesByType = new HashMap();
            this.filesByType.put(resolveString(StringIds.apk), new ArrayList());
            this.filesByType.put(resolveString(StringIds.zip), new ArrayList());
            this.filesByType.put(resolveString(StringIds.vcf), new ArrayList());
            this.filesByType.put(resolveString(StringIds.mp3), new ArrayList());
            this.filesByType.put(resolveString(StringIds.aac), new ArrayList());
            this.filesByType.put(resolveString(StringIds.amr), new ArrayList());
            this.filesByType.put(resolveString(StringIds.m4a), new ArrayList());
            this.filesByType.put(resolveString(StringIds.ogg), new ArrayList());
            this.filesByType.put(resolveString(StringIds.wav), new ArrayList());
            this.filesByType.put(resolveString(StringIds.flac), new ArrayList());
            this.filesByType.put(resolveString(StringIds._3gp), new ArrayList());
            this.filesByType.put(resolveString(StringIds.mp4), new ArrayList());
            this.filesByType.put(resolveString(StringIds.mkv), new ArrayList());
            this.filesByType.put(resolveString(StringIds.webm), new ArrayList());
            this.filesByType.put(resolveString(StringIds.jpg), new ArrayList());
            this.filesByType.put(resolveString(StringIds.jpeg), new ArrayList());
            this.filesByType.put(resolveString(StringIds.png), new ArrayList());
            this.filesByType.put(resolveString(StringIds.bmp), new ArrayList());
            this.filesByType.put(resolveString(StringIds.gif), new ArrayList());
            this.filesByType.put(resolveString(StringIds.doc), new ArrayList());
            this.filesByType.put(resolveString(StringIds.docx), new ArrayList());
            this.filesByType.put(resolveString(StringIds.html), new ArrayList());
            this.filesByType.put(resolveString(StringIds.pdf), new ArrayList());
            this.filesByType.put(resolveString(StringIds.txt), new ArrayList());
            this.filesByType.put(resolveString(StringIds.xml), new ArrayList());
            this.filesByType.put(resolveString(StringIds.xlsx), new ArrayList());
            this.filesByType.put(resolveString(StringIds.js), new ArrayList());
            this.filesByType.put(resolveString(StringIds.css), new ArrayList());
            this.filesByType.put(resolveString(StringIds.dat), new ArrayList());
            this.filesByType.put(resolveString(StringIds.cache), new ArrayList());
            this.filesByType.put(resolveString(StringIds.nomedia), new ArrayList());
            this.filesByType.put(resolveString(StringIds.emptyshow), new ArrayList());
            scanStorage();

            // If setStopped(true) arrived during the walk, the lists are partial, loaded stays
            // false and onFinished is never called for this request.
            if (!this.stopped) {
                this.loaded = true;
                scanCallback.onFinished();
            }
        }
    }

    /**
     * Walks the primary external storage directory first, then the children of each root from
     * getStorageRoots. Any exception ends the rest of the walk and is only printed, so the lists
     * keep whatever was added up to that point.
     */
    public final void scanStorage() {
        try {
            scanDirectory(Environment.getExternalStorageDirectory());

            // getStorageRoots returns an array that may be empty; the checks below skip the loop
            // when there are no roots.
            String[] storageRoots = getStorageRoots();
            if ((storageRoots != null) && (storageRoots.length > 0)) {
                for (String dir : storageRoots) {
                    File file = new File(dir);
                    if (file.exists()) {
                        // A root that lists children is walked through them. A root whose listing
                        // is null or empty is passed to scanDirectory itself only if it is a plain
                        // file, so an empty directory adds nothing.
                        File[] files = file.listFiles();
                        if ((files != null) && (files.length > 0))
                            for (File file1 : files) {
                                if (file1 != null)
                                    scanDirectory(file1);
                            }
                        else if (file.isFile())
                            scanDirectory(file);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Depth-first recursion: each subdirectory is fully walked before its next sibling, and each
     * other entry goes to classifyFile. A null file, or one that is neither a directory nor a
     * regular file, is skipped, and a directory whose listFiles returns null because it cannot be
     * read adds nothing.
     */
    public final void scanDirectory(File file) {
        if (this.stopped) {
            return;
        } else {
            if (file != null) {
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    if ((files != null) && (files.length > 0)) {
                        for (File file1 : files) {
                            if (file1 != null) {
                                if (file1.isDirectory()) {
                                    scanDirectory(file1);
                                } else
                                    classifyFile(file1);
                            }
                        }
                    }
                } else if (file.isFile())
                    classifyFile(file);
            }
        }
    }

    /**
     * Appends the file to the list of the first suffix its name ends with. The test is
     * case-sensitive, so a name ending in .JPG matches nothing, and a name with no listed suffix
     * is dropped. Because each suffix starts with a dot, .doc does not catch .docx names and .jpg
     * does not catch .jpeg ones.
     */
    public final void classifyFile(File file){
        if (this.stopped) {
            return;
        } else {
            String fileName = file.getName();

            if ((fileName.endsWith(".apk"))) {
                // The key comes from the same resolveString call that startScan used, so both
                // places must use the same resource id for a suffix.
                ArrayList arrayList = (ArrayList) this.filesByType.get(resolveString(StringIds.apk));
                if (arrayList != null) {
                    arrayList.add(file);
                }
            } else if (fileName.endsWith(".zip")) {
                ArrayList arrayList = (ArrayList) this.filesByType.get(resolveString(StringIds.zip));
                if (arrayList != null) {
                    arrayList.add(file);
                }
            } else if (fileName.endsWith(".vcf")) {
                ArrayList arrayList = (ArrayList) this.filesByType.get(resolveString(StringIds.vcf));
                if (arrayList != null) {
                    arrayList.add(file);
                }
            } else if (fileName.endsWith(".mp3")) {
                ArrayList arrayList = (ArrayList) this.filesByType.get(resolveString(StringIds.mp3));
                if (arrayList != null) {
                    arrayList.add(file);
                }
            } else if (fileName.endsWith(".aac")) {
                ArrayList arrayList = (ArrayList) this.filesByType.get(resolveString(StringIds.aac));
                if (arrayList != null) {
                    arrayList.add(file);
                }
            } else if (fileName.endsWith(".amr")) {
                ArrayList arrayList = (ArrayList) this.filesByType.get(resolveString(StringIds.amr));
                if (arrayList != null) {
                    arrayList.add(file);
                }
            } else if (fileName.endsWith(".m4a")) {
                ArrayList arrayList = (ArrayList) this.filesByType.get(resolveString(StringIds.m4a));
                if (arrayList != null) {
                    arrayList.add(file);
                }
            } else if (fileName.endsWith(".ogg")) {
                ArrayList arrayList = (ArrayList) this.filesByType.get(resolveString(StringIds.ogg));
                if (arrayList != null) {
                    arrayList.add(file);
                }
            } else if (fileName.endsWith(".wav")) {
                ArrayList arrayList = (ArrayList) this.filesByType.get(resolveString(StringIds.wav));
                if (arrayList != null) {
                    arrayList.add(file);
                }
            } else if (fileName.endsWith(".flac")) {
                ArrayList arrayList = (ArrayList) this.filesByType.get(resolveString(StringIds.flac));
                if (arrayList != null) {
                    arrayList.add(file);
                }
            } else if (fileName.endsWith(".3gp")) {
                ArrayList arrayList = (ArrayList) this.filesByType.get(resolveString(StringIds._3gp));
                if (arrayList != null) {
                    arrayList.add(file);
                }
            } else if (fileName.endsWith(".mp4")) {
                ArrayList arrayList = (ArrayList) this.filesByType.get(resolveString(StringIds.mp4));
                if (arrayList != null) {
                    arrayList.add(file);
                }
            } else if (fileName.endsWith(".mkv")) {
                ArrayList arrayList = (ArrayList) this.filesByType.get(resolveString(StringIds.mkv));
                if (arrayList != null) {
                    arrayList.add(file);
                }
            } else if (fileName.endsWith(".webm")) {
                ArrayList arrayList = (ArrayList) this.filesByType.get(resolveString(StringIds.webm));
                if (arrayList != null) {
                    arrayList.add(file);
                }
            } else if (fileName.endsWith(".jpg")) {
                ArrayList arrayList = (ArrayList) this.filesByType.get(resolveString(StringIds.jpg));
                if (arrayList != null) {
                    arrayList.add(file);
                }
            } else if (fileName.endsWith(".jpeg")) {
                ArrayList arrayList = (ArrayList) this.filesByType.get(resolveString(StringIds.jpeg));
                if (arrayList != null) {
                    arrayList.add(file);
                }
            } else if (fileName.endsWith(".png")) {
                ArrayList arrayList = (ArrayList) this.filesByType.get(resolveString(StringIds.png));
                if (arrayList != null) {
                    arrayList.add(file);
                }
            } else if (fileName.endsWith(".bmp")) {
                ArrayList arrayList = (ArrayList) this.filesByType.get(resolveString(StringIds.bmp));
                if (arrayList != null) {
                    arrayList.add(file);
                }
            } else if (fileName.endsWith(".gif")) {
                ArrayList arrayList = (ArrayList) this.filesByType.get(resolveString(StringIds.gif));
                if (arrayList != null) {
                    arrayList.add(file);
                }
            } else if (fileName.endsWith(".doc")) {
                ArrayList arrayList = (ArrayList) this.filesByType.get(resolveString(StringIds.doc));
                if (arrayList != null) {
                    arrayList.add(file);
                }
            } else if (fileName.endsWith(".docx")) {
                ArrayList arrayList = (ArrayList) this.filesByType.get(resolveString(StringIds.docx));
                if (arrayList != null) {
                    arrayList.add(file);
                }
            } else if (fileName.endsWith(".html")) {
                ArrayList arrayList = (ArrayList) this.filesByType.get(resolveString(StringIds.html));
                if (arrayList != null) {
                    arrayList.add(file);
                }
            } else if (fileName.endsWith(".pdf")) {
                ArrayList arrayList = (ArrayList) this.filesByType.get(resolveString(StringIds.pdf));
                if (arrayList != null) {
                    arrayList.add(file);
                }
            } else if (fileName.endsWith(".txt")) {
                ArrayList arrayList = (ArrayList) this.filesByType.get(resolveString(StringIds.txt));
                if (arrayList != null) {
                    arrayList.add(file);
                }
            } else if (fileName.endsWith(".xml")) {
                ArrayList arrayList = (ArrayList) this.filesByType.get(resolveString(StringIds.xml));
                if (arrayList != null) {
                    arrayList.add(file);
                }
            } else if (fileName.endsWith(".xlsx")) {
                ArrayList arrayList = (ArrayList) this.filesByType.get(resolveString(StringIds.xlsx));
                if (arrayList != null) {
                    arrayList.add(file);
                }
            } else if (fileName.endsWith(".js")) {
                ArrayList arrayList = (ArrayList) this.filesByType.get(resolveString(StringIds.js));
                if (arrayList != null) {
                    arrayList.add(file);
                }
            } else if (fileName.endsWith(".css")) {
                ArrayList arrayList = (ArrayList) this.filesByType.get(resolveString(StringIds.css));
                if (arrayList != null) {
                    arrayList.add(file);
                }
            } else if (fileName.endsWith(".dat")) {
                ArrayList arrayList = (ArrayList) this.filesByType.get(resolveString(StringIds.dat));
                if (arrayList != null) {
                    arrayList.add(file);
                }
            } else if (fileName.endsWith(".cache")) {
                ArrayList arrayList = (ArrayList) this.filesByType.get(resolveString(StringIds.cache));
                if (arrayList != null) {
                    arrayList.add(file);
                }
            } else if (fileName.endsWith(".nomedia")) {
                ArrayList arrayList = (ArrayList) this.filesByType.get(resolveString(StringIds.nomedia));
                if (arrayList != null) {
                    arrayList.add(file);
                }
            } else if (fileName.endsWith(".emptyshow")) {
                ArrayList arrayList = (ArrayList) this.filesByType.get(resolveString(StringIds.emptyshow));
                if (arrayList != null) {
                    arrayList.add(file);
                }
            }
        }
    }

    /**
     * Maps a category number to its resource text and builds the display list: 1 images, 2 audios,
     * 3 videos, 4 documents, and any other value, 0 included, others. scanCategory uses the same
     * numbers but queues no task for values outside 0 to 4.
     */
    public ArrayList getFilesByCategory(int i) {
        ArrayList files;
        if (i == 4) {
            files = collectFiles(AppSettings.getInstance().getContext().getString(StringIds.documents));
        } else if (i == 2) {
            files = collectFiles(AppSettings.getInstance().getContext().getString(StringIds.audios));
        } else if (i == 3) {
            files = collectFiles(AppSettings.getInstance().getContext().getString(StringIds.videos));
        } else if (i == 1) {
            files = collectFiles(AppSettings.getInstance().getContext().getString(StringIds.images));
        } else {
            files = collectFiles(AppSettings.getInstance().getContext().getString(StringIds.others));
        }
        return files;
    }

    /**
     * Returns the identical-file map for the list stored under fileType. It returns null when
     * fileType is not a key of filesByType or when anything throws, for example while filesByType
     * is still null before startScan. A literal key such as "mp3" from ScanTask finds files only
     * if it equals the resource text that startScan stored.
     */
    public final HashMap findDuplicates(String fileType) {
        try {
            ArrayList arrayList = (ArrayList) this.filesByType.get(fileType);
            if (arrayList != null) {
                return findIdenticalFiles(fileType, arrayList);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Buckets files by length in bytes, keyed by the boxed Long length, then drops buckets of one.
     * For lengths 10, 20 and 10 the result is {10: [first, third]}. File.length gives 0 for a file
     * that no longer exists, so such files land in the same bucket as empty ones.
     */
    public final HashMap groupBySize(String fileType, ArrayList fileList) {
        HashMap groupedBySize = new HashMap();
        int i;

        for (i = 0; i < fileList.size(); i++) {
            File file = (File) fileList.get(i);
            long len = file.length();
            if (groupedBySize.containsKey(len)) {
                ArrayList sizeGroup = (ArrayList) groupedBySize.get(len);
                sizeGroup.add(file);
            } else {
                ArrayList arrayList = new ArrayList();
                arrayList.add(file);
                groupedBySize.put(len, arrayList);
            }
        }

        // a size shared by only one file cannot hold duplicates
        ArrayList sizes = new ArrayList(groupedBySize.keySet());
        // Keys are copied into their own list first, because removing entries while iterating the
        // map's live key set would throw ConcurrentModificationException.
        for (i = 0; i < sizes.size(); i++) {
            try {
                ArrayList sizeGroup = (ArrayList) groupedBySize.get(sizes.get(i));
                if (sizeGroup.size() == 1) {
                    groupedBySize.remove(sizes.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return groupedBySize;
    }

    /**
     * Returns each set of identical files, keyed by the place of its first file in fileList, so
     * two sets that share a length stay apart. A null list gives an empty map.
     */
    public final HashMap findIdenticalFiles(String fileType, ArrayList fileList) {
        HashMap identicalFiles = new HashMap();

        if (fileList != null) {
            // Only files of equal length are compared, and each size group is compared pairwise,
            // so a group of n files costs up to n*(n-1) calls to isSameContent.
            HashMap groupedFiles = groupBySize(fileType, fileList);
            ArrayList keys = new ArrayList(groupedFiles.keySet());

            // Example for a size group [a, b, c] in which a and c match and b matches nothing: j=0
            // stops at k=2 and adds a under the index of a; j=1 finds no match and is never
            // recorded; j=2 stops at k=0 and adds c under the same key. The result is one set [a,
            // c].
            for (int i = 0; i < keys.size(); i++) {
                ArrayList sizeGroup = (ArrayList) groupedFiles.get(keys.get(i));
                int size = sizeGroup.size();

                for (int j = 0; j < size; j++) {
                    for (int k = 0; k < size; k++) {
                        try {
                            // Pairs are tried until file j first matches, at the lowest k of its
                            // set; the lower of j and k is then the set's first file. Only file j
                            // is recorded, and the contains check keeps it from being added twice.
                            if ((j != k) && (j < size) && (k < size) && isSameContent((File) sizeGroup.get(j), (File) sizeGroup.get(k))) {
                                File matchingFile = (File) sizeGroup.get(j);
                                // The long is boxed to Long when used as a map key, which is the
                                // key type buildDupItems casts to.
                                long setKey = fileList.indexOf(sizeGroup.get(Math.min(j, k)));
                                if (identicalFiles.containsKey(setKey)) {
                                    ArrayList identicalSet = (ArrayList) identicalFiles.get(setKey);
                                    if (!identicalSet.contains(matchingFile)) {
                                        identicalSet.add(matchingFile);
                                    }
                                } else {
                                    ArrayList identicalSet = new ArrayList();
                                    identicalSet.add(matchingFile);
                                    identicalFiles.put(setKey, identicalSet);
                                }
                                break;
                            }
                        } catch (Exception e) {
                            // An exception from one comparison is printed and the k loop continues
                            // with the next candidate.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return identicalFiles;
    }

    // Small files are compared whole; larger ones by sampled 512-byte chunks.
    public final boolean isSameContent(File file, File other) throws IOException {
        // Missing files and differing lengths are rejected before any bytes are read.
        if (!file.exists()) {
            return false;
        } else {
            if (!other.exists()) {
                return false;
            } else {
                if (file.length() != other.length()) {
                    return false;
                } else {
                    // Up to 3000 bytes the whole content is compared. Above that, three 512-byte
                    // windows per file are read: at 0, at length / 2 + 256 and at length - 512.
                    // The last skip is length / 2 - 1280 for an even length, which would go
                    // negative below 2560 bytes, so the limit keeps it non-negative and the
                    // windows in order.
                    if (file.length() <= 3000L) {
                        try {
                            return FileUtils.contentEquals(file, other);
                        } catch (IOException e) {
                            e.printStackTrace();
                            return false;
                        }
                    } else {
                        InputStream i1 = null;
                        InputStream i2 = null;
                        try {
                            if (file.exists()) {
                                i1 = new FileInputStream(file);
                                i2 = new FileInputStream(other);

                                try {
                                    // Example for a 4000-byte file: bytes 0-511 are read, a skip
                                    // of 1744 lands at 2256, bytes 2256-2767 are read, a skip of
                                    // 720 lands at 3488, and bytes 3488-3999 are read. Only these
                                    // 1536 bytes per file are compared, so two equal-length files
                                    // that differ only outside them count as identical.
                                    byte[] buf = new byte[512];
                                    FileUtils.readFully(i1, buf, 0, 512);
                                    // Each window is decoded into a String with the platform
                                    // default charset, and the decoded strings are what get
                                    // compared.
                                    String s1 = new String(buf);
                                    FileUtils.skipFully(i1, file.length() / 2L - 256L);
                                    buf = new byte[512];
                                    FileUtils.readFully(i1, buf, 0, 512);
                                    String s2 = new String(buf);
                                    // on to the last 512 bytes; the middle sample ended at length / 2 + 768
                                    FileUtils.skipFully(i1, file.length() - 512L - (file.length() / 2L + 768L));
                                    buf = new byte[512];
                                    FileUtils.readFully(i1, buf, 0, 512);
                                    String s3 = new String(buf);
                                    // The second file is read with the same offsets, which line up
                                    // because the lengths were checked equal above.
                                    buf = new byte[512];
                                    FileUtils.readFully(i2, buf, 0, 512);
                                    String s4 = new String(buf);
                                    FileUtils.skipFully(i2, other.length() / 2L - 256L);
                                    buf = new byte[512];
                                    FileUtils.readFully(i2, buf, 0, 512);
                                    String s5 = new String(buf);
                                    FileUtils.skipFully(i2, other.length() - 512L - (other.length() / 2L + 768L));
                                    buf = new byte[512];
                                    FileUtils.readFully(i2, buf, 0, 512);
                                    String s6 = new String(buf);
                                    return s1.equals(s4) && s2.equals(s5) && s3.equals(s6);
                                } catch (IOException e) {
                                    // A read or skip failure is printed and falls through to the
                                    // return false below.
                                    e.printStackTrace();
                                } finally {
                                    // Both streams are closed here even after the return above has
                                    // computed its value; a failing close leaves the method as the
                                    // declared IOException.
                                    i1.close();
                                    i2.close();
                                }
                            }
                        } catch (FileNotFoundException e) {
                            // Opening the second file can fail after the first is open, so only
                            // the first stream can need closing here.
                            e.printStackTrace();
                            if (i1 != null) {
                                i1.close();
                            }
                        }
                    }
                    // Reached after any failed open or read, so an error counts as no match.
                    return false;
                }
            }
        }
    }

    /**
     * Blocks until the duplicate search for one category is done. It replaces results with a fresh
     * DupResults, queues one ScanTask for category 0 to 4 and none for other values, and waits for
     * the pool to finish. It needs filesByType from a completed startScan.
     */
    public void scanCategory(int category) {
        this.results = new DupResults();
        BlockingQueue<Runnable> blockingQueue = new LinkedBlockingQueue<Runnable>();

        if (category == 4) {
            blockingQueue.add(new ScanTask(AppSettings.getInstance().getContext().getString(StringIds.documents), this.results));
        }
        if (category == 2) {
            blockingQueue.add(new ScanTask(AppSettings.getInstance().getContext().getString(StringIds.audios), this.results));
        }
        if (category == 3) {
            blockingQueue.add(new ScanTask(AppSettings.getInstance().getContext().getString(StringIds.videos), this.results));
        }
        if (category == 1) {
            blockingQueue.add(new ScanTask(AppSettings.getInstance().getContext().getString(StringIds.images), this.results));
        }
        if (category == 0) {
            blockingQueue.add(new ScanTask(AppSettings.getInstance().getContext().getString(StringIds.others), this.results));
        }

        // The task sits in the queue handed to the constructor and is not passed through execute,
        // so no worker would start for it on its own.
        this.executor = new ThreadPoolExecutor(8, 8, 2, TimeUnit.SECONDS, blockingQueue);
        // Starts all eight workers; one takes the queued task and the rest wait on the empty
        // queue.
        this.executor.prestartAllCoreThreads();
        // shutdown still lets the queued task run and makes the workers exit once the queue is
        // empty, which is the state isTerminated waits for.
        this.executor.shutdown();
        // Polls without sleeping, keeping the calling thread busy until the pool has terminated.
        while (!this.executor.isTerminated()) {
        }
    }

    /**
     * Holds the maps from the latest scanCategory; null before the first one.
     */
    public DupResults getResults() {
        return results;
    }

    /**
     * Clearing it makes the next startScan walk storage again instead of reporting at once.
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Setting it during a walk ends scanDirectory and classifyFile early; startScan clears it
     * again at the start of a fresh walk.
     */
    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    /**
     * Builds the display list for one category text. Apk, zip and vcf each give their own list.
     * Audios, videos, images and documents join the lists of their extensions, and others joins
     * js, css, dat, cache, nomedia, emptyshow, apk, zip and vcf. Each joined list numbers its
     * headers from 1, so they are renumbered at the end. With results null, or a text that matches
     * no branch, the list is empty.
     */
    public ArrayList collectFiles(String str) {
        int index;
        ArrayList newList = new ArrayList();
        ArrayList newList2 = new ArrayList();
        if (this.results != null) {
            if (str.equals(resolveString(StringIds.apk))) {
                newList = buildDupItems(this.results.getApk());
            } else if (str.equals(resolveString(StringIds.zip))) {
                newList = buildDupItems(this.results.getZip());
            } else if (str.equals(resolveString(StringIds.vcf))) {
                newList = buildDupItems(this.results.getVcf());
            } else if (str.equals(resolveString(StringIds.audios))) {
                ArrayList allAudios = buildDupItems(this.results.getMp3());
                if (allAudios.size() > 0) {
                    newList.addAll(allAudios);
                }
                allAudios = buildDupItems(this.results.getAac());
                if (allAudios.size() > 0) {
                    newList.addAll(allAudios);
                }
                allAudios = buildDupItems(this.results.getAmr());
                if (allAudios.size() > 0) {
                    newList.addAll(allAudios);
                }
                allAudios = buildDupItems(this.results.getM4a());
                if (allAudios.size() > 0) {
                    newList.addAll(allAudios);
                }
                allAudios = buildDupItems(this.results.getOgg());
                if (allAudios.size() > 0) {
                    newList.addAll(allAudios);
                }
                allAudios = buildDupItems(this.results.getWav());
                if (allAudios.size() > 0) {
                    newList.addAll(allAudios);
                }
                allAudios = buildDupItems(this.results.getFlac());
                if (allAudios.size() > 0) {
                    newList.addAll(allAudios);
                }
            } else if (str.equals(resolveString(StringIds.videos))) {
                newList2 = buildDupItems(this.results.get3gp());
                if (newList2.size() > 0) {
                    newList.addAll(newList2);
                }
                newList2 = buildDupItems(this.results.getMp4());
                if (newList2.size() > 0) {
                    newList.addAll(newList2);
                }
                newList2 = buildDupItems(this.results.getMkv());
                if (newList2.size() > 0) {
                    newList.addAll(newList2);
                }
                newList2 = buildDupItems(this.results.getWebm());
                if (newList2.size() > 0) {
                    newList.addAll(newList2);
                }
            } else if (str.equals(resolveString(StringIds.images))) {
                newList2 = buildDupItems(this.results.getJpg());
                if (newList2.size() > 0) {
                    newList.addAll(newList2);
                }
                newList2 = buildDupItems(this.results.getJpeg());
                if (newList2.size() > 0) {
                    newList.addAll(newList2);
                }
                newList2 = buildDupItems(this.results.getPng());
                if (newList2.size() > 0) {
                    newList.addAll(newList2);
                }
                newList2 = buildDupItems(this.results.getBmp());
                if (newList2.size() > 0) {
                    newList.addAll(newList2);
                }
                newList2 = buildDupItems(this.results.getGif());
                if (newList2.size() > 0) {
                    newList.addAll(newList2);
                }
            } else if (str.equals(resolveString(StringIds.documents))) {
                newList2 = buildDupItems(this.results.getDoc());
                if (newList2.size() > 0) {
                    newList.addAll(newList2);
                }
                newList2 = buildDupItems(this.results.getDocx());
                if (newList2.size() > 0) {
                    newList.addAll(newList2);
                }
                newList2 = buildDupItems(this.results.getHtml());
                if (newList2.size() > 0) {
                    newList.addAll(newList2);
                }
                newList2 = buildDupItems(this.results.getPdf());
                if (newList2.size() > 0) {
                    newList.addAll(newList2);
                }
                newList2 = buildDupItems(this.results.getTxt());
                if (newList2.size() > 0) {
                    newList.addAll(newList2);
                }
                newList2 = buildDupItems(this.results.getXml());
                if (newList2.size() > 0) {
                    newList.addAll(newList2);
                }
                newList2 = buildDupItems(this.results.getXlsx());
                if (newList2.size() > 0) {
                    newList.addAll(newList2);
                }
            } else if (str.equals(resolveString(StringIds.others))) {
                newList2 = buildDupItems(this.results.getJs());
                if (newList2.size() > 0) {
                    newList.addAll(newList2);
                }
                newList2 = buildDupItems(this.results.getCss());
                if (newList2.size() > 0) {
                    newList.addAll(newList2);
                }
                newList2 = buildDupItems(this.results.getDat());
                if (newList2.size() > 0) {
                    newList.addAll(newList2);
                }
                newList2 = buildDupItems(this.results.getCache());
                if (newList2.size() > 0) {
                    newList.addAll(newList2);
                }
                newList2 = buildDupItems(this.results.getNomedia());
                if (newList2.size() > 0) {
                    newList.addAll(newList2);
                }
                newList2 = buildDupItems(this.results.getEmptyshow());
                if (newList2.size() > 0) {
                    newList.addAll(newList2);
                }
                newList2 = buildDupItems(this.results.getApk());
                if (newList2.size() > 0) {
                    newList.addAll(newList2);
                }
                newList2 = buildDupItems(this.results.getZip());
                if (newList2.size() > 0) {
                    newList.addAll(newList2);
                }
                newList2 = buildDupItems(this.results.getVcf());
                if (newList2.size() > 0) {
                    newList.addAll(newList2);
                }
            }
        }
        // renumber the group headers consecutively across all merged lists
        int i2 = 1;
        // Example: mp3 gives [1, a, b, 2, c, d] and aac gives [1, e, f]; joined, the headers read
        // 1, 2, 1 and are rewritten to 1, 2, 3. Dup items pass through unchanged, and only Integer
        // headers advance the counter.
        for (int i = 0; i < newList.size(); i = i + 1) {
            if (newList.get(i) instanceof Integer) {
                index = i2 + 1;
                newList.set(i, Integer.valueOf(i2));
            } else {
                index = i2;
            }
            i2 = index;
        }
        return newList;
    }

    // Each group is an Integer header followed by its Dup items; the first item stays unchecked.
    public final ArrayList buildDupItems(HashMap hashMap) {
        // A null or empty map gives an empty list. Headers are numbered from 1 in the map's key
        // iteration order, which a HashMap does not sort, and a key whose list is null or empty
        // gets no header and uses no number.
        ArrayList collected = new ArrayList();

        if ((hashMap != null) && (hashMap.size() > 0)) {
            int i = 1;
            ArrayList keys = new ArrayList(hashMap.keySet());

            Iterator iterator = keys.iterator();
            while (iterator.hasNext()) {
                // Keys must be Long, as findIdenticalFiles produces them; any other key type
                // throws ClassCastException here.
                Long key = (Long) iterator.next();
                ArrayList files = (ArrayList) hashMap.get(key);

                if ((files != null) && (files.size() > 0)) {
                    collected.add(Integer.valueOf(i));

                    int j = 0;
                    while (j < files.size()) {
                        Dup fileItem = new Dup();
                        fileItem.setFile((File) files.get(j));
                        // The other items in the group keep whatever state a new Dup starts with.
                        if (j == 0) {
                            fileItem.setChecked(false);
                        }
                        collected.add(fileItem);
                        j = j + 1;
                    }
                    i = i + 1;
                }
            }
        }
        return collected;
    }

    /**
     * Returns the root paths of removable volumes, or mount-point fields from a shell command when
     * none are found. The result is never null but may be empty.
     */
    public final String[] getStorageRoots() {
        List storageRoots = new ArrayList();
        // getExternalFilesDirs returns one app-specific directory per volume and may hold null
        // entries for volumes that are unavailable. Cutting each path at its first /Android leaves
        // the volume root.
        File[] storageDirs = AppSettings.getInstance().getContext().getExternalFilesDirs(null);

        if ((storageDirs != null) && (storageDirs.length > 0)) {
            for (File storageDir : storageDirs) {
                if (storageDir != null) {
                    String[] pathParts = storageDir.getPath().split("/Android");
                    if ((pathParts != null) && (pathParts.length > 0)) {
                        String rootPath = pathParts[0];
                        // Non-removable volumes are left out; scanStorage walks the primary
                        // external storage separately.
                        if (Environment.isExternalStorageRemovable(storageDir)) {
                            storageRoots.add(rootPath);
                        }
                    }
                }
            }
        }

        // The shell fallback runs only when no removable volume was found above.
        if (storageRoots.isEmpty()) {
            String s = "";
            Process process = null;

            InputStream i = null;
            try {
                // Standard error is merged into the same stream, so any error text from the shell
                // is parsed like mount output. waitFor returns before any of the output is read.
                process = new ProcessBuilder().command("sh", "-c", "mount | grep /dev/block/vold").redirectErrorStream(true).start();
                process.waitFor();
                i = process.getInputStream();
                byte[] buf = new byte[1024];
                int count;

                // Reads the output in chunks of up to 1024 bytes, decoding each chunk separately
                // and appending it to s.
                while ((count = i.read(buf)) != -1) {
                    s = s + new String(buf, 0, count);
                }
                i.close();
            } catch (Exception e) {
                // Any failure leaves s with whatever was read so far, possibly nothing, in which
                // case no roots are added.
                if (i != null) {
                    try {
                        i.close();
                    } catch (IOException e2) {
                        e.printStackTrace();
                    }
                }
            }

            if (!s.trim().isEmpty()) {
                String[] parts = s.split("\n");
                if (parts.length > 0) {
                    for (String line : parts) {
                        // Each line is split on single spaces and its third field, at index 2, is
                        // taken as a root; lines with fewer than three fields are skipped. Runs of
                        // spaces produce empty fields, which shift this index.
                        String[] lineParts = line.split(" ");
                        if (lineParts.length > 2) {
                            storageRoots.add(lineParts[2]);
                        }
                    }
                }
            }
        }

        // Copies the collected roots into a String array in the order they were added.
        String[] storagePaths = new String[storageRoots.size()];
        for (int i = 0; i < storageRoots.size(); i++) {
            storagePaths[i] = (String) storageRoots.get(i);
        }
        return storagePaths;
    }

    /**
     * Reads a string resource through the application context held by AppSettings; startScan and
     * classifyFile build and look up the filesByType keys through it.
     */
    public final String resolveString(int resId) {
        return AppSettings.getInstance().getContext().getString(resId);
    }

    /**
     * Holds the one shared scanner. The JVM initializes instance when the holder class is first
     * used, which getScanner triggers.
     */
    public static abstract class InstanceHolder {
        public static DuplicateScanner instance = new DuplicateScanner();

        public static DuplicateScanner getInstance() {
            return InstanceHolder.instance;
        }
    }

    /**
     * An inner class, so run reaches the enclosing scanner's findDuplicates through
     * DuplicateScanner.this. It writes each map into the DupResults it was given, which
     * scanCategory also keeps as results.
     */
    public class ScanTask implements Runnable {
        public String category;
        public DupResults results;

        public ScanTask(String category, DupResults results) {
            this.category = category;
            this.results =results;
        }

        @Override
        // java.lang.Runnable
        public void run() {
            // Dispatches on literal category names, while scanCategory passes resolved resource
            // strings, so a task runs a branch only when that text equals one of these literals; a
            // text that matches none does nothing.
            if (this.category.equals("Apk Files")) {
                this.results.setApk(DuplicateScanner.this.findDuplicates(this.category));
            } else if (this.category.equals("Zip Files")) {
                this.results.setZip(DuplicateScanner.this.findDuplicates(this.category));
            } else if (this.category.equals("Vcf Files")) {
                this.results.setVcf(DuplicateScanner.this.findDuplicates(this.category));
            } else if (this.category.equals("Audios")) {
                // The extension keys here are literals too, so a setter receives a filled map only
                // when its key equals the text startScan stored for that extension; otherwise
                // findDuplicates returns null for it.
                this.results.setMp3(DuplicateScanner.this.findDuplicates("mp3"));
                this.results.setAac(DuplicateScanner.this.findDuplicates("aac"));
                this.results.setAmr(DuplicateScanner.this.findDuplicates("amr"));
                this.results.setM4a(DuplicateScanner.this.findDuplicates("m4a"));
                this.results.setOgg(DuplicateScanner.this.findDuplicates("ogg"));
                this.results.setWav(DuplicateScanner.this.findDuplicates("wav"));
                this.results.setFlac(DuplicateScanner.this.findDuplicates("flac"));
            } else if (this.category.equals("Videos")) {
                this.results.set3gp(DuplicateScanner.this.findDuplicates("3gp"));
                this.results.setMp4(DuplicateScanner.this.findDuplicates("mp4"));
                this.results.setMkv(DuplicateScanner.this.findDuplicates("mkv"));
                this.results.setWebm(DuplicateScanner.this.findDuplicates("webm"));
            } else if (this.category.equals("Images")) {
                this.results.setJpg(DuplicateScanner.this.findDuplicates("jpg"));
                this.results.setJpeg(DuplicateScanner.this.findDuplicates("jpeg"));
                this.results.setPng(DuplicateScanner.this.findDuplicates("png"));
                this.results.setBmp(DuplicateScanner.this.findDuplicates("bmp"));
                this.results.setGif(DuplicateScanner.this.findDuplicates("gif"));
            } else if (this.category.equals("Documents")) {
                this.results.setDoc(DuplicateScanner.this.findDuplicates("doc"));
                this.results.setDocx(DuplicateScanner.this.findDuplicates("docx"));
                this.results.setHtml(DuplicateScanner.this.findDuplicates("html"));
                this.results.setPdf(DuplicateScanner.this.findDuplicates("pdf"));
                this.results.setTxt(DuplicateScanner.this.findDuplicates("txt"));
                this.results.setXml(DuplicateScanner.this.findDuplicates("xml"));
                this.results.setXlsx(DuplicateScanner.this.findDuplicates("xlsx"));
            } else if (this.category.equals("Others")) {
                // Others also covers apk, zip and vcf, matching the others branch of collectFiles,
                // which reads those maps as well.
                this.results.setJs(DuplicateScanner.this.findDuplicates("js"));
                this.results.setCss(DuplicateScanner.this.findDuplicates("css"));
                this.results.setDat(DuplicateScanner.this.findDuplicates("dat"));
                this.results.setCache(DuplicateScanner.this.findDuplicates("cache"));
                this.results.setNomedia(DuplicateScanner.this.findDuplicates("nomedia"));
                this.results.setEmptyshow(DuplicateScanner.this.findDuplicates("emptyshow"));
                this.results.setApk(DuplicateScanner.this.findDuplicates("Apk Files"));
                this.results.setZip(DuplicateScanner.this.findDuplicates("Zip Files"));
                this.results.setVcf(DuplicateScanner.this.findDuplicates("Vcf Files"));
            }
        }
    }
}
