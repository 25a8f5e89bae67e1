package oracle.sysman.assistants.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;
import java.util.Vector;

import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.oii.oiic.OiicStandardInventorySession;
import oracle.sysman.oii.oiii.OiiiOracleHomeInfo;

/**
 * <p>
 * <b> Encapsulation of various commands in an Oracle Home.<p>
 *
 */
public class OracleHome
{


    /**
     * Used verbatim as the prefix of every path built here. It is not checked or normalized, so a
     * trailing separator yields a doubled one.
     */
    private String m_oracleHome;
    /**
     * Shared by the file check, which appends ".DLL", and by System.loadLibrary, which adds the
     * platform suffix itself.
     */
    private final static String SHARED_LIBRARY_NAME = "ORARAC10";

    /**
     * Contructor.
     *
     * @param oracleHome  an oracle home
     */
    public OracleHome(String oracleHome)
    {
        m_oracleHome = oracleHome;
    }

    /**
     * Only Windows can report true. The DLL must exist under the home's bin directory and must
     * also load. System.loadLibrary searches the library path, not that file, so the two checks
     * can disagree. A load failure is traced and gives false.
     */
    public boolean isRacEnabled()
    {
        String extension = ".DLL";
        String lib = null;
        boolean bRacOn = false;

        if (OsUtilsBase.isWindows())
        {
            lib = m_oracleHome + File.separator + "bin" + File.separator + SHARED_LIBRARY_NAME ;
            File f = new File(lib + extension);

            if (f.exists())
            {
                try
                {
                    System.loadLibrary(SHARED_LIBRARY_NAME);
                    bRacOn = true;
                }
                catch(UnsatisfiedLinkError e)
                {
                    Trace.out(e);
                    bRacOn = false;
                }
            }
        }
        Trace.out("bRacOn = " + bRacOn);
        return bRacOn;
    }

    /**
     * Flag to determine if a cluster is installed.
     * A cluster is considered installed if the inventory lists
     * at least one node for this Oracle home.
     */
    public boolean isClusterInstalled()
    {
        boolean bClusterInstalled = false;

        // getNodeNames returns an array on every path, never null, so the length test is safe.
        bClusterInstalled = getNodeNames().length > 0;
        Trace.out("bClusterInstalled=" + bClusterInstalled);
        return bClusterInstalled;
    }

    /**
     * @return  the names of all the nodes in the cluster database.
     *          if there is on cluster database, an empty list is returned.
     */
    public String[] getNodeNames()
    {
        Trace.out("inside getNodeNames");
        String[] nodeNames = null;
        try
        {
            // This sets a JVM-wide property before the session opens. It stays in effect for the
            // rest of the process, including for other OracleHome instances.
            System.setProperty("oracle.installer.oui_loc", m_oracleHome + File.separator + "oui");

            // open an inventory session.
            OiicStandardInventorySession session =
                new OiicStandardInventorySession("DBCA", "10.1.0.1.0");
            session.initSession(0);


            OiiiOracleHomeInfo homeInfo =
                (session.getInstallAreaControl()
                    .getInstallInventory()
                     .getHomeWithLocation(m_oracleHome));


            if (homeInfo != null) // do we have info about this home?
            {
                // Node list elements are cast to String. Any other element type throws and ends in
                // the empty-array fallback below.
                nodeNames = new String[homeInfo.getNodeList().size()];
                for (int i=0; i < homeInfo.getNodeList().size(); i++)
                {
                    nodeNames[i] = (String) homeInfo.getNodeList().elementAt(i);
                }
            }
            else
            {
                nodeNames = new String[0];
            }

            session.endSession();
        }
        catch (Exception e)
        {
            Trace.out(e);
            // Any failure, including during session setup, yields no nodes. Callers cannot tell a
            // failed lookup from a home without nodes.
            nodeNames = new String[0];
        }
        return nodeNames;
    }


    /**
     * Gets Oracle exe
     */
    public String getOracle()
    {
        // Any platform not reported as Unix gets the Windows name with ".exe".
        if (OsUtilsBase.isUnix())
        {
            return(m_oracleHome + File.separator + "bin" + File.separator + "oracle");
        }
        else
        {   // windows
            return(m_oracleHome + File.separator + "bin" + File.separator + "oracle.exe");
        }

    }
    /**
     * Gets sqlplus exe
     */
    public String getSqlplus()
    {
       // No extension is added on any platform.
       return(m_oracleHome + File.separator + "bin" + File.separator + "sqlplus");
    }

