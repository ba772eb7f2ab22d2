/*
 * Carries one error record and moves such records between a database table and an XML text passed
 * to Igicu.kohereza. get reads at most two rows whose STATUS is NOT_SENT, and getBulkErrorXml turns
 * them into one payload. sendBulkError sends that payload and calls updateStatus only when the
 * response contains the success phrase; updateStatus then sets up to two NOT_SENT rows of
 * APP.ERROR to SENT. The constructor that takes a URL opens a connection into the static conn.
 * Every other database method uses the Connection passed to it.
 */
package ERROR;

import HTTP_URL.Igicu;

import static SYNC_LIVE.Push_Transaction.escapeXml;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;

public class IshyigaError {
    /**
     * Static, so all instances share it; only the URL constructor assigns it, and each such call
     * replaces the previous connection.
     */
    private static Connection conn;
    private Statement state;
    
    /**
     * Joined into connectionURL below as connection properties; the URL constructor connects with
     * its own parameter instead, and toString prints both strings.
     */
    String derbyPwd    = ";user=rot;password=";
    String connectionURL = "jdbc:derby://localhost:8080/error" + derbyPwd;
    
  
    /**
     * Record fields set by the ten-argument constructor and read directly by SaveError and the XML
     * builders; a null field appears as the text null in the XML.
     */
    private String DESI;
    private String ID_client;
    private String Client_Name;
    private String Packages;
    private String Application;
    private String USERNAME;
    private String Class;
    private String Version;
    private String Method;
    private String HEURE;
    
    
    public IshyigaError	(String DESI,String ID_client, String Client_Name,String Packages ,String Application,  String USERNAME,String Class, String Version,String Method, String HEURE) {
	   
	        this.DESI = DESI ;
		this.ID_client = ID_client ; 
                this.Client_Name = Client_Name;
                this.Packages = Packages ;
                this.Application = Application ;
                this.USERNAME = USERNAME ;
                this.Class = Class ;
                this.Version = Version ;
                this.Method = Method;
                this.HEURE = HEURE;
                
	}

    @Override
    public String toString() {
        return "IshyigaError{" + " derbyPwd=" + derbyPwd + ", connectionURL=" + connectionURL + ", DESI=" + DESI + ", ID_client=" + ID_client + ", Client_Name=" + Client_Name + ", Packages=" + Packages + ", Application=" + Application + ", USERNAME=" + USERNAME + ", Class=" + Class + ", Version=" + Version + ", Method=" + Method + ", HEURE=" + HEURE + '}';
    }

     
   /**
    * Leaves the record fields null. conn is assigned before setSchema runs, so if only setSchema
    * fails conn is still replaced and stays in its default schema; either failure is printed, not
    * thrown.
    */
   public IshyigaError	(String connectionURL) {
		System.out.println("init db conn") ;
		try 
		{
			conn = DriverManager.getConnection(connectionURL);
                        conn.setSchema("DELIVERY");
			System.out.println("db initated success") ;
			}
		catch (SQLException ex)
		{
                System.err.println("failed to set conn schema "+ex);
		}
	}
   
  
   public void SaveError(String tablename , Connection conn,IshyigaError error){
	
	  
	// tablename is spliced into the SQL text, and this instance's nine values are bound as
	// parameters in column-list order, DESI first and Method ninth.
	String	sql = "insert into "+ tablename + "(DESI,ID_CLIENT, CLIENT_NAME, PACKAGES,APPLICATION, USERNAME,CLASS, VERSION, METHOD)"
		+ "values "
		+ "(?,?,?,?,?,?,?,?,?)";
	System.out.println(" sql "+sql);		
	try (PreparedStatement ps       = conn.prepareStatement(sql)) {
		ps.setString(1,this.DESI) ;
		ps.setString(2,this.ID_client) ;
		ps.setString(3,this.Client_Name);
		ps.setString(4,this.Packages) ;
		ps.setString(5,this.Application) ;
		ps.setString(6,this.USERNAME) ;
		ps.setString(7,this.Class) ;
		ps.setString(8,this.Version) ;
		ps.setString(9,this.Method);
		
		
		// An SQLException from prepare or execute is printed and swallowed, so the caller gets no
		// sign of whether the row was written.
		ps.executeUpdate();
		System.out.println("inserted") ;
	}
	catch (SQLException ex){
            System.err.println(" failed insert"+ex) ;
	}
}
   
