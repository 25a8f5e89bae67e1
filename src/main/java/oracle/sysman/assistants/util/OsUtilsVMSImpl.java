package oracle.sysman.assistants.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

public class OsUtilsVMSImpl {

    private static final String FILE_SEPARATOR = "/";

    /**
     * Converts only when instr contains '/'; any other string is returned as is. When the spec
     * cannot be written in VMS syntax, the result is the error text from unix_to_vms_syntax_only,
     * not instr. A null instr throws NullPointerException.
     */
    public static String convertFromUNIXToVMS(String instr, boolean isdir) {
        String retstr = instr;
        if (instr.indexOf(FILE_SEPARATOR.charAt(0)) != -1) {

            retstr = unix_to_vms_syntax_only(instr, isdir);

        }
        return retstr;
    } // convertFromUNIXToVMS

    public static String convertFromVMSToUNIX(String instr) {

        String retstr = instr;
        int colonIdx = 0;
        int bracketIdx = 0;
        colonIdx = instr.indexOf(':');
        bracketIdx = instr.indexOf('[');

        // The string counts as VMS only when it has a ':' and a '[' that comes before the last
        // ']'. Strings that start like UNIX paths are never converted.
        if (colonIdx != -1 && bracketIdx != -1 && bracketIdx < instr.lastIndexOf(']') && !instr.startsWith(FILE_SEPARATOR) && !instr.startsWith("./") && !instr.startsWith("../")) {
            retstr = vms_to_unix_syntax_only(instr);
            // An empty native result falls back to the unchanged input.
            if (retstr.compareTo("") == 0)
                retstr = instr;
        }
        return retstr;

    } // convertFromVMSToUNIX

    /**
     * Converts only the text inside each pair of delimiters. For example, with delimiter '"' the input
     * cp "a/b.c" x  has only a/b.c converted. Delimiters pair from left to right; an unpaired last
     * delimiter and the text after it are copied unchanged.
     */
    public static String replaceUnixFileSyntaxWithVMS(String instr, boolean isdir, char delimiter) {

        int currIdx = 0;
        int openIdx = 0;
        int closeIdx = 0;
        String retstr = "";
        boolean done = false;
        while (!done) {

            int i = instr.indexOf(delimiter, currIdx);
            int j = 0;
            // search for the closing delimiter
            if (i != -1) {
                j = instr.indexOf(delimiter, i + 1);

            }
            // check if both delimiters were found
            if (i != -1 && j != -1) {
                openIdx = i; // opening delimiter
                closeIdx = j; // closing delimiter
            }else
                done = true;

            if (!done) {
                // add everything before this one
                String tmpstr = instr.substring(currIdx, openIdx);

                // convert this result
                String convstr = convertFromUNIXToVMS(instr.substring(openIdx + 1, closeIdx), isdir);

                retstr = retstr + tmpstr + delimiter + convstr + delimiter;
                // Resume after the closing delimiter so it cannot open the next pair.
                currIdx = closeIdx + 1;

            } // done
            else
                retstr = retstr + instr.substring(currIdx);

        }

        return retstr;
    } // replaceUnixFileSyntaxWithVMS

    /**
     * Replaces every non-overlapping occurrence of target in text with replacement, scanning from
     * left to right. For example, "a.....b" with ".." and "-" gives "a--.b". A null or empty text or
     * target returns text as is; a null replacement deletes the matches.
     */
    public static String replaceSubstring(String text, String target, String replacement) {
        String retstr = text;
        int startIdx = 0;
        boolean done = false;
        if (text == null || text.equals("") || target == null || target.equals("")) {
            return text;
        }

        if (replacement == null) {
            replacement = "";
        }

        retstr = "";

        while (!done) {

            int matchIdx = text.indexOf(target, startIdx);
            if (matchIdx == -1) {
                done = true;
                retstr = retstr + text.substring(startIdx, text.length());

            }else {
                retstr = retstr + text.substring(startIdx, matchIdx);
                // Skip past the match so replaced text is never searched again.
                startIdx = matchIdx + target.length();
                retstr = retstr + replacement;

            }

        }
        return retstr;
    } //replaceSubstring

    /**
     * Writes file_str plus a line separator to file_spec, then runs that file without waiting for
     * it to finish. Failures are only printed to standard output and are never thrown.
     */
    public static void CreateAndExecuteScript(String file_spec, String file_str) {

        try {

            File fs = new File(file_spec);
            FileOutputStream ps = new FileOutputStream(fs);
            PrintWriter pw = new PrintWriter(ps);
            pw.println(file_str);
            // The file is closed before exec so its content is flushed when the script starts.
            pw.close();
            ps.close();

            Runtime.getRuntime().exec(file_spec);

        }catch(IOException ioex) {
            System.out.println("ERROR trying to\tcreate or execute " + file_spec);
        }

    } //CreateAndExecuteScript

