/*
 * Holds a case-insensitive map of string attributes by upper-casing every name on write and
 * lookup, and converts it to and from a small XML form. Parsing reads the children of the first
 * "attributes" element into the map, and genXMLString writes them back as CDATA nodes under
 * ctx/attributes. Index access takes a fresh key-array snapshot of the Hashtable, so positions
 * follow the table's internal order, not insertion order.
 */
package utilities;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
 Attribute list is used to generate XML definitions.
 */
public class attributeList {
    /**
     * Keys are always upper-cased names. Hashtable rejects null keys and values, so set with a
     * null value throws.
     */
    private Hashtable list;

    public attributeList() {
        list = new Hashtable();
    }

    public attributeList(String data) {
        list = new Hashtable();
        parseFromString(data);
    }


    /*Get how many attributes are currently stored*/
    public int getCount() {
        return list.size();
    }

    /*Set a new attribute value*/
    public void set(String attName, String attValue) {
        attName = attName.toUpperCase();
        list.put(attName, attValue);
    }

    /*Get for a given index, the attribute name*/
    public String getAttName(int idx) {
        // A new array is built on every call, so idx must be below getCount, and an index can
        // point elsewhere after any later put.
        Object[] keys = list.keySet().toArray();
        return (String) keys[idx];
    }

    /*Get the value of an att. based on its name*/
    public String getValue(String attName) {
        attName = attName.toUpperCase();
        return (String) list.get(attName);
    }
    
    /* Modify the value of an existing att. based on its name*/
    public void modifyValue (String attName, String newValue) {
    	// Only a name that already exists is replaced; a missing name or a null newValue leaves
    	// the map unchanged.
    	String Value=(String) list.get(attName.toUpperCase());
    	if (Value != null && newValue != null) {
    		list.put(attName.toUpperCase(), newValue);
    	}
    }

    /* Check whether an attribute exists */
    public boolean existsAttr(String attName) {
        return list.containsKey(attName.toUpperCase());
    }

    /**
     * Returns the table itself, so changes made by the caller alter this object.
     */
    public Hashtable exportData() {

        return list;

    }

    public void reset() {
        list.clear();
    }

    public void importData(attributeList target) {
        if (target == null) return;
        if (target.getSize() > 0) {
            // The other list's keys are already upper-cased, so equal names overwrite the values
            // held here.
            list.putAll(target.exportData());
        }
    }

    public Enumeration getKeys() {
        return list.keys();
    }

    public Iterator getValues() {
        return list.values().iterator();
    }

    public int getSize() {
        return list.size();
    }

    public void parseFromString(String xmldata) {
        XMLUtil xmlutil = new XMLUtil();
        Document dom = null;
        try {
            // A parse failure is swallowed and dom stays null; the call on dom below then throws,
            // and that exception is printed instead.
            dom = xmlutil.ParseString(xmldata);
        } catch (Exception ex) {
        }
        try {
            NodeList nlElements = dom.getElementsByTagName("attributes");
            // Only the first "attributes" element is read; if there is none, item(0) is null and
            // fillAttributes throws inside this try.
            fillAttributes(nlElements.item(0));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return;
    }

    private void fillAttributes(Node noElement) {

        NodeList nlElements = noElement.getChildNodes();

        Node noChild;
        int nc = 0;
        while ((noChild = nlElements.item(nc)) != null) {
            // Children with no content are skipped, so an empty tag adds nothing; the value is the
            // first child's text only, e.g. <name>abc</name> stores NAME=abc.
            if (noChild.hasChildNodes()) {
                String sbName = noChild.getNodeName();
                String sbValue = noChild.getFirstChild().getNodeValue();
                list.put(sbName.toUpperCase(), sbValue);
            }
            nc++;
        }

    }

    public String genXMLString() {
        outXML outxml = new outXML();
        outxml.openRoot("ctx");
        if (getCount() == 0)
            outxml.insertEmptyNode("attributes");
        else {
            outxml.openParentNode("attributes", "");
            for (int t = 0; t < getCount(); t++) {
                String att = this.getAttName(t);
                // Names come out upper-cased, so a parsed <name> is written back as <NAME>.
                outxml.insertCDATANode(att, this.getValue(att));
            }
            outxml.closeParentNode("attributes");
        }
        outxml.closeParentNode("ctx");
        return outxml.getDocument();
    }

    public String toString() {
        return list.toString();
    }
    
    //Borra todo el contenido del hashtable
    public boolean clearAttributes() {
    	list.clear();
    	return (list.isEmpty());
    }
}
