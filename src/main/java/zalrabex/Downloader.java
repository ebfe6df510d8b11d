/*
 * Fetches each module reference, resolved against the catalog URL, and saves it under its last
 * path segment in the working directory, replacing any file already there. The constructor only
 * stores the base URL and the list. downloadAll walks the list in order and stops at the first
 * failure, so files written before that failure stay on disk.
 */
package zalrabex;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Downloader {

    private static final Logger logger = Logger.getLogger(Downloader.class.getName());
    private URL xmlUrl;
    private List<String> moduleUrls;

    public Downloader(URL anXmlUrl, List<String> aModuleUrls) {
        xmlUrl = anXmlUrl;
        moduleUrls = aModuleUrls;
    }

    /**
    * 各モジュールをXMLのURLを基準に解決し、カレントディレクトリへ保存する
    */
    public void downloadAll() throws IOException {
        Path dir = Path.of("").toAbsolutePath();
        for (String moduleUrl : moduleUrls) {
            URL url = new URL(xmlUrl, moduleUrl);
            String path = url.getPath();
            // Keeping only the text after the last slash drops any directory part: a path of
            // /repo/x/org-a.nbm gives the name org-a.nbm.
            Path file = Path.of(path.substring(path.lastIndexOf('/') + 1));
            // The normalized target's parent must be exactly the working directory, so a name like
            // .. is rejected before anything is fetched.
            if (!dir.equals(dir.resolve(file).normalize().getParent())) {
                throw new IOException("保存先がカレントディレクトリの外です: " + file);
            }
            try (InputStream stream = url.openStream()) {
                Files.copy(stream, file, StandardCopyOption.REPLACE_EXISTING);
            }
            logger.log(Level.INFO, "{0} を {1} にダウンロードしました", new Object[]{url, file});
        }
    }
}
