/*
 * Stand-in for the SQL command-line program and the database server behind it: reads commands
 * line by line on standard input and runs the SQL on an embedded H2 database, one per ORACLE_SID,
 * kept in ORACLE_HOME/dbs. Started by the stand-in home's bin/sqlplus launcher.
 */
package sqlplus;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The line-mode SQL program: client commands, SQL statements, PL/SQL blocks and scripts.
 */
public class SqlPlus
{
	private static final Pattern PLSQL = Pattern.compile("(?is)\\s*(begin|declare|create\\s+"
		+ "(or\\s+replace\\s+)?(procedure|function|package|trigger|type|library))\\b");
	private static final Pattern BLOCK = Pattern.compile("(?is)\\s*begin\\s(.*)\\bend\\s*;?\\s*");
	private static final Pattern SET_PARAM = Pattern.compile("(?is)\\s*alter\\s+system\\s+set\\s+"
		+ "([^\\s=]+)\\s*=\\s*(.+?)\\s+scope\\s*=\\s*spfile\\s+sid\\s*=\\s*'((?:[^']|'')*)'\\s*");
	private static final Pattern RESET_PARAM = Pattern.compile("(?is)\\s*alter\\s+system\\s+reset"
		+ "\\s+(\\S+)\\s+scope\\s*=\\s*spfile\\s+sid\\s*=\\s*'((?:[^']|'')*)'\\s*");
	private static final Pattern AUTOEXTEND = Pattern.compile("(?is)\\s*alter\\s+database\\s+"
		+ "(datafile|tempfile)\\s+'((?:[^']|'')*)'\\s+autoextend\\s+(on(\\s+maxsize\\s+(\\S+))?|off)\\s*");
	private static final Pattern LITERAL = Pattern.compile("'((?:[^']|'')*)'");
	private static final Pattern ARG = Pattern.compile("&&?(\\d+)\\.?");
	private static final Pattern PFILE = Pattern.compile("(?i)pfile\\s*=\\s*([\"']?)(.+?)\\1(\\s|$)");
	private static final Map<Integer, String> ERRORS = Map.of(
		28000, "ORA-01017: invalid username/password; logon denied",
		42102, "ORA-00942: table or view does not exist",
		42104, "ORA-00942: table or view does not exist",
		42122, "ORA-00904: invalid identifier",
		42000, "ORA-00900: invalid SQL statement",
		42001, "ORA-00900: invalid SQL statement",
		42101, "ORA-00955: name is already used by an existing object",
		23505, "ORA-00001: unique constraint violated");

	private PrintStream m_spool;
	/** Standard output, copied to the spool file while one is open. */
	private final PrintStream m_out = new PrintStream(new FileOutputStream(FileDescriptor.out)
	{
		public void write(byte[] b, int off, int len) throws IOException
		{
			super.write(b, off, len);
			if (m_spool != null)
				m_spool.write(b, off, len);
		}
	}, true);
	private final Path m_home = Paths.get(System.getenv("ORACLE_HOME")).toAbsolutePath();
	private final Path m_db = m_home.resolve("dbs").resolve(System.getenv("ORACLE_SID"));
	private final Path m_down = Paths.get(m_db + ".down");
	private String m_user;
	private String m_password;
	private boolean m_sysdba;
	private boolean m_echo;
	private boolean m_heading = true;
	private boolean m_feedback = true;
	private boolean m_exitOnError;
	private int m_pagesize = 14;
	private String m_prompt = "SQL>";

	/** Runs the start script of an "@script args" argument, then the commands read on standard input until exit or end of input. */
	public static void main(String[] args) throws IOException
	{
		SqlPlus program = new SqlPlus();
		for (int i = 0; i < args.length; i++)
		{
			if (args[i].startsWith("@"))
			{
				program.script(String.join(" ", Arrays.copyOfRange(args, i, args.length)), null);
				break;
			}
		}
		program.run(new BufferedReader(new InputStreamReader(System.in)), null, new String[0]);
		program.exit(0);
	}

