package unnamed;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * DOM reading of the camera XML answers (capabilities, recordings, LAN search list).
 */
public class XmlDocumentParser
{
    public XmlDocumentParser()
    {
    }

    /**
     * @return the document of xml, or null when it is not well-formed
     */
    public static Document parse(String xml)
    {
        return XmlParser.parse(xml);
    }

    /**
     * @return the text of the first child element of item named tag, "" when there is none
     */
    public String getField(Node item, String tag)
    {
        return new XmlParser().getText(item, tag);
    }

    public String getValue(Node item, String tag)
    {
        return getField(item, tag);
    }
}
