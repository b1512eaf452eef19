/*
 * Builds an XML document as a single string by appending tags in call order. Nothing tracks
 * nesting, so callers must pair every open call with a closeParentNode for the same tag in reverse
 * order. Tag names, attributes and values are inserted as given.
 */
package utilities;

/* Esta clase se utiliza para construir
 * un documento XML con todas sus tags
 */

public class outXML{
    /* variable por la cual se van concatenando
     * todas las salidas de este objecto.
     * */
    String allDoc = "";

    /* Abre el nodo raiz
	 *
	 * @param tag El nombre del nodo raiz
	 * */
    public void openRoot(String tag) {
		allDoc += "<"+tag+">";
    }

	/* Abre un nodo padre
	*
	* @param tag El nombre del nodo padre
	* */
    public void openParentNode(String tag, String attributes) {
		// Adds a single leading space so that "id=\"3\"" produces <row id="3">, and null or empty
		// gives a bare <row>.
		if (attributes != null && attributes.length() > 0)
			attributes = " "+attributes;
		else
			attributes = "";

		allDoc += "<"+tag+attributes+">";
    }

	/* Inserta un nodo final con su valor
	 *
	 * @param tag El nombre del nodo
	 * @param value El valor que le corresponde al nodo
	 * */
    public void insertEndNode(String tag,String value) {
		allDoc += "<"+tag+">"+value+"</"+tag+">";
    }

    public void insertNotNullNode(String tag, String value) {
        // Both null and the literal text "null" produce an empty element such as <name/>.
        if (value != null && !value.equals("null"))
            allDoc += "<"+tag+">"+value+"</"+tag+">";
        else {
            insertEmptyNode(tag);
        }
    }

	/* Cierra un nodo padre
	* @param tag El nombre del nodo padre
	* */
    public void closeParentNode(String tag) {
		allDoc += "</"+tag+">";
    }

	// Devuelve todo el documento generado
    public String getDocument(){
		// Returns the text built so far without clearing it, so later calls keep appending to the
		// same document.
		return allDoc;
    }

    /* Inserta un nodo vacio
     *
     * @param tag El nombre del nodo
     * */
	public void insertEmptyNode(String tag){
		allDoc += "<"+tag+"/>";
	}

    public void insertCDATANode(String tag, String value) {
        // Same null rule as insertNotNullNode, but the value is wrapped in a CDATA section.
        if (value != null && !value.equals("null"))
            allDoc += "<"+tag+"><![CDATA["+value+"]]></"+tag+">";
        else {
            insertEmptyNode(tag);
        }
    }
}
