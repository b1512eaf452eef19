/*
 * Builds a Spanish sentence that describes a network alarm, with the wording chosen by the event
 * type given to the constructor. printdescription branches on types 100 to 105. System events look
 * up the port, its route, the number of systems on the route and the route's operator. Linkset
 * events parse the component text, then map the linkset and slc to a device port and from there to
 * its route and operator. Route events read counts or a rate from the alarm text. Types 100, 101,
 * 103 and 104 also store a side note in Nota, which get_nota returns afterwards.
 */
package utilities;

public class  EventDescription
{
   /**
    * Selects the printdescription branch; only 100 to 105 produce text, and any other value
    * returns null.
    */
   int    type;
   /**
    * Raw alarm text, searched for the blocking marker; for types 102 and 105 it is also parsed for
    * counts or a rate.
    */
   String cadalarmas;
   /**
    * For types 101 and 104 this must hold "fcode:", "slc:" and "central:" in that order; for 102
    * and 105 it is the route name, printed as it is.
    */
   String Compo;
   String Nota;
   int    alarm[];
   /**
    * Its presence as a substring anywhere in the alarm text is what selects the blocking wording.
    */
   String  BLOCKINGSUPERVISION = "BLOCKING SUPERVISION";   
   public   EventDescription(int evnttype, String alarmas,String compo) 
	{
		type=evnttype;
		cadalarmas=alarmas;
		Compo=compo;
		// Nota starts empty, so get_nota returns "" until a branch that sets the note has run.
		Nota="";
	}
	public  String get_nota()
	{ return Nota;}
	public void set_alarm(int all[])
    {
        alarm=all;
    }
	   
