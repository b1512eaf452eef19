/*
 * Imports a signal definition given as XML, either as a string or as a DOM node, by building SQL
 * insert statements and passing each to db.execImmediate. genStructures writes the signals row
 * under a fresh id from db.getNextID. It then reads the signal's element children by position as
 * ID rules, parse rules, affect rules, analysis rules and, optionally, child signals, and each
 * generator tags its rows with that new id. Child signals recurse through a new DBSignal whose
 * parent is that id.
 */
package utilities;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

	public class DBSignal {
	
	    int parent;
	    /**
	     * Loop index shared by genIDRules and genParseRules; each resets it to 0 before walking
	     * its section.
	     */
	    private int ne;

	    /**
	     * Any exception while parsing the string or reading its root element is caught and
	     * dropped, so a malformed definition imports nothing and reports nothing from here.
	     */
	    public DBSignal( String XMLDefinition,int parent){
		XMLUtil xml = new XMLUtil();
		Document doc=null;
		try{
		    doc=xml.ParseString(XMLDefinition);
		    this.parent=parent;
		    genStructures(doc.getDocumentElement());
		}catch(Exception ex){
		}	
	    }	
	
	    /**
	     * Takes an already parsed signal element; genChildSignals uses this form to recurse.
	     */
	    public DBSignal( Node XMLDefinition,int parent)
	    {
		this.parent=parent;
		genStructures(XMLDefinition);
	    }

	    private void genStructures(Node XMLDefinition){	

		if(XMLDefinition==null)return;
		try{	
		    // first of all the signal info
		    NamedNodeMap signalAttrs = XMLDefinition.getAttributes();
		    // Every attribute read below must be present: a missing one makes getNamedItem return
		    // null, the next getNodeValue throws, and the catch at the end stops the import before
		    // any row is written.
		    Node node = signalAttrs.getNamedItem("id");		
		    // The id attribute must parse as an integer, like timeout and classid, or the import
		    // stops here; the row itself gets its id from db.getNextID.
		    int signalid = Integer.parseInt(node.getNodeValue());	  
		    node = signalAttrs.getNamedItem("name");	
		    String signalname = node.getNodeValue();	  
		    node = signalAttrs.getNamedItem("class");	
		    String classname = node.getNodeValue();	  
		    node = signalAttrs.getNamedItem("description");	
		    String sbdesc = node.getNodeValue();
		    node = signalAttrs.getNamedItem("type");
		    String type = node.getNodeValue();
		    node = signalAttrs.getNamedItem("xmlcontent");
		    String xmlcontent = node.getNodeValue();
		    node = signalAttrs.getNamedItem("ismultiple");
		    String ismultiple = node.getNodeValue();	
		    node = signalAttrs.getNamedItem("archivetable");
		    String archtable = node.getNodeValue();
		    node = signalAttrs.getNamedItem("timeout");
		    int timeout = Integer.parseInt(node.getNodeValue());
		    node = signalAttrs.getNamedItem("classid");
		    int classid = Integer.parseInt(node.getNodeValue());
		    
		    // newid is the key that every rule row and child signal of this signal points back to.
		    int newid = db.getNextID("signals");
		    // Text values go through esc and sit in quotes; parent, timeout and classid are
		    // written as bare numbers.
		    String sbSql =	
			new StringBuffer()
			.append("insert into signals (id,name,class,description,parent,type,xmlcontent,ismultiple,archivetable,timeout,classid) ")
			.append("values (")
			.append(newid)
			.append(",'")
			.append(esc(signalname))
			.append("','")
			.append(esc(classname))
			.append("','")
			.append(esc(sbdesc))
			.append("',")
			.append(parent)
			.append(",'")
			.append(esc(type))
			.append("',")
			.append("'")
			.append(esc(xmlcontent))
			.append("','")
			.append(esc(ismultiple))
			.append("','")
			.append(esc(archtable))
			.append("',")
			.append(timeout)
			.append(",")
			.append(classid)
			.append(")")
			.toString();		

		    // Once this statement has been passed on, a failure in a later section still leaves
		    // this row and any rule rows already passed on, since the catch below only prints the
		    // stack trace.
		    db.execImmediate(sbSql);
		     		    
		    // Here start the sections of the signal
		    NodeList signalSections = XMLDefinition.getChildNodes();
		    
		    // idrules, 1st section
		    node = element(signalSections,0);	    
		    // Sections are taken by position among the elements, not by name. Text between
		    // them, such as whitespace, is passed over.
		    genIDRules(node,newid);
		    
						
		    // parserules, 2nd section
		    node = element(signalSections,1);
		    genParseRules(node,newid); 
		   
		   
		    // affectrules, 3rd section
		    node = element(signalSections,2);
		    genAffectRules(node,newid); 
		    

		    // analisysrules, 4th section
		    node = element(signalSections,3);
		    genAnalRules(node,newid); 
		    
		    // The fifth element is optional; sections one to four may be missing as well, since
		    // each generator returns on null and the signal just gets fewer rows.
		    if(element(signalSections,4)!=null){
			// child signals, 5th section
			node = element(signalSections,4);
			genChildSignals(node,newid); 			
		    }
		    // Child signals are imported inside genChildSignals before this line is reached, so
		    // their messages print before their parent's.
		    System.out.println("Signal imported \n");
		}catch(Exception e){e.printStackTrace();}
	    }
    
	    /**
	     * Each element child of the section is one ID rule and gives one idrules row; its fields
	     * are read by name from that rule's own element children.
	     */
	    private void genIDRules(Node rules,int parent)
	    {
		if(rules==null)return;
		
		NodeList nlElements = rules.getChildNodes();
		ne=0;
		while (ne<nlElements.getLength()) {		    
		    String test="";
		    String matchstring="";
		    String casesense="";
		    String lineidstring="";
		    
		    int startcol=-1;
		    int line=-1;
		    int endcol=-1;
		    int numchars=-1;
		    int relnumeric=-1;
		    Node elem = nlElements.item(ne);
		    // text between the rule elements, such as whitespace, is no rule
		    if (elem.getNodeType()!=Node.ELEMENT_NODE) {ne++; continue;}
		    if (elem.hasChildNodes()) {
			NodeList nlChilds = elem.getChildNodes();				
			for (int nc=0; nc<nlChilds.getLength(); nc++) {			    
			    Node noChild=nlChilds.item(nc);				    				    
			    // Only children that have content count; an empty element leaves its field at the
			    // default, "" for text or -1, later NULL, for numbers. Whitespace text nodes have
			    // no children and are passed over too.
			    if (noChild.hasChildNodes()) {						
				String sbName = noChild.getNodeName();
				// The value is the node value of the first child, normally the element's text.
				String sbValue = noChild.getFirstChild().getNodeValue();	    				     
				// Names are matched by prefix, so order matters: lineidstring is tested before
				// line because "lineidstring".startsWith("line") is true. A numeric field that
				// does not parse throws and ends the whole import at the catch in genStructures.
				if(sbName.startsWith("relnumeric"))
				    relnumeric=Integer.parseInt(sbValue);
				else if(sbName.startsWith("test"))
				    test=sbValue;
				else if(sbName.startsWith("lineidstring"))
				    lineidstring=sbValue;
				else if(sbName.startsWith("line"))
				    line=Integer.parseInt(sbValue);
				else if(sbName.startsWith("startcol"))
				    startcol=Integer.parseInt(sbValue);
				else if(sbName.startsWith("matchstring"))
				    matchstring=sbValue;
				else if(sbName.startsWith("endcol"))
				    endcol=Integer.parseInt(sbValue);
				else if(sbName.startsWith("numchars"))
				    numchars=Integer.parseInt(sbValue);
				else if(sbName.startsWith("casesense"))
				    casesense=sbValue;				
			    }
			}
		    }		    		    
		    // A rule element with no usable children still produces a row, with '' for texts and
		    // NULL for numbers.
		    int id = db.getNextID("idrules");
		    String sbSql =	
			new StringBuffer()
			.append("insert into idrules (id,signal,relnumeric,test,line,startcol,matchstring,endcol,numchars,casesense,lineidstring) ")
			.append("values (")
			.append(id).append(",")
			.append(parent).append(",")
			.append(rtdata(relnumeric)).append(",'")
			.append(esc(test)).append("',")
			.append(rtdata(line)).append(",")	
			.append(rtdata(startcol)).append(",'")
			.append(esc(matchstring)).append("',")
			.append(rtdata(endcol)).append(",")
			.append(rtdata(numchars)).append(",'")		   
			.append(esc(casesense)).append("','")
			.append(esc(lineidstring)).append("')")
			.toString();

		    // One dot per rule row as progress output.
		    System.out.print(".");
		    db.execImmediate(sbSql);
		    ne++;						
		}			
	    }
	    /**
	     * Turns the -1 default into SQL NULL, e.g. 5 gives "5" and -1 gives "null"; an explicit -1
	     * in the XML is stored as NULL as well.
	     */
	    private String rtdata(int value){
		if(value!=-1)return String.valueOf(value);
		else return "null";
	    }

	    // the n-th element among the nodes, or null
	    private static Node element(NodeList nodes,int n){
		for(int i=0;i<nodes.getLength();i++)
		    if(nodes.item(i).getNodeType()==Node.ELEMENT_NODE && n--==0)return nodes.item(i);
		return null;
	    }

	    // doubles single quotes so a value cannot end its SQL string literal
	    private static String esc(String value){
		if(value==null)return null;
		// For example O'Brien becomes O''Brien.
		return value.replace("'","''");
	    }

	    /**
	     * Works like genIDRules: one parserules row per element child, with the text fields
	     * attribute, startstring, endstring and recordidstring and the numbers align and maxchars
	     * added.
	     */
	    private void genParseRules(Node rules,int parent){
		
		if(rules==null)return;
		
		NodeList nlElements = rules.getChildNodes();
		ne=0;
		while (ne<nlElements.getLength()) {		    
		    String attribute="";
		    String startstring="";
		    String endstring="";
		    String test="";
		    String matchstring="";
		    String casesense="";
		    String lineidstring="";
		    String recordidstring="";
		              
		    int startcol=-1;
		    int line=-1;
		    int maxchars=-1;
		    int relnumeric=-1;
		    int align=-1;
		    int endcol=-1;

		    Node elem = nlElements.item(ne);
		    // text between the rule elements, such as whitespace, is no rule
		    if (elem.getNodeType()!=Node.ELEMENT_NODE) {ne++; continue;}
		    if (elem.hasChildNodes()) {
			NodeList nlChilds = elem.getChildNodes();				
			for (int nc=0; nc<nlChilds.getLength(); nc++) {			    
			    Node noChild=nlChilds.item(nc);				    				    
			    if (noChild.hasChildNodes()) {						
				String sbName = noChild.getNodeName();
				String sbValue = noChild.getFirstChild().getNodeValue();	    				     
				// As in genIDRules, lineidstring is tested before line so that the prefix match
				// does not take it for a line number.
				if(sbName.startsWith("relnumeric"))
				    relnumeric=Integer.parseInt(sbValue);
				else if(sbName.startsWith("attribute"))
				    attribute=sbValue;
				else if(sbName.startsWith("lineidstring"))
				    lineidstring=sbValue;
				else if(sbName.startsWith("recordidstring"))
				    recordidstring=sbValue;
				else if(sbName.startsWith("line"))
				    line=Integer.parseInt(sbValue);
				else if(sbName.startsWith("startcol"))
				    startcol=Integer.parseInt(sbValue);
				else if(sbName.startsWith("matchstring"))
				    matchstring=sbValue;
				else if(sbName.startsWith("startstring"))
				    startstring=sbValue;
				else if(sbName.startsWith("endstring"))
				    endstring=sbValue;
				else if(sbName.startsWith("endcol"))
				    endcol=Integer.parseInt(sbValue);
				else if(sbName.startsWith("maxchars"))
				    maxchars=Integer.parseInt(sbValue);
				else if(sbName.startsWith("casesense"))
				    casesense=sbValue;
				else if(sbName.startsWith("align"))
				    align=Integer.parseInt(sbValue);
			    
			    }
			}
		    }    		    		    
		    
		    int id = db.getNextID("parserules");
		    String sbSql =	
			new StringBuffer()
			.append("insert into parserules (id,signal,relnumeric,attribute,line,startcol,matchstring,startstring,endstring,endcol,maxchars,casesense,align,lineidstring,recordidstring) ")
			.append("values (")
			.append(id).append(",")
			.append(parent).append(",")
			.append(rtdata(relnumeric)).append(",'")
			.append(esc(attribute)).append("',")
			.append(rtdata(line)).append(",")	
			.append(rtdata(startcol)).append(",'")
			.append(esc(matchstring)).append("','")
			.append(esc(startstring)).append("','")
			.append(esc(endstring)).append("',")
			.append(rtdata(endcol)).append(",")
			.append(rtdata(maxchars)).append(",'")		   
			.append(esc(casesense)).append("',")
			.append(rtdata(align)).append(",'")
			.append(esc(lineidstring)).append("','")
			.append(esc(recordidstring)).append("')")
			.toString();
		    
		    System.out.print(".");
		    db.execImmediate(sbSql);
		    ne++;						
		}			
	    }
	    
	    /**
	     * The section itself is one rule. At most one affectrules row is written, and only if the
	     * section has child elements.
	     */
	    private void genAffectRules(Node rule,int parent){
		String classpattern="";
		String objectpattern="";
		if(rule==null)return;
		if (element(rule.getChildNodes(),0)!=null) {
			NodeList nlChilds = rule.getChildNodes();				
			// Fields are read from the section's own children; if a name appears more than once,
			// the last one wins.
			for (int nc=0; nc<nlChilds.getLength(); nc++) {			   				
			    Node noChild=nlChilds.item(nc);				    				    
			    if (noChild.hasChildNodes()) {						
				String sbName = noChild.getNodeName();
				String sbValue = noChild.getFirstChild().getNodeValue();	    				     				
					if(sbName.startsWith("classpattern"))
					    classpattern=sbValue;
					else if(sbName.startsWith("objectpattern"))
					    objectpattern=sbValue;				    				    
			    }					
			}				    
			// This table links back through its signalid column, while the other rule tables use
			// signal.
			int id = db.getNextID("affectrules");
			String sbSql =	
			    new StringBuffer()
			    .append("insert into affectrules (id,signalid,classpattern,objectpattern) ")
			    .append("values (")
			    .append(id).append(",")
			    .append(parent).append(",'")
			    .append(esc(classpattern)).append("','")
			    .append(esc(objectpattern)).append("')")
			    .toString();		    
			db.execImmediate(sbSql);
		}
	    }
	    

	    /**
	     * Writes at most one analisysrules row, and only if the section has child elements.
	     */
	    private void genAnalRules(Node rule,int parent){
		String rulecontent="";
		String classname="";
		String ruleclass="";
		
		if(rule==null)return;
		if (element(rule.getChildNodes(),0)!=null) {
			NodeList nlChilds = rule.getChildNodes();				
			for (int nc=0; nc<nlChilds.getLength(); nc++) {			   				
			    Node noChild=nlChilds.item(nc);				    				    
			    if (noChild.hasChildNodes()) {						
				String sbName = noChild.getNodeName();
				String sbValue = noChild.getFirstChild().getNodeValue();	    				     				
					if(sbName.startsWith("rulecontent"))
					    rulecontent=sbValue;
					else if(sbName.startsWith("ruleclass"))
					    ruleclass=sbValue;
					else if(sbName.startsWith("classname"))
					    classname=sbValue;
			    }					
			}				    
			// A section whose elements carry no text still writes a row, with '' for rulecontent
			// and classname.
			int id = db.getNextID("analisysrules");
			String sbSql =	
			    new StringBuffer()
			    .append("insert into analisysrules (id,signal,rulecontent,ruleclass,classname) ")
			    .append("values (")
			    .append(id).append(",")
			    .append(parent).append(",'")
			    .append(esc(rulecontent)).append("',")
			    // an absent ruleclass stays NULL
			    .append(ruleclass.length()>0?"'"+esc(ruleclass)+"'":"null").append(",'")
			    .append(esc(classname)).append("')")
			    .toString();		    
			db.execImmediate(sbSql);
		}
	    }
		
	    /**
	     * Each element child is imported as a full signal of its own under parent, the id of the
	     * enclosing signal, and can hold child signals of its own in turn.
	     */
	    private void genChildSignals(Node signals,int parent){
		if(signals==null)return; 
		NodeList nlElements = signals.getChildNodes();
		for (int ne=0; ne<nlElements.getLength(); ne++) {
		   Node elem = nlElements.item(ne);
			if (elem.getNodeType()!=Node.ELEMENT_NODE) continue;
			// The work happens in the constructor, so the object is not kept; an error inside a
			// child is caught by that child's genStructures, and later siblings are still
			// imported.
			new DBSignal(elem,parent); 	
		}
	    }	    
	}
