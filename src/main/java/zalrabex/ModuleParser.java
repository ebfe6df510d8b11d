/*
 * Collects the value of each distribution attribute on elements with local name module from an XML
 * document, using a StAX stream reader. The constructor opens the stream and creates the reader,
 * parse walks it once appending to moduleUrls, and getUrlList exposes that list read-only, so
 * parse must run before getUrlList. A second parse finds the reader exhausted.
 */
package zalrabex;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class ModuleParser {

    private XMLStreamReader reader;
    private static final Logger logger = Logger.getLogger(ModuleParser.class.getName());
    /**
     * Filled in document order; repeated URLs are kept.
     */
    private List<String> moduleUrls;
    private URL xmlUrl;

    public ModuleParser(URL anUrl) throws IOException {
        // The connection is opened before xmlUrl is set, so on failure no parser exists; built
        // from a stream instead, xmlUrl stays null.
        this(anUrl.openConnection().getInputStream());
        xmlUrl = anUrl;
    }

    /**
    * 引数にnullを渡してはならない
    * @param aStream
    */
    ModuleParser(InputStream aStream) throws IOException {
        logger.fine("Constructed");
        moduleUrls = new ArrayList<String>();
        XMLInputFactory factory = XMLInputFactory.newInstance();
        // Do not resolve external entities from the downloaded document
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        BufferedInputStream bufStream = new BufferedInputStream(aStream);
        try {
            reader = factory.createXMLStreamReader(bufStream);
        } catch (XMLStreamException ex) {
            logger.log(Level.SEVERE, null, ex);
            // Wrapping lets callers handle a single IOException type.
            throw new IOException("XML Parse Error", ex);
        }
    }

    public void parse() {
        logger.finer("Entering");
        try {
            while (reader.hasNext()) {
                // The current event is checked before next() advances, so the very first event is
                // examined too.
                if (reader.getEventType()==XMLStreamConstants.START_ELEMENT) {
                    if (reader.getLocalName().equals("module")) {
                        logger.log(Level.FINE,
                            "START_ELEMENT:{0} has {1} attributes",
                            new Object[]{
                                reader.getLocalName(),
                                reader.getAttributeCount()
                            });
                        for (int i=0; i<reader.getAttributeCount(); i++) {
                            if (reader.getAttributeLocalName(i).equals("distribution")) {
                                logger.log(Level.INFO, "found 'distribution' attribute");
                                moduleUrls.add(reader.getAttributeValue(i));
                            }
                        }
                    }
                }
                reader.next();

            }
        } catch (XMLStreamException ex) {
            // Errors are logged and swallowed: URLs found before the fault are kept and the caller
            // is not told.
            logger.log(Level.SEVERE, null, ex);
        }
    }

    public List<String> getUrlList() {
        return Collections.unmodifiableList(moduleUrls);
    }

    public URL getXmlUrl() {
        return xmlUrl;
    }
}
