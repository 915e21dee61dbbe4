package unnamed;

import android.util.Log;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the XML answers of the cameras (LAN search list, recordings, fisheye info, DI/DO) into
 * DOM documents, and the text of a child element by its tag.
 */
public class XmlParser
{
    public XmlParser()
    {
    }

    /**
     * @return the document of xml, or null when xml is null or not well-formed
     */
    public static Document parse(String xml)
    {
        Document doc = null;

        if (xml == null)
        {
            return null;
        }

        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            doc = builder.parse(new ByteArrayInputStream(xml.trim().getBytes("UTF-8")));
            doc.getDocumentElement().normalize();
        }
        catch (Exception e)
        {
            Log.e("zzz_xml", "parse: e=" + e);
            doc = null;
        }

        return doc;
    }

    public static Document parseDocument(String xml)
    {
        return parse(xml);
    }

    /**
     * @return the text of the first child element of item named tag, "" when there is none
     */
    public String getText(Node item, String tag)
    {
        if (item instanceof Element)
        {
            NodeList list = ((Element) item).getElementsByTagName(tag);
            if (list.getLength() > 0)
            {
                return list.item(0).getTextContent();
            }
        }
        return "";
    }

    public String getValue(Node item, String tag)
    {
        return getText(item, tag);
    }

    public String readValue(Node item, String tag)
    {
        return getText(item, tag);
    }
}