    /**
     * Gets Server manager exe
     */
    public String getSvrMgr()
    {
        if (OsUtilsBase.isWindows())
        {
            String binpath = m_oracleHome + File.separator+"bin" +
                             File.separator;
            // getFileNames upper-cases names, so the checks below compare against upper-case
            // constants while the returned path uses lower case.
            String[] files = getSvrMgrExeName(m_oracleHome);
            Vector v = new Vector();
            for (int i = 0; i < files.length; i++)
            {
                v.addElement(files[i]);
            }


            // there may be more than one svrmgr exe; the first known
            // name found in this order is used.
            if (v.contains("SVRMGRL.EXE"))
            {
                return( binpath + "svrmgrl.exe");
            }
            else if (v.contains("SVRMGR30.EXE"))
            {
                    return( binpath + "svrmgr30.exe");
            }
            else if (v.contains("SVRMGR23.EXE"))
            {
                return( binpath + "svrmgr23.exe");
            }
        }
        else
        {
            // The empty suffix matches any name. Any file starting with "svrmgrl", for example
            // "svrmgrl.bak", makes this return the plain svrmgrl path.
            String[] files = getFileNames( m_oracleHome + File.separator + "bin" , "svrmgrl",  "");
            if (files.length > 0)
            {
                return(m_oracleHome + File.separator + "bin" + File.separator + "svrmgrl");
            }
        }

        // Reached when no known name is found, on either platform.
        return null;
    }

    /**
     * Gets Oradim exe
     */
    public String getOradim()
    {
        // Only Windows can yield an oradim path; every other platform gets null.
        if (OsUtilsBase.isWindows())
        {
            String binpath = m_oracleHome + File.separator+"bin" +
                             File.separator;
            String[] files = getOradimName();
            Vector v = new Vector();
            for (int i = 0; i < files.length; i++)
            {
                v.addElement(files[i]);
            }

            // there may be more than one oradim; the first known
            // name found in this order is used.
            if (v.contains("ORADIM.EXE"))
            {
                return( binpath + "oradim.exe");
            }
            else if (v.contains("ORADIM80.EXE"))
            {
                    return( binpath + "oradim80.exe");
            }
            else if (v.contains("ORADIM73.EXE"))
            {
                return( binpath + "oradim73.exe");
            }
            else
            {
                return(null);
            }
        }
        else
        {
            return null;
        }
    }

    private String[] getSvrMgrExeName(String home)
    {
        String dir = m_oracleHome + File.separator + "bin";
        return getFileNames(dir, "svrmgr", ".exe");
    }

    private String[] getOradimName()
    {
        String dir = m_oracleHome + File.separator + "bin";
        return getFileNames(dir, "oradim", ".exe");
    }

    private String[] getOCopyName()
    {
        String dir = m_oracleHome + File.separator + "bin";
        return getFileNames(dir, "ocopy", ".exe");
    }

    private String[] getLsnrctlExeName(String home)
    {
        String dir = m_oracleHome + File.separator + "bin";
        return getFileNames(dir, "lsnrctl", ".exe");
    }

    /**
     * Gets ListenerControl exe
     */
    public String getListenerControl()
    {
        // On Windows only lsnrctl.exe and lsnrctl80.exe are recognized. Elsewhere any name
        // starting with "lsnrctl" counts.
        if (OsUtilsBase.isWindows())
        {
            String binpath = m_oracleHome + File.separator+"bin" + File.separator;
            String[] files = getLsnrctlExeName(m_oracleHome);
            Vector v = new Vector();
            for (int i = 0; i < files.length; i++)
            {
                v.addElement(files[i]);
            }

            // there may be more than one lsnrctl; the first known
            // name found in this order is used.
            if (v.contains("LSNRCTL.EXE"))
            {
                return(binpath + "lsnrctl.exe");
            }
            else if (v.contains("LSNRCTL80.EXE"))
            {
                    return(binpath + "lsnrctl80.exe");
            }
        }
        else
        {
            String[] files = getFileNames( m_oracleHome + File.separator + "bin", "lsnrctl" , "");
            if (files.length > 0)
            {
                return(m_oracleHome + File.separator + "bin" + File.separator + "lsnrctl");
            }
        }
        return null;
    }