	/** Runs the lines of stdin (dir null) or of a script in dir with its arguments. */
	private void run(BufferedReader in, Path dir, String[] args) throws IOException
	{
		StringBuilder sql = new StringBuilder();
		String line;
		while ((line = in.readLine()) != null)
		{
			if (dir != null)
			{
				line = substitute(line, args);
				if (m_echo)
					m_out.println(line);
			}
			String t = line.trim();
			// A lone "/" with an empty buffer is skipped here, unlike the real program, which
			// reruns the last statement in its buffer.
			if (sql.length() == 0 && (t.isEmpty() || t.equals("/") || t.startsWith("--")
				|| command(t.replaceFirst(";$", ""), dir)))
				continue;
			if (t.equals("/"))
			{
				execute(sql.toString());
				sql.setLength(0);
				continue;
			}
			sql.append(sql.length() == 0 ? "" : "\n").append(line);
			if (t.endsWith(";") && !PLSQL.matcher(sql).lookingAt())
			{
				execute(sql.substring(0, sql.lastIndexOf(";")));
				sql.setLength(0);
			}
		}
	}

	/**
	 * A reference past the given arguments becomes empty here, unlike the real program, which
	 * prompts for the value; no old and new lines are printed either.
	 */
	private String substitute(String line, String[] args)
	{
		Matcher m = ARG.matcher(line);
		StringBuffer b = new StringBuffer();
		while (m.find())
		{
			int n = Integer.parseInt(m.group(1));
			m.appendReplacement(b, Matcher.quoteReplacement(n <= args.length ? args[n - 1] : ""));
		}
		return m.appendTail(b).toString();
	}

	/** Carries out a client command; false if the line starts a SQL statement. */
	private boolean command(String c, Path dir) throws IOException
	{
		if (c.startsWith("@"))
		{
			script(c, dir);
			return true;
		}
		String[] w = c.split("\\s+", 2);
		String rest = w.length > 1 ? w[1].trim() : "";
		switch (w[0].toLowerCase())
		{
		case "set":
			set(rest);
			break;
		case "show":
			// Only sqlprompt can be shown; every other SHOW option gets the unknown-option
			// message, though the real program knows many more.
			m_out.println(rest.equalsIgnoreCase("sqlprompt") ? "sqlprompt \"" + m_prompt + "\""
				: "SP2-0158: unknown SHOW option \"" + rest + "\"");
			break;
		case "conn":
		case "connect":
			connect(rest);
			break;
		case "prompt":
			m_out.println(rest);
			break;
		case "startup":
			startup(rest);
			break;
		case "shutdown":
			shutdown(rest.toLowerCase());
			break;
		case "exit":
		case "quit":
			// Any exit status written after exit or quit is ignored here, while the real program
			// returns it.
			exit(0);
			break;
		case "whenever":
			if (rest.toLowerCase().startsWith("sqlerror"))
				m_exitOnError = rest.toLowerCase().contains("exit");
			break;
		case "spool":
			if (m_spool != null)
				m_spool.close();
			m_spool = rest.equalsIgnoreCase("off") ? null
				: new PrintStream(new FileOutputStream(rest.contains(".") ? rest : rest + ".lst"), true);
			break;
		case "rem":
		case "remark":
			break;
		default:
			return false;
		}
		return true;
	}

	private void set(String rest)
	{
		String[] w = rest.split("\\s+", 2);
		String name = w[0].toLowerCase();
		String value = w.length > 1 ? w[1].trim() : "";
		boolean on = value.equalsIgnoreCase("on");
		// Other SET options are ignored silently, and any feedback value but off or 0 turns
		// feedback on, unlike the real program, which reports unknown options and reads a number
		// as a row threshold.
		if (name.equals("echo"))
			m_echo = on;
		else if (name.startsWith("head"))
			m_heading = on;
		else if (name.startsWith("feed"))
			m_feedback = !value.equalsIgnoreCase("off") && !value.equals("0");
		else if (name.startsWith("pages") && value.matches("\\d+"))
			m_pagesize = Integer.parseInt(value);
		else if (name.startsWith("sqlp"))
			m_prompt = value.replaceAll("^['\"]|['\"]$", "");
	}

	private void script(String c, Path dir) throws IOException
	{
		boolean nested = c.startsWith("@@");
		String[] w = c.substring(nested ? 2 : 1).trim().split("\\s+");
		String name = w[0];
		if (!Paths.get(name).getFileName().toString().contains("."))
			name += ".sql";
		Path file = nested && dir != null ? dir.resolve(name) : Paths.get(name);
		if (!Files.isReadable(file))
		{
			m_out.println("SP2-0310: unable to open file \"" + name + "\"");
			return;
		}
		try (BufferedReader in = Files.newBufferedReader(file))
		{
			run(in, file.toAbsolutePath().getParent(), Arrays.copyOfRange(w, 1, w.length));
		}
	}