   /**
    * Chooses the two oldest NOT_SENT rows by ID_ERROR through the FETCH FIRST subquery and sets
    * their STATUS to SENT, the same rows that get reads; returns false on an SQL error.
    */
   static boolean updateStatus(String tablename, Connection conn){
    try
	{
			
		String	sql = "update "+tablename+" SET STATUS='SENT' WHERE ID_ERROR IN (SELECT ID_ERROR FROM "+tablename+" where STATUS ='NOT_SENT' ORDER BY ID_ERROR FETCH FIRST 2 ROWS ONLY)";
System.out.println("updatingggggggggggggg"+sql);
                try (PreparedStatement ps       = conn.prepareStatement(sql)) {
		ps.executeUpdate();
                }
		System.out.println("UPDATE YARANGIYE");
		return true;
		
	}
	catch (SQLException ex)
	{
            System.err.println(" update valid manager failed "+ex);
            return false;
	}

 
   }
   
   
  /**
   * Returns the two oldest NOT_SENT rows as records, an empty list when none match, and null on any SQL
   * error, so callers must handle all three cases.
   */
  public static LinkedList<IshyigaError> get(String tablename,Connection conn){
        try (PreparedStatement statement = conn.prepareStatement("SELECT DESI,ID_client,Client_Name, Packages, Application ,  USERNAME,HEURE,Class, Version, Method FROM "+tablename+" where STATUS ='NOT_SENT' ORDER BY ID_ERROR FETCH FIRST 2 ROWS ONLY");
            ResultSet rs = statement.executeQuery()){
            LinkedList<IshyigaError> array =new LinkedList<>();
            while (rs.next()){
               
                String ikibazo = rs.getString("DESI");
                String idClient = rs.getString("ID_client");
                String clientName = rs.getString("Client_Name");
                String pack = rs.getString("Packages");
                String appl = rs.getString("Application");
                String user = rs.getString("USERNAME"); 
                String isaha = rs.getString("HEURE"); 
                String clas = rs.getString("Class");
                String vers = rs.getString("Version");
                String meth = rs.getString ("Method");
               
                
                // Arguments follow the constructor's order, so isaha, read from HEURE, goes last
                // even though the query lists HEURE before Class.
                IshyigaError ERR = new IshyigaError(ikibazo,idClient, clientName,pack,appl,user, clas,vers,meth,isaha);
                 System.out.println("error"+ERR.toString());
                array.add(ERR);
               
            }
            System.out.println("All records are selected");
            return array;
        }
        catch (SQLException ex){
            System.out.println("encountered the following exception getting variable: "+ex);
            return null;
        }
      
      
  }   
  
  
  
        /**
         * Returns null once Igicu.kohereza returns, whatever its response says. Returns a message
         * starting FAILED TO REPORT THE ERROR BCS if the call throws.
         */
        public String sendError(String idClient,IshyigaError errorToReport)  {
        String tag  = "REPORT_ERROR";
        try {
            String response = Igicu.kohereza(tag,idClient, getErrorXml(errorToReport));
           
            System.err.println("igisubizo: "+response);
            return null;
        }
        catch (Exception ex){
            System.err.println("Failed to report the error because: "+ex);
            ex.printStackTrace();
            return "FAILED TO REPORT THE ERROR BCS"+ex;
        }
    }

       /**
        * A null response makes contains throw, and the catch then returns the FAILED message. So
        * updateStatus runs only for a non-null response containing the phrase, and it always
        * targets APP.ERROR; if it fails, the send is reported as failed too.
        */
       public static String sendBulkError(String idClient,LinkedList<IshyigaError> errorToReport,Connection conn)  {
        String tag  = "REPORT_ERROR";
        try {
            String response = Igicu.kohereza(tag,idClient, getBulkErrorXml(errorToReport));
            
            System.err.println("hhhhhhhhhhhhhhhhh"+response);

            if(!response.contains("Error(s) saved successful")){
                return "error Failed" ;
            }else{
               if(!updateStatus("APP.ERROR",conn)){
                   return "error Failed" ;
               }
                return "error sent successfully";
            }
            
        }
        catch (Exception ex){
            System.err.println("Failed to report the error because: "+ex);
            ex.printStackTrace();
            return "FAILED TO REPORT THE ERROR BCS"+ex;
        }
    }
       

    /**
     * Wraps one record in root and error elements, opening with a closing header tag and ending
     * with a closing request tag: the bulk XML of a one-entry list.
     */
    static String getErrorXml(IshyigaError err){
        LinkedList<IshyigaError> list = new LinkedList<>();
        list.add(err);
        return getBulkErrorXml(list);
    }
   
     /**
      * Uses the same framing as getErrorXml, with one error element per entry in list order. Two
      * records give the closing header tag, root, two error blocks, the closing root tag and the
      * closing request tag. An empty list gives a root with no error elements.
      */
     static String getBulkErrorXml(LinkedList<IshyigaError> list){
        String xml = "</header>"+
                "<root>\n";
        IshyigaError err;
        for(int i =0;i<list.size();i++){
             err = list.get(i);
             xml  = xml + "    <error>\n"+
                          "        <DESI>" + escapeXml(err.DESI) + "</DESI>\n"+
                          "        <ID_client>" + escapeXml(err.ID_client) + "</ID_client>\n"+
                          "        <Client_Name>" + escapeXml(err.Client_Name) + "</Client_Name>\n"+
                          "        <Packages>" + escapeXml(err.Packages) + "</Packages>\n"+
                          "        <Application>" + escapeXml(err.Application) + "</Application>\n"+
                          "        <User>" + escapeXml(err.USERNAME) + "</User>\n"+
                          "        <Time_Occured>" + escapeXml(err.HEURE) + "</Time_Occured>\n"+
                          "        <Class>" + escapeXml(err.Class) + "</Class>\n"+
                          "        <Version>" + escapeXml(err.Version) + "</Version>\n"+
                          "        <Method>" + escapeXml(err.Method) + "</Method>    \n"+
                          "    </error>\n";
        }
        xml = xml+"</root>" +
                "</request>";
        
        return xml;
    }
    
   
}