    public String getGsdCmd()
    {

        // Pre-10i releases use gsdctl start; later releases use crs_start.
        if (Version.isPre10i( new Version()))
        {
            return (m_oracleHome + File.separator +
                    "bin" + File.separator +  "gsdctl start");
        }
        else
        {
            // The variable is left unexpanded, in the shell's own syntax. "<gsd_resource_name>" is
            // a literal placeholder the caller must replace before running the command.
            String homeEnvVar;
            if (OsUtilsBase.isUnix())
            {
                homeEnvVar = "$ORA_CRS_HOME";
            }
            else
            {
                homeEnvVar = "%ORA_CRS_HOME%";
            }
            return (homeEnvVar + File.separator + "bin" +
                    File.separator + "crs_start <gsd_resource_name>");
        }
    }

    /**
     * Gets Vipca command
     */
    public String getVipcaCmd()
    {
        String vipcaCmd = "";

        vipcaCmd =  m_oracleHome
                    + File.separator
                    + "bin"
                    + File.separator
                    + "vipca";
        // The .bat suffix applies on Windows only; elsewhere the name has no extension.
        if (OsUtilsBase.isWindows())
        {
            vipcaCmd = vipcaCmd + ".bat";
        }

        return(vipcaCmd);
    }

    /**
     * Gets SRVCTL command
     */
    public String getSRVCTLCmd()
    {
        String srvctlCmd = "";

        srvctlCmd =    m_oracleHome
                    + File.separator
                    + "bin"
                    + File.separator
                    + "srvctl";
        if (OsUtilsBase.isWindows())
        {
            srvctlCmd = srvctlCmd + ".bat";
        }

        return(srvctlCmd);
    }
    
    /**
     * Gets rawutl command
     */
    public String getRawUtlCmd()
    {
    	String rawUtlCmd = "";
    	
    	rawUtlCmd = m_oracleHome
    				+ File.separator
    				+ "bin"
    				+ File.separator
    				+"rawutl";
    	
    	// The .exe suffix applies on Windows only; elsewhere the name has no extension.
    	if (OsUtilsBase.isWindows())
    	{
    		rawUtlCmd = rawUtlCmd + ".exe";
    	}
    	
    	return rawUtlCmd;
    }

    /**
     * Gets OCopy exe
     */
    public String getOCopyCmd()
    {
        // Non-Windows platforms always get null.
        if (OsUtilsBase.isWindows())
        {
            String binpath = m_oracleHome + File.separator+"bin" + File.separator;
            String[] files = getOCopyName();
            Vector v = new Vector();
            for (int i = 0; i < files.length; i++)
            {
                v.addElement(files[i]);
            }

            // there may be more than one ocopy; the first known
            // name found in this order is used.
            if (v.contains("OCOPY.EXE"))
            {
                return(binpath + "ocopy.exe");
            }
            else if (v.contains("OCOPY80.EXE"))
            {
                    return(binpath + "ocopy80.exe");
            }
            else if (v.contains("OCOPY73.EXE"))
            {
                return(binpath + "ocopy73.exe");
            }
        }
        else
        {
            return null;
        }
        return null;

    }


    /**
     * Gets home
     */
    public String getHome()
    {
        return(m_oracleHome);
    }

    private String[] getOrapwdName()
    {
        String dir = m_oracleHome + File.separator + "bin";
        return getFileNames(dir, "orapwd", ".exe");
    }