	/** connect user/password [as role]: checks the password against the database's users. */
	private void connect(String rest) throws IOException
	{
		String[] r = rest.split("(?i)\\s+as\\s+", 2);
		String[] up = r[0].split("/", 2);
		m_user = null;
		try (Connection c = open(up[0].trim(), up.length > 1 ? up[1].trim() : ""))
		{
			m_sysdba = r.length > 1;
			if (Files.exists(m_down) && !m_sysdba)
			{
				error("ORA-01034: instance not available");
				return;
			}
			m_user = up[0].trim();
			m_password = up.length > 1 ? up[1].trim() : "";
			m_out.println(Files.exists(m_down) ? "Connected to an idle instance." : "Connected.");
		}
		catch (SQLException e)
		{
			error(e);
		}
	}

	/** Opens the SID's database as the user, creating it with the home's dictionary script. */
	private Connection open(String user, String password) throws SQLException, IOException
	{
		String url = "jdbc:h2:" + m_db + ";MODE=Oracle;NON_KEYWORDS=VALUE;FILE_LOCK=FS";
		if (!Files.exists(Paths.get(m_db + ".mv.db")))
		{
			Files.createDirectories(m_db.getParent());
			// Only an administrator may set the trace level; the setting stays with the database.
			try (Connection c = DriverManager.getConnection(url + ";TRACE_LEVEL_FILE=0", "SYS", "");
				PreparedStatement p = c.prepareStatement("RUNSCRIPT FROM ?"))
			{
				p.setString(1, m_home.resolve("rdbms/admin/dictionary.sql").toString());
				p.execute();
			}
		}
		for (int i = 0;; i++)
		{
			try
			{
				return DriverManager.getConnection(url + ";IFEXISTS=TRUE", user, password);
			}
			catch (SQLException e)
			{
				// Passwords match in any case, as the server's do: "identified by tiger" keeps TIGER.
				if (e.getErrorCode() == 28000 && !password.equals(password.toUpperCase()))
				{
					password = password.toUpperCase();
					continue;
				}
				if (e.getErrorCode() != 90020 || i == 400)
					throw e;
			}
			try
			{
				Thread.sleep(50);
			}
			catch (InterruptedException e)
			{
				throw new IOException(e);
			}
		}
	}

	/** Runs a SQL statement or PL/SQL block and prints its rows. */
	private void execute(String sql) throws IOException
	{
		if (m_user == null)
		{
			m_out.println("SP2-0640: Not connected");
			return;
		}
		if (Files.exists(m_down))
		{
			error("ORA-01034: instance not available");
			return;
		}
		Matcher m;
		try (Connection c = open(m_user, m_password))
		{
			if ((m = SET_PARAM.matcher(sql)).matches())
			{
				Matcher v = LITERAL.matcher(m.group(2).trim());
				String sid = m.group(3).replace("''", "'");
				String value = v.matches() ? v.group(1).replace("''", "'") : m.group(2).trim();
				update(c, "delete from v$spparameter where name = ? and sid = ?", m.group(1).toLowerCase(), sid);
				update(c, "insert into v$spparameter (sid, name, value, isspecified) values (?, ?, ?, 'TRUE')",
					sid, m.group(1).toLowerCase(), value);
			}
			else if ((m = RESET_PARAM.matcher(sql)).matches())
			{
				if (update(c, "delete from v$spparameter where name = ? and sid = ?",
					m.group(1).toLowerCase(), m.group(2).replace("''", "'")) == 0)
				{
					error("ORA-32010: cannot find entry to delete in SPFILE");
					return;
				}
			}
			else if ((m = AUTOEXTEND.matcher(sql)).matches())
			{
				String name = m.group(2).replace("''", "'");
				if (update(c, "update v$" + m.group(1).toLowerCase() + " set autoextensible = ?, maxsize = ?"
					+ " where name = ?", m.group(4) == null ? "NO" : "YES", m.group(5), name) == 0)
				{
					error("ORA-01516: nonexistent log file, data file, or temporary file \"" + name + "\"");
					return;
				}
			}
			else if ((m = BLOCK.matcher(sql)).matches())
			{
				for (String stmt : m.group(1).split(";(?=(?:[^']*'[^']*')*[^']*$)"))
				{
					if (!stmt.trim().isEmpty() && !stmt.trim().equalsIgnoreCase("null"))
						update(c, stmt);
				}
			}
			else
			{
				print(c, sql.replaceAll("(?i)\\bselect\\s+unique\\b", "select distinct"));
				return;
			}
			if (m_feedback)
				m_out.println("Statement processed.");
		}
		catch (SQLException e)
		{
			error(e);
		}
	}

