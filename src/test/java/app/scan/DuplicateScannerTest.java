/*
 * Runs DuplicateScanner on files written under a fresh test storage root. It checks byte
 * comparison of two files at the SMALL and LARGE sizes from DupTree, grouping of files into sets
 * of equal content, and the numbered list a category scan builds. Each test writes its own files
 * through DupTree's write and bytes helpers.
 */
package app.scan;

import static com.rendavex.remover.main.DupTree.LARGE;
import static com.rendavex.remover.main.DupTree.SMALL;
import static com.rendavex.remover.main.DupTree.bytes;
import static com.rendavex.remover.main.DupTree.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gardaren.freeup.TestHost;
import com.rendavex.remover.comm.Dup;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DuplicateScannerTest {

    @Test
    public void comparesSmallFilesWholeAndLargeFilesBySamples() throws Exception {
        File root = TestHost.storage();
        DuplicateScanner scanner = DuplicateScanner.getScanner();
        // Each variant increments one byte of the base content: smallOther its last byte,
        // largeOther its first, largeOtherEnd its last. Incrementing changes the byte even when it
        // wraps from 127 to -128, so each pair must compare unequal.
        byte[] smallOther = bytes(SMALL, 1);
        smallOther[SMALL - 1]++;
        byte[] largeOther = bytes(LARGE, 1);
        largeOther[0]++;
        byte[] largeOtherEnd = bytes(LARGE, 1);
        largeOtherEnd[LARGE - 1]++;

        File small = write(root, "s1.txt", bytes(SMALL, 1));
        assertTrue(scanner.isSameContent(small, write(root, "s2.txt", bytes(SMALL, 1))));
        assertFalse(scanner.isSameContent(small, write(root, "s3.txt", smallOther)));
        // the samples are the start, the middle and the last 512 bytes
        File large = write(root, "l1.txt", bytes(LARGE, 1));
        assertTrue(scanner.isSameContent(large, write(root, "l2.txt", bytes(LARGE, 1))));
        assertFalse(scanner.isSameContent(large, write(root, "l3.txt", largeOther)));
        assertFalse(scanner.isSameContent(large, write(root, "l5.txt", largeOtherEnd)));
        // The content matches for LARGE bytes but the file has one more byte, so the length alone
        // has to make it unequal.
        assertFalse(scanner.isSameContent(large, write(root, "l4.txt", bytes(LARGE + 1, 1))));
    }

    @Test
    public void equalSizeOtherContentIsNeverADuplicateAndEachSetStaysApart() throws Exception {
        File root = TestHost.storage();
        File a = write(root, "a.jpg", bytes(SMALL, 1));
        File copy = write(root, "copy.jpg", bytes(SMALL, 1));
        File b = write(root, "b.jpg", bytes(SMALL, 3));
        File bCopy = write(root, "b_copy.jpg", bytes(SMALL, 3));
        // The input lists b before a and puts other.jpg between the pairs, so grouping cannot
        // depend on order. other.jpg matches the pairs in size but not in content, and must join
        // no set.
        List<File> files = Arrays.asList(b, a, write(root, "other.jpg", bytes(SMALL, 2)), copy,
                write(root, "unique.jpg", bytes(40, 1)), bCopy);

        HashMap found = DuplicateScanner.getScanner().findIdenticalFiles("jpg", new ArrayList<>(files));

        // One map entry per set of identical files: {a, copy} and {b, bCopy}.
        assertEquals(2, found.size());
        HashSet<HashSet<File>> sets = new HashSet<>();
        // The values are compared as sets of files, so neither the map keys nor the order within
        // each list matters.
        for (Object set : found.values()) {
            sets.add(new HashSet<>((List) set));
        }
        assertEquals(new HashSet<>(Arrays.asList(new HashSet<>(Arrays.asList(a, copy)),
                new HashSet<>(Arrays.asList(b, bCopy)))), sets);
    }

    @Test
    public void groupsAreNumberedAcrossMergedListsWithTheFirstFileUnchecked() throws Exception {
        File root = TestHost.storage();
        // The same name is written under DCIM and under Pictures, giving one small pair and one
        // large pair.
        write(root, "DCIM/a.jpg", bytes(SMALL, 1));
        write(root, "Pictures/a.jpg", bytes(SMALL, 1));
        write(root, "DCIM/b.png", bytes(LARGE, 2));
        write(root, "Pictures/b.png", bytes(LARGE, 2));
        DuplicateScanner scanner = DuplicateScanner.getScanner();
        // An array holds the flag so the lambda can set it; it is read after the scan returns.
        boolean[] finished = new boolean[1];

        scanner.startScan(() -> finished[0] = true);
        scanner.scanCategory(1);
        ArrayList list = scanner.getFilesByCategory(1);

        assertTrue(finished[0]);
        // Six entries, a group number followed by that group's two Dup items: 1, Dup, Dup, 2, Dup,
        // Dup.
        assertEquals(6, list.size());
        assertEquals(1, list.get(0));
        assertEquals(2, list.get(3));
        // Indices 1 and 4 hold each group's first Dup, which stays unchecked. The next index holds
        // its checked copy with the same file name.
        for (int i : new int[] {1, 4}) {
            assertFalse(((Dup) list.get(i)).isChecked());
            assertTrue(((Dup) list.get(i + 1)).isChecked());
            assertEquals(((Dup) list.get(i)).getFile().getName(), ((Dup) list.get(i + 1)).getFile().getName());
        }
    }
}