   /**
     * Gets the filenames of all files in a given directory that
     * matches the <tt>startsWith</tt> and <tt>endsWith</tt> specified
     * @param directory the directory to list
     * @param startsWith the starting string for listing
     * @param endsWith the ending string for listing
     @return the list of matching filenames, in upper case
     */
    private String[]  getFileNames(String directory, String startsWith,
                                   String endsWith)
    {
        String[] files = null;
        FileFilter filter =
            new FileFilter(startsWith, endsWith );

        // File.list returns null when the directory is missing or cannot be read. That becomes an
        // empty array, so callers can always use length.
        files = new File( directory ).list( filter );
        if (files != null )
        {
            for (int i = 0; i < files.length ; i++)
            {
                // Upper-casing uses the root locale, and callers compare the results with
                // upper-case names.
                files[i] = files[i].toUpperCase(Locale.ROOT);
            }
        }
        else
        {
            files = new String[0];
        }

        return files;
    }

    /**
     * Gets Orapwd exe
     */
    public String getOrapwd()
    {
        if (OsUtilsBase.isWindows())
        {
            String binpath = m_oracleHome + File.separator+"bin" + File.separator;
            String[] files = getOrapwdName();
            Vector v = new Vector();
            for (int i = 0; i < files.length; i++)
            {
                v.addElement(files[i]);
            }

            // there may be more than one orapwd; the first known
            // name found in this order is used.
            if (v.contains("ORAPWD.EXE"))
            {
                return(binpath + "orapwd.exe");
            }
            else if (v.contains("ORAPWD80.EXE"))
            {
                    return(binpath + "orapwd80.exe");
            }
            else if (v.contains("ORAPWD73.EXE"))
            {
                return(binpath + "orapwd73.exe");
            }
        }
        else
        {
            // Any file starting with "orapwd" counts, but the returned path is always the plain
            // orapwd name.
            String[] files = getFileNames( m_oracleHome + File.separator + "bin", "orapwd" , "");
            if (files.length > 0)
            {
                return(m_oracleHome + File.separator + "bin" + File.separator + "orapwd");
            }
        }

        return null;
    }

    /**
     * To string method
     */
    public String toString()
    {
        return(m_oracleHome);
    }


    /**
     * Class for filtering filenames based on their name.
     */
    class FileFilter implements FilenameFilter
    {
        private String m_startsWith;
        private String m_endsWith;

        /**
         * Constructor.
         *
         * @param startsWith the starting string for waht the filteris allow
         * @param endsWith the ending string for waht the filteris allow
         */
        public FileFilter(String startsWith, String endsWith)
        {
            m_startsWith = startsWith;
            m_endsWith = endsWith;
        }

        /**
         * FilenameFilter implementation.
         *
         * @param dir the directory
         * @param name the file name
         * @return true if the lower-cased name matches both the start and the end string
         */
        public boolean accept(File dir, String name)
        {
            // Only the file name is lower-cased, so the prefix and suffix passed in must already
            // be lower case to match. An empty suffix matches every name.
            if (
                (name.toLowerCase(Locale.ROOT).startsWith(m_startsWith) )
                && (name.toLowerCase(Locale.ROOT).endsWith(m_endsWith))
               )
            {
                return true;
            }
            return false;
        }

    }

    // Returns true if EMAgent (emd) is installed in the corresponding ORACLE_HOME, otherwise returns false.
    public boolean isEMAgentInstalled()
    {	
    	// The presence of targets.xml alone is taken as an installed agent; the file is not read.
    	return (new File(m_oracleHome + File.separator
    							      + "sysman"      + File.separator  
    							      + "emd"         + File.separator  
    							      + "targets.xml").exists());
    }

    public static void main(String [] args)
    {

        // Expects the home path as the first argument; without it this throws
        // ArrayIndexOutOfBoundsException.
        OracleHome home = new OracleHome(args[0]);
        System.out.println("home =" + home.getHome());
        System.out.println("home.getOrapwd()=" + home.getOrapwd());
        System.out.println("home.getOradim()=" + home.getOradim());
        System.out.println("home.getSvrMgr()=" + home.getSvrMgr());
        System.out.println("home.ocopy()=" + home.getOCopyCmd());
        System.out.println("home.getListenerControl()=" + home.getListenerControl());

        // isClusterInstalled already calls getNodeNames, so the inventory is opened twice here.
        System.out.println("isClusterInstalled=" + home.isClusterInstalled());
        String [] nodes = home.getNodeNames();
        for (int i = 0; i < nodes.length; i++)
        {
            System.out.println("nodes["+i+"] = " +nodes[i]);
        }


    }
}