	private int update(Connection c, String sql, String... values) throws SQLException
	{
		try (PreparedStatement p = c.prepareStatement(sql))
		{
			for (int i = 0; i < values.length; i++)
				p.setString(i + 1, values[i]);
			return p.executeUpdate();
		}
	}

	/** Runs a statement; rows print one a line, columns separated by a blank. */
	private void print(Connection c, String sql) throws SQLException
	{
		try (Statement s = c.createStatement())
		{
			if (!s.execute(sql))
			{
				if (m_feedback)
					m_out.println("Statement processed.");
				return;
			}
			ResultSet rs = s.getResultSet();
			int columns = rs.getMetaData().getColumnCount();
			int rows = 0;
			StringBuilder line = new StringBuilder();
			// Headings print once and columns are joined by one blank, unlike the real program,
			// which pads columns and repeats headings each page.
			for (int i = 1; m_heading && m_pagesize > 0 && i <= columns; i++)
				line.append(i > 1 ? " " : "").append(rs.getMetaData().getColumnLabel(i));
			if (line.length() > 0)
				m_out.println(line + "\n" + line.toString().replaceAll("\\S", "-"));
			for (; rs.next(); rows++)
			{
				line.setLength(0);
				for (int i = 1; i <= columns; i++)
					line.append(i > 1 ? " " : "").append(rs.getString(i) == null ? "" : rs.getString(i));
				m_out.println(line);
			}
			if (m_feedback)
				m_out.println(rows == 0 ? "no rows selected" : rows + (rows == 1 ? " row" : " rows") + " selected.");
		}
	}

	/** startup [pfile=file]: opens the instance; the pfile's parameters go to v$parameter. */
	private void startup(String rest) throws IOException
	{
		if (!privileged())
			return;
		if (!Files.exists(m_down))
		{
			error("ORA-01081: cannot start an already-running instance - shut it down first");
			return;
		}
		// Without a pfile no parameters are loaded here, unlike the server, which reads its
		// parameter file.
		Matcher m = PFILE.matcher(rest);
		if (m.find())
		{
			Path pfile = Paths.get(m.group(2));
			if (!Files.isReadable(pfile))
			{
				m_out.println("LRM-00109: could not open parameter file '" + pfile + "'");
				error("ORA-01078: failure in processing system parameters");
				return;
			}
			try (Connection c = open(m_user, m_password))
			{
				for (String l : Files.readAllLines(pfile))
				{
					String[] p = l.replaceFirst("#.*", "").split("=", 2);
					if (p.length < 2)
						continue;
					String name = p[0].trim().toLowerCase();
					String value = p[1].replaceAll("[()\"']", "").trim();
					if (update(c, "update v$parameter set value = ?, isdefault = 'FALSE' where name = ?", value, name) == 0)
						update(c, "insert into v$parameter (name, value, isdefault) values (?, ?, 'FALSE')", name, value);
				}
			}
			catch (SQLException e)
			{
				error(e);
				return;
			}
		}
		Files.delete(m_down);
		m_out.println("Instance started.\nDatabase mounted.\nDatabase opened.");
	}

	/** shutdown [normal|immediate|transactional|abort]: closes the instance. */
	private void shutdown(String mode) throws IOException
	{
		if (!mode.matches("|normal|immediate|transactional|abort"))
			m_out.println("SP2-0717: illegal SHUTDOWN option");
		else if (!privileged())
			return;
		else if (Files.exists(m_down))
			error("ORA-01034: instance not available");
		else
		{
			Files.createFile(m_down);
			m_out.println((mode.equals("abort") ? "" : "Database closed.\nDatabase dismounted.\n")
				+ "Instance shut down.");
		}
	}

	private boolean privileged()
	{
		if (m_user == null)
			m_out.println("SP2-0640: Not connected");
		else if (!m_sysdba)
			error("ORA-01031: insufficient privileges");
		return m_user != null && m_sysdba;
	}

	private void error(SQLException e)
	{
		String text = ERRORS.get(e.getErrorCode());
		error(text != null ? text : "ORA-00600: internal error code, arguments: [" + e.getErrorCode()
			+ "], [" + e.getMessage().split("\n|; SQL statement:")[0] + "]");
	}

	/** Prints an error line; ends the program under "whenever sqlerror exit". */
	private void error(String line)
	{
		m_out.println(line);
		if (m_exitOnError)
			exit(1);
	}

	private void exit(int status)
	{
		m_out.flush();
		System.exit(status);
	}
}