    /**
     * Returns the (OpenVMS) fileSpec unchanged as the only element of the array.
     * @param vmsFileSpec the fileSpec
     * @return String[] holding vmsFileSpec at index 0
     */
    public static String[] parseVMSFilespec(String vmsFileSpec) {
        String[] args = new String[1];
        args[0] = vmsFileSpec;
        return args;
    }

    /**** native methods implemented on the OpenVMS platform ****/
    private static native String vms_to_unix(String vms_filespec);
    private static native String unix_to_vms(String unix_filespec);
    private static native String vms_to_unix_syntax_only(String vms_filespec);
    public static native String getEnvironmentValue(String envvar);

    /**
     * Builds device, directory and file name parts and joins them. Any rejected character or shape
     * returns errmess instead of a spec. For example, directory "/dka0/a/b.c/" gives
     * "dka0:[a.b_c]", and file "/dev/dir/sub/f.dat" gives "dev:[dir.sub]f.dat".
     */
    private static String unix_to_vms_syntax_only(String unix_filespec, boolean isdir) {
        int slash_count = 0;
        int i_first = 0, i_last = 0;
        boolean error = false;
        String device_part = "", directory_part = "", filename_part = "";
        String s = unix_filespec;
        String errSuffix = "\" (isDirectory="+isdir+")\tis\tnot representable as an\tOpenVMS\tfile specification.";
        boolean dirIsAbsolute = false;
        // Both trace points copy trace_total, and all three start false, so nothing is printed.
        boolean trace_total = false, trace_a = trace_total, trace_b = trace_total;
        String errmess = "unix_to_vms_syntax_only():\tERROR, \"" + s + errSuffix;

        if (s == null || s.equals("")) return(errmess);
        if (s.indexOf('[')>=0 || s.indexOf(']')>=0)      return(errmess);
        if (s.indexOf(':')>=0)                           return(errmess);
        if (s.indexOf('"')>=0)                           return(errmess);
        if (s.indexOf('*')>=0)                           return(errmess);
        if (s.indexOf('\\')>=0)                          return(errmess);
        if (s.indexOf('<')>=0 || s.indexOf('>')>=0)      return(errmess);
        if (s.indexOf('?')>=0 || s.indexOf('|')>=0)      return(errmess);
        if (s.indexOf("::")>=0)                          return(errmess);

        // a file spec must not end in a directory
        if (!isdir) {
            if (s.endsWith("..") || s.endsWith("../")) { //error
                return (errmess);
            } //error
            if (s.endsWith("/")) { //error
                return (errmess);
            } //error
        } //if (!isdir)

        // drop the trailing slash of a directory spec
        if (isdir) if (s.endsWith("/")) s = s.substring(0,s.length()-1);

        for (int i=0;i<s.length();++i) if (FILE_SEPARATOR.charAt(0)== s.charAt(i)) slash_count++;

        if (s.startsWith(FILE_SEPARATOR)) {
            dirIsAbsolute = true;
            --slash_count; // the leading slash is not counted as a separator
            s = s.substring(1);
        } //s.startsWith(FILE_SEPARATOR)

        //NOTE: i_first and i_last are indeces into s after the leading slash is removed, if present at all
        i_first = s.indexOf(FILE_SEPARATOR);
        i_last  = s.lastIndexOf(FILE_SEPARATOR);

        if (trace_a) {
            System.out.println("(1)");
            System.out.println("    s =\t\"" + s +"\"");
            System.out.println("    i_first=" + i_first + "; i_last=" + i_last + "; dirIsAbsolute=" + dirIsAbsolute + ".");
        } //trace_a

        //I. process the string differently, depending on "isdir" and the count of slashes in it:
        if (isdir) {
            //========================================================
            //Directory Spec Processing
            //========================================================

            filename_part = "";
            if (dirIsAbsolute) {
                if (slash_count>0) {
                    // first component is the device, the rest the directory
                    device_part = s.substring(0,i_first) + ":";
                    directory_part = "["+s.substring(i_first+1)+"]";
                } //slash_count>0
                else {
                    // a single component is taken as a logical name
                    String instl_env_name = s;
                    String instl_env_value = getEnvironmentValue(instl_env_name);
                    device_part = instl_env_name + ":";

                    if (instl_env_value.equals("") || instl_env_value.endsWith(":") || instl_env_value.endsWith(".]")) {
                        // undefined, a device, or a rooted directory: use the root directory
                        directory_part = "[000000]";
                    } //instl env name not found at host level
                    else if (instl_env_value.endsWith("]"))
                        directory_part = ""; // the logical name already holds the directory
                    else {
                        System.err.println("unix_to_vms_syntax_only(): ERROR, unexpected value for logical name\t\"" + instl_env_name + "\":\t\"" + instl_env_value + "\".");
                        error = true;
                    } //unexpected return value for logical name

                } //slash_count<=0

            } //dirIsAbsolute
            else {
                // relative directory spec
                device_part = "";
                // UNIX dot dot is written as VMS '-'
                if (s.startsWith("..")) {
                    // A leading ".." turns into '-', which is already relative, so no '~' marker
                    // is added: "../a" ends as "[-.a]".
                    directory_part = replaceSubstring("[" + s + "]", "..", "-");
                } else {
                    directory_part = replaceSubstring("[~" + s + "]", "..", "-");
                }
            }  //dirIsAbsolute

        } //isdir
        else {
            //========================================================
            //File Spec Processing ( trailing name is not a directory )
            //========================================================
            if (dirIsAbsolute) {
                if (slash_count>1) {
                    // e.g. /device/dir/file
                    device_part    = s.substring(0,i_first) + ":";
                    directory_part = "[" + s.substring(i_first+1,i_last) + "]";
                    filename_part = s.substring(i_last+1);
                } //slash_count>1

                else if (slash_count==1) {
                    // e.g. /logical_name/file
                    String instl_env_name = s.substring(0,i_first);
                    String instl_env_value = getEnvironmentValue(instl_env_name);
                    device_part = instl_env_name + ":";

                    if (instl_env_value.equals("") || instl_env_value.endsWith(":") || instl_env_value.endsWith(".]")) {
                        // undefined, a device, or a rooted directory: use the root directory
                        directory_part = "[000000]";
                    } //instl env name not found at host level
                    else if (instl_env_value.endsWith("]"))
                        directory_part = ""; // the logical name already holds the directory

                    else {
                        System.err.println("unix_to_vms_syntax_only(): ERROR, unexpected value for logical name \"" + s + "\": \"" + instl_env_value +  "\".");
                        error = true;
                    } //unexpected return value for logical name

                    filename_part = s.substring(i_first+1);

                } //slash_count==1
                else {
                    // e.g. /usr: not supported
                    error = true;
                } //slash_count==0
            } // dirIsAbsolute
            else {
                // relative file spec
                device_part="";

                if (slash_count>0) {
                    // Prepend '[~' or '[' and paste on trailing ']'
                    directory_part = (s.startsWith("..") ? "[" : "[~") + s.substring(0,i_last)+"]";
                    filename_part = s.substring(i_last+1);
                } //slash_count>0
                else {
                    directory_part="";
                    filename_part = s;
                } //slash_count<=0

            } // !dirIsAbsolute
        } //end files processing

        //------------------------------------------------------------------------
        //II. trace output and error handling:
        // -----------------------------------------------------------------------
        if (trace_b) {
            System.out.println("(2)");
            System.out.println("    error\t   = " + error);
            System.out.println("    device_part\t   = \"" + device_part + "\"");
            System.out.println("    directory_part = \"" + directory_part + "\"");
            System.out.println("    file_name_part = \"" + filename_part + "\"");
        } //trace_b

        // a parent directory cannot stand for the device or the file name
        if (!error && (device_part.equals("..:") || filename_part.equals(".."))) {
            error = true;
        }
        else if (!error) {
            // A doubled trailing slash can leave "[]". For example, directory "/a//" is cut to
            // "a/" and yields "[]", so the result is just "a:".
            if (directory_part.equals("[]"))
                directory_part = ""; // empty directory
            else if (!error) {

                // The order matters. ".." must become '-' before '.' turns into '_', or it would
                // end as "__". '~' must turn into '.' after that, so the relative dot survives.
                // '/' is handled last, so separators do not become '_'. For example, "[~a/b.c]"
                // becomes "[.a.b_c]".
                directory_part =
                    replaceSubstring(directory_part, "..", "-")
                    .replace('.', '_') // dots inside directory names are not allowed in VMS
                    .replace('~', '.') // '[~' marks a relative spec, written as '[.' in VMS
                    .replace('/', '.'); // directory separators
            } //!error

        }

        if (trace_b) {
            System.out.println("(3)");
            System.out.println("    error\t   = " + error);
            System.out.println("    device_part\t   = \"" + device_part + "\"");
            System.out.println("    directory_part = \"" + directory_part + "\"");
            System.out.println("    file_name_part = \"" + filename_part + "\"");
        } // trace_b

        if (error) {
            return(errmess);
        } //parse error
        else {
            // filename_part keeps its dots; only directory_part is rewritten.
            return( (device_part + directory_part + filename_part) );
        }

    } //end function unix_to_vms_syntax_only

} // OsUtilsVMSImpl
