/*
 * Takes a plugin-list XML URL as the first argument, extracts its module URLs with ModuleParser
 * and hands them, with that URL, to Downloader; a missing argument exits with status 1, a
 * malformed URL with 2.
 */
package zalrabex;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Main {
    public static void main(String[] args) {
        Logger.getLogger("global").log(Level.INFO, "Starting Program, with argument {0}", Arrays.deepToString(args));
        // Checked first so that args[0] below cannot throw.
        if (args.length<1) {
            Logger.getLogger("global").severe("引数にダウンロード対象プラグイン情報XMLファイルのURLを指定する必要があります");
            System.exit(1);
        }
        try {
            URL url = new URL(args[0]);
            ModuleParser parser = new ModuleParser(url);
            parser.parse();
            Downloader downloader = new Downloader(
                parser.getXmlUrl(), parser.getUrlList());
            downloader.downloadAll();
        } catch (MalformedURLException ex) {
            Logger.getLogger("global").log(
                Level.SEVERE, "引数に指定したURLは書式が不正です。", ex);
            System.exit(2);
        } catch (IOException ex) {
            // Connection and XML-setup failures are only logged; unlike the other errors, no exit
            // status is set.
            Logger.getLogger("global").log(Level.SEVERE, "URLの接続に失敗した模様です。", ex);
        }
    }
}