	public   String  printdescription(int idcompo,int sc)
	{
		String 	A,B,C,D,E,F,G,H,I;									
		// Types 100 (intermittent system) and 103 (out-of-service system) use the same three
		// checks: whether the system carries a signaler, whether it is the route's only signaler,
		// and whether the marker is present. These checks give six outcomes, each picking the
		// fragments that follow B.
		if(type==100)	
		{    int  idsistema=idcompo;
			 String 	sistema=npuerto(idcompo);
			 String 	ruta=nruta(idcompo); 
			 int        idruta=idruta(idcompo);
			 int 	    signals=numsistem(idruta);   
			 String 	operador=operator(idruta);
			 // signals counts every system on the route, giving text such as "1 de 4 sistemas".
			 B="Se presentan intermitencias en 1 de "+signals+" sistemas de la ruta "+ruta+" que se tiene con el "+operador+" ";
			 C="el cual transporta el unico se\u00f1alizador ";
			 D="el cual transporta se\u00f1alizador que cuenta con respaldo ";
			 E="lo que ha ocasionado el bloqueo de la ruta ";
			 F="lo que ha ocasionado el bloqueo parcial de la ruta ";
			 G="no se ha ocasionado bloqueo de dispositivos ";
			 H=",no transporta se\u00f1alizador,";
			 I="sin embargo se ha presentado bloqueo de los dispositivos de dicho sistema ";
			 // Keeps the text after the first "SYS" in the port name; without "SYS", indexOf gives
			 // -1 and the substring starts at index 2.
			 Nota="Sistema afectado:"+sistema.substring(sistema.indexOf("SYS")+3)	;
			 // Blocking is reported when the marker appears anywhere in the alarm string.
			 if(signaler(idcompo)==true)
			 {
					// True only when this system is a signaler and the route has exactly one
					// signaler.
					if(unique_signal(idruta,idsistema)==true)
					{
						//el unico se\u00f1alizador de la ruta
						if(cadalarmas.indexOf(BLOCKINGSUPERVISION)>=0)					
							return(B+C+E); //bloqueo por supervision
						else			
							return(B+C+G);	//no hay bloqueo supervision
					}
					else
					{
						//el se\u00f1alizador de la ruta que se cae no es el unico
						if(cadalarmas.indexOf(BLOCKINGSUPERVISION)>=0)				
							return(B+D+F);//bloqueo por supervision					
						else		
							return(B+D+G);//no hay bloqueo supervision
						 								  								   
					}
				    
			 }
			 else
			 {
				 //transporta un sitema que no es se\u00f1alizador
				   if(cadalarmas.indexOf(BLOCKINGSUPERVISION)>=0)				
				       return(B+H+I);//bloqueo por supervision
				   else
				       return(B+H+G);//no hay bloqueo supervision
									   
			 }								  						  
     }
     else
     if(type==101)	
     {   
		int     []disp;
        String  []disp_value;
        int     linkset=idcompo;
        // For example, "fcode: 7 slc: 2 central: CEN1" gives fcode "7", slc "2" and system "CEN1";
        // if a key is missing, indexOf returns -1 and substring can throw
        // StringIndexOutOfBoundsException.
        String  slc=Compo.substring(Compo.indexOf("slc:") + 4, Compo.indexOf("central:")).trim();
	    String  fcode=Compo.substring(Compo.indexOf("fcode:") + 6, Compo.indexOf("slc:")).trim();
        String  system=Compo.substring(Compo.indexOf("central:") + 8, Compo.length()).trim();
        // The exchange id found here later limits the port search to ports managed by that
        // exchange.
        int     idsystem=idobject(system);
        System.out.println(" DESCRIPCION linksetid "+linkset +" slc "+slc+" systema "+system+" systemid "+idsystem);
        // The device type ids, linkset and slc give a device type and number, then the port whose
        // device range covers that number; route and operator are looked up from that port.
        disp=id_disp_puertoaxe();
        disp_value=linkset_to_tiponumdev(linkset,slc,disp);
        int   idpaxe=tiponumdev_to_obj(disp_value,idsystem);
        nobject(idpaxe);
		String ruta1=nruta(idpaxe);
        int    idruta=idruta(idpaxe);
        String operador=operator(idruta);
		  B="Se presentan intermitencias en el unico se\u00f1alizador de la ruta "+ruta1+" que se tiene con el "+operador+" ";
		  C="Se presentan intermitencias en 1 de los se\u00f1alizadores de la ruta que se tiene con el "+operador+" ";
		  D="se presenta bloqueo de la ruta ";
		  E="no se presenta bloqueo de la ruta ";
		  // The note is the fault-code description, or "N/A" when the code is not found.
		  Nota=get_FCODE(fcode);
		  // Unlike types 100 and 103, there is no signaler check here; only uniqueness and the
		  // marker choose between B or C and D or E.
		  if(unique_signal(idruta,idpaxe)==true)
		  {
			   //el unico se\u00f1alizador de la ruta
  		     if(cadalarmas.indexOf(BLOCKINGSUPERVISION)>=0)					
			           return(B+D); //bloqueo por supervision
			    else			
			           return(B+E);	//no hay bloqueo supervision				        
		  }
		  else
		  {
			    //se\u00f1alizador de la ruta que se cae no es el unico
			   if(cadalarmas.indexOf(BLOCKINGSUPERVISION)>=0)				
			           return(C+D);//bloqueo por supervision					
		       else		
			           return(C+E);//no hay bloqueo supervision							  								   
	      }
     }
     else
     if(type==102)		 
     {
	    // For this type Compo is the route name and idcompo is the route id.
	    String  ruta=Compo;
        int     idruta=idcompo;
        String  operador=operator(idruta);
        System.out.println("Cadena DATOS "+cadalarmas);
		// The enabled count is the text between the first colon and "dispbloqueados:"; the
		// blocked count is the text after that key.
		String  habilitados=cadalarmas.substring(cadalarmas.indexOf(':') + 1, cadalarmas.indexOf("dispbloqueados:")).trim();
	    // 15 is the length of "dispbloqueados:"; for example "habilitados: 10 dispbloqueados: 3"
	    // gives 10 enabled devices and 3 blocked.
	    String  bloqueados=cadalarmas.substring(cadalarmas.indexOf("dispbloqueados:") + 15, cadalarmas.length()).trim();
	    A="Se presenta bloqueo de "+bloqueados+" dispositivos de "+habilitados+" de la ruta "+ruta+", que se tiene con el "+operador;
	    return(A);						
	} 
    else
    if(type==103)	
	{
		 int  idsistema=idcompo;
		 String 	sistema=npuerto(idcompo);
		 String 	ruta=nruta(idcompo); 
		 int        idruta=idruta(idcompo);
		 int 	    signals=numsistem(idruta);   
		 String 	operador=operator(idruta);
		 // Identical to type 100 except that the opening says the system is out of service.
		 B="Se encuentra fuera de servicio 1 de "+signals+" sistemas de la ruta "+ruta+" que se tiene con el "+operador+" ";
		 C="el cual transporta el unico se\u00f1alizador ";
		 D="el cual transporta se\u00f1alizador que cuenta con respaldo ";
		 E="lo que ha ocasionado el bloqueo de la ruta ";
		 F="lo que ha ocasionado el bloqueo parcial de la ruta ";
		 G="no se ha ocasionado bloqueo de dispositivos ";
		 H=",no transporta se\u00f1alizador,";
		 I="sin embargo se ha presentado bloqueo de los dispositivos de dicho sistema ";
		 Nota="Sistema afectado:"+sistema.substring(sistema.indexOf("SYS")+3)	;
		 if(signaler(idcompo)==true)
		 {
				if(unique_signal(idruta,idsistema)==true)
				{
					//el unico se\u00f1alizador de la ruta
					if(cadalarmas.indexOf(BLOCKINGSUPERVISION)>=0)					
						return(B+C+E); //bloqueo por supervision
					else			
						return(B+C+G);	//no hay bloqueo supervision
				}
				else
				{
					//el se\u00f1alizador de la ruta que se cae no es el unico
					if(cadalarmas.indexOf(BLOCKINGSUPERVISION)>=0)				
						return(B+D+F);//bloqueo por supervision					
					else		
						return(B+D+G);//no hay bloqueo supervision
				}
		 }
		 else
		 {
			 //transporta un sitema que no es se\u00f1alizador
			   if(cadalarmas.indexOf(BLOCKINGSUPERVISION)>=0)				
			       return(B+H+I);//bloqueo por supervision
			   else
			       return(B+H+G);//no hay bloqueo supervision
		 }
	}
    else
    if(type==104)	 
	{
		int     []disp;
		String 	operador;
        String  []disp_value;
        int     linkset=idcompo;
        String  slc=Compo.substring(Compo.indexOf("slc:") + 4, Compo.indexOf("central:")).trim();
		String  fcode=Compo.substring(Compo.indexOf("fcode:") + 6, Compo.indexOf("slc:")).trim();
		String  system=Compo.substring(Compo.indexOf("central:") + 8, Compo.length()).trim();
		int     idsystem=idobject(system);
        System.out.println(" DESCRIPCION linksetid "+linkset +" slc "+slc+" systema "+system+" systemid "+idsystem);
        disp=id_disp_puertoaxe();
        disp_value=linkset_to_tiponumdev(linkset,slc,disp);
        int   idpaxe=tiponumdev_to_obj(disp_value,idsystem);
        nobject(idpaxe);
		String ruta1=nruta(idpaxe);
        int idruta=idruta(idpaxe);
        operador=operator(idruta);
		    // Mirrors type 101 with out-of-service wording, but D means full blocking and E
		    // partial blocking, so the case without the marker still reports partial blocking.
		    B="Se encuentra fuera el unico se\u00f1alizador de la ruta "+ruta1+" que se tiene con el "+operador+" ";
		    C="Se encuentra fuera un se\u00f1alizador de la ruta "+ruta1+" que se tiene con el "+operador+" ";
		    D="lo que ha ocasionado el bloqueo de la ruta ";
		    E="lo que ha ocasionado el bloqueo parcial de la ruta ";
  		    Nota=get_FCODE(fcode); 
		    if(unique_signal(idruta,idpaxe)==true)
		    {
			  //el unico se\u00f1alizador de la ruta
  		     if(cadalarmas.indexOf(BLOCKINGSUPERVISION)>=0)					
			           return(B+D); //bloqueo por supervision
			    else			
			           return(B+E);	//no hay bloqueo supervision				        
		    }
		    else
		    {
			    //se\u00f1alizador de la ruta que se cae no es el unico
			   if(cadalarmas.indexOf(BLOCKINGSUPERVISION)>=0)				
			           return(C+D);//bloqueo por supervision					
		       else		
			           return(C+E);//no hay bloqueo supervision							  								   
		    }
											
	}
	
    else
    if(type==105)	
	{
		   String  ruta=Compo;
	       int     idruta=idcompo;
	       String  operador=operator(idruta);
	       System.out.println("Cadena DATOS "+cadalarmas);
	       // The rate is the text between the first colon and "central:"; for example "tasa: 85
	       // central: X" gives "85", printed as 85%.
	       String  tasa=cadalarmas.substring(cadalarmas.indexOf(':') + 1, cadalarmas.indexOf("central:")).trim();
		   A="Se presenta baja tasa de completacion de la ruta "+ruta +" que se tiene con el operador " +operador +", se encuentra en "+tasa+"%"; 
		   return(A);						
	}
	else 		
		return(null);	
     
}
    /**
     * Joins the row for the given port with a subquery that counts the route's ports whose
     * senalizador is 4. Returns true on the first row where this port's senalizador is 4 and that
     * count is exactly 1. Returns false otherwise, including when no row comes back or either
     * value is null.
     */
    public static boolean unique_signal(int ruta,int sistema)
    {
	   String query="select o.id, p.senalizador, magic.tam from nmrutas r, NMPUERTOSAXE p, nmobject o,"+ 
				    "(select count(p1.objectid) as tam from NMPUERTOSAXE p1 where p1.ruta="+ruta+" and p1.senalizador=4) magic "+ 
				    "where p.objectid="+sistema+" and o.id=p.objectid and p.ruta=r.objectid"; 								
	    StResultSet rs=db.execQuery(query);
	    String	senalizador,num;
		while (rs.next())
		{                               
	       senalizador=rs.getString(2);
	       num=rs.getString(3);
	       if((senalizador!=null)&&(num!=null))
		   {
		       if((Integer.parseInt(senalizador)==4)&&(Integer.parseInt(num)==1))
		       {
			       rs.close();
			       return(true);
		       }					   
		    }
	   }
	   rs.close();
	   return(false);
	}
	/**
	 * True when any row for the object has senalizador 4; the first row decides, so the loop body
	 * runs at most once.
	 */
	public boolean signaler(int objectid)
	{
		String query="select senalizador from nmpuertosaxe where objectid="+objectid+" and senalizador=4";		
		StResultSet rs=db.execQuery(query);	
		String	senalizador;	
		while (rs.next())
		{                               
	      senalizador=rs.getString(1);
	      System.out.println("Se\u00f1alizador "+senalizador);
	      rs.close();
	      return(true);						   
		}
        rs.close();
    	return(false);
	}
	/**
	 * Joins the port with the nmobject row of its route to return the route's reported name, or
	 * "N/A".
	 */
	public String nruta (int objectid)
	{
		Object obj=db.getField("nmpuertosaxe, nmobject", "reportedas"," objectid="+objectid+" and id=ruta" );
		if (obj==null)
		{			
		    return("N/A");
		}
		else
		{
		    return(obj.toString());
   	    }
    }
    /**
     * Reported name of the object itself, or "N/A"; the same lookup as nobject.
     */
    public String npuerto(int objectid)
	{
		Object obj=db.getField("nmobject", "reportedas"," id="+objectid); 		
		if (obj==null)
		{
		    return("N/A");
		}
		else
		{
		    return(obj.toString());
   	    }
	
	}
	/**
	 * Same query as npuerto; in printdescription its result is not kept.
	 */
	public static String nobject(int objectid)
	{
		Object obj=db.getField("nmobject", "reportedas"," id="+objectid); 		
		if (obj==null)
		{
		    return("N/A");
		}
        else
		{
		    return(obj.toString());
   	    }
	}
	/**
	 * Finds the object id by exact reported name; used to resolve the exchange named after
	 * "central:".
	 */
	public static int idobject(String reportedas)
	{		
		// comillas duplicadas para que el valor no rompa la consulta
		return(db.getIntField("nmobject ", "id","reportedas='"+String.valueOf(reportedas).replace("'", "''")+"'"));
	}
	/**
	 * Counts every port on the route, whether or not it is a signaler.
	 */
	public  int numsistem(int ruta)
	{
  	    return(db.getIntField("NMPUERTOSAXE", "count(objectid)", "ruta="+ruta));    
	}
	/**
	 * Name of the operator linked to the route, or "N/A" when there is none.
	 */
	public String operator(int ruta)
	{
	    Object obj=db.getField("NMRUTAXOPERADOR,nmobject", "name","ruta="+ruta +" and operador=id");
		if (obj==null)
		{
		    return("N/A");
		}
		else
		{
		    return(obj.toString());
   	    }
    }
    /**
     * Route id stored on the port row for the object.
     */
    public int  idruta (int objectid)
	{
	      return(db.getIntField("NMPUERTOSAXE", "RUTA", "OBJECTID="+objectid));		
	}
	/**
	 * ar needs at least three entries, which form the list of accepted device types. Only the
	 * first matching connection row is read. When no row matches, both returned entries stay "".
	 */
	public static String [] linkset_to_tiponumdev(int linkset,String slc,int[]ar)
	{
		String  tipo= "";
		String  value="";
		String  dev_values=ar[0]+","+ar[1]+","+ar[2];
		StResultSet rs;
        String  []arreglo=new String[2];
		rs=db.execQuery("select TIPO_DEV_2,NUMERO_DEV_2,TIPO_DEV_1,NUMERO_DEV_1 from nmconexionessemipermanentes where ls="+linkset+" and slc='"+String.valueOf(slc).replace("'", "''")+"' and (TIPO_DEV_2 in ("+dev_values+") OR TIPO_DEV_1 in("+dev_values+"))"); 		
		if (rs.next())
		{
			 // Side 2 is used when its type is in the list, otherwise side 1. Wrapping in commas
			 // avoids partial matches: with list "5,12,40" and type "1", ",1," is not found in
			 // ",5,12,40,".
			 if((","+dev_values+",").indexOf(","+rs.getString(1)+",")>=0)
			 {
			      tipo=rs.getString(1);	
 			      value=rs.getString(2);
   			    }
			 else
			 {
			      tipo=rs.getString(3);
 			      value=rs.getString(4);
	          }  
	    }			
		rs.close();
		arreglo[0]=tipo;
		arreglo[1]=value;
		return(arreglo);
    }
	/**
	 * Ids of the three named device types in query order; an entry stays 0 if fewer rows come
	 * back.
	 */
	public static int[] id_disp_puertoaxe()
	{
		int []a= new int[3];
		StResultSet rs;
		int i=0;
		rs=db.execQuery("select objectid from nmtiposdispositivos,nmobject where id=objectid and name in ('DEV=UPDN3','DEV=UPDDIF','DEV=OPTHPM')"); 		
		while(rs.next())
		{
			 a[i]=rs.getInt(1);
             i++;
        }
		rs.close();		
		return(a);
    }
	/**
	 * Port of the given type whose DEV_INICIAL to DEV_FINAL range contains the value, limited to
	 * ports whose manager is the given exchange id.
	 */
	public static int tiponumdev_to_obj(String [] array,int idcentral)
	{
	   String tipo=array[0];
       String value=array[1];
	   System.out.println("QUERY "+"select objectid from NMPUERTOSAXE,nmobject where TIPO_DISPOSITIVO="+tipo +" and DEV_INICIAL <= "+value+" and DEV_FINAL >= "+value +" and objectid=id and rootnode="+idcentral);
		String tipoSql=String.valueOf(tipo).replace("'", "''");
		String valueSql=String.valueOf(value).replace("'", "''");
		return(db.getIntField("NMPUERTOSAXE,nmobject", "objectid","TIPO_DISPOSITIVO='"+tipoSql +"' and DEV_INICIAL <= '"+valueSql+"' and DEV_FINAL >= '"+valueSql +"' and objectid=id and manager="+idcentral));    
    }
    /**
     * Description of the fault code, or "N/A" when the lookup finds nothing.
     */
    public String get_FCODE(String code)
    {
	    Object obj=db.getField("nmfaultcode", "descripcion","code='"+String.valueOf(code).replace("'", "''")+"'");         
		if (obj==null)
		{
			return("N/A");
		}
		else
		{
		    return(obj.toString());
   	    }	
    }
 }
