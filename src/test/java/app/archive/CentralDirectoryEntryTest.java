package app.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/** Central directory entries are the same entry when name and effective local-header offset agree. */
public class CentralDirectoryEntryTest {

    private static CentralDirectoryEntry entry(String name, long offset, Long zip64Offset) {
        CentralDirectoryEntry e = new CentralDirectoryEntry();
        e.name = name;
        e.localHeaderOffset = offset;
        if (zip64Offset != null) {
            e.zip64Extra = new Zip64ExtraField();
            e.zip64Extra.localHeaderOffset = zip64Offset;
        }
        return e;
    }

    @Test
    public void comparesByNameAndEffectiveOffset() {
        assertEquals(entry("a.txt", 10, null), entry("a.txt", 10, null));
        assertEquals(entry("a.txt", 10, null).hashCode(), entry("a.txt", 10, null).hashCode());
        assertNotEquals(entry("a.txt", 10, null), entry("a.txt", 11, null));
        assertNotEquals(entry("a.txt", 10, null), entry("b.txt", 10, null));

        // The zip64 extra field's offset is taken first.
        assertEquals(entry("a.txt", 0xFFFFFFFFL, 5000000000L), entry("a.txt", 5000000000L, null));
        assertEquals(entry("a.txt", 0xFFFFFFFFL, 5000000000L).hashCode(), entry("a.txt", 5000000000L, null).hashCode());
        assertNotEquals(entry("a.txt", 10, 20L), entry("a.txt", 10, null));

        // A local header with the same name is another kind of record.
        LocalFileHeaderEntry local = new LocalFileHeaderEntry();
        local.name = "a.txt";
        assertNotEquals(entry("a.txt", 10, null), local);
    }
}
