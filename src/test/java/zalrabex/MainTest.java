/*
 * Exercises the download through Main.main with a catalog file written to a temporary folder, and
 * checks that fetching an absent module fails with IOException.
 */
package zalrabex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void downloadsEveryModuleOfTheCatalog() throws IOException {
        Path dir = folder.getRoot().toPath();
        Path a = Files.write(dir.resolve("org-a.nbm"), new byte[]{1, 2});
        Path b = Files.write(folder.newFolder("other").toPath().resolve("org-b.nbm"), new byte[]{3});
        Files.write(dir.resolve("license.nbm"), new byte[]{4});
        // The catalog mixes a relative module reference, an absolute file URI in another folder
        // and a license element; only the two module files are expected to arrive.
        Path xml = Files.writeString(dir.resolve("updates.xml"),
            "<module_updates><module distribution=\"org-a.nbm\"/>"
            + "<module distribution=\"" + b.toUri() + "\"/>"
            + "<license distribution=\"license.nbm\"/></module_updates>");
        try {
            Main.main(new String[]{xml.toUri().toString()});
            // Downloads land in the process working directory, not the temporary folder, so they
            // are read from there.
            assertArrayEquals(Files.readAllBytes(a), Files.readAllBytes(Path.of("org-a.nbm")));
            assertArrayEquals(Files.readAllBytes(b), Files.readAllBytes(Path.of("org-b.nbm")));
            assertFalse(Files.exists(Path.of("license.nbm")));
        } finally {
            // All three names are removed, including the one that should never appear, so
            // leftovers don't leak into later runs even when an assertion fails.
            for (String name : List.of("org-a.nbm", "org-b.nbm", "license.nbm")) {
                Files.deleteIfExists(Path.of(name));
            }
        }
    }

    @Test(expected = IOException.class)
    public void missingModuleFailsTheDownload() throws IOException {
        // A directory's file URI ends with a slash, so missing.nbm resolves inside the folder, and
        // opening that absent file throws.
        new Downloader(folder.getRoot().toURI().toURL(), List.of("missing.nbm")).downloadAll();
    }
}
