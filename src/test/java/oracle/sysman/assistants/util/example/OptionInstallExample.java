/*
 * Installs two database options, the CWMLITE and XDB_PROTOCOLS steps, by acting both as the
 * StepContext that runs them and as the StepProgressor that reports on them. main deletes the
 * SID's .mv.db file under home/dbs and builds the context. That sets the SYS password and
 * tablespaces and creates one step SQL interface, which the steps and detect share. It prints each
 * option's detect answer, calls runMode, and prints the answers again only on success. It then
 * closes the interface and exits with 0 or 1.
 */
package oracle.sysman.assistants.util.example;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import oracle.sysman.assistants.util.DatabaseValidator;
import oracle.sysman.assistants.util.MessageHandler;
import oracle.sysman.assistants.util.step.Step;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepFactory;
import oracle.sysman.assistants.util.step.StepID;
import oracle.sysman.assistants.util.step.StepProgressor;
import oracle.sysman.assistants.util.step.StepSQLInterface;
import oracle.sysman.assistants.util.step.dboption.DBOptionStep;

/**
 * The README's example of a library caller: the smallest StepContext, which installs the OLAP and
 * XML database options on the stand-in home and prints what their detect queries answer before
 * and after. Arguments: [home [sid]], by default stubs/home and the SID "example", whose database
 * is made afresh.
 */
public class OptionInstallExample extends StepContext implements StepProgressor
{
	private final StepSQLInterface m_sql;
	/**
	 * Order fixed here is the run order; detect casts every entry to DBOptionStep, so only option
	 * steps may be listed.
	 */
	private final Step[] m_steps = { StepFactory.getStep(StepID.CWMLITE), StepFactory.getStep(StepID.XDB_PROTOCOLS) };
	private final String m_logs;
	private String[] m_names;
	/**
	 * m_next walks m_names one call of progressToNextStep at a time; m_total and m_done only feed
	 * the closing progress line.
	 */
	private int m_next, m_total, m_done;

	private OptionInstallExample(String home, String sid) throws IOException
	{
		super(home);
		// With SID "example" this is "<java.io.tmpdir>/example-logs".
		m_logs = new File(System.getProperty("java.io.tmpdir"), sid + "-logs").getPath();
		getCommonAttributes().setPassword("SYS", "oracle");
		getStorageAtributes().setOptionTablespaceName(StepID.CWMLITE, "CWMLITE");
		getStorageAtributes().setOptionTablespaceName(StepID.XDB_PROTOCOLS, "XDB");
		getStorageAtributes().setATempTablespace("TEMP");
		m_sql = createStepSQLInterface(sid, false);
	}

	/** Installs the two options and prints the answers of their detect queries. */
	public static void main(String[] args) throws Exception
	{
		String home = new File(args.length > 0 ? args[0] : "stubs/home").getAbsolutePath();
		String sid = args.length > 1 ? args[1] : "example";
		// For the default arguments this removes stubs/home/dbs/example.mv.db; no error when it
		// does not exist.
		Files.deleteIfExists(Paths.get(home, "dbs", sid + ".mv.db"));
		OptionInstallExample example = new OptionInstallExample(home, sid);
		example.detect("before");
		// The context passes itself as progressor, so the callbacks below print the step names and
		// units.
		boolean ok = example.runMode(example, true);
		if (ok)
			example.detect("after");
		// Closed before System.exit, which ends the JVM without further cleanup here.
		example.m_sql.done();
		System.out.println((ok ? "Done" : "Failed") + "; step logs in " + example.m_logs);
		System.exit(ok ? 0 : 1);
	}

	/**
	 * Connects as SYS with SYSDBA on each call, then prints only the first row of each answer, so
	 * every detect query must return at least one row.
	 */
	private void detect(String when) throws Exception
	{
		m_sql.connect("SYS", "oracle", "SYSDBA");
		for (Step step : m_steps)
		{
			String query = ((DBOptionStep) step).generateDetectOption();
			System.out.println(when + ": " + step.getName() + ": " + query + " -> " + m_sql.executeQuery(query)[0]);
		}
	}

	public Step[] getSteps()
	{
		return m_steps;
	}

	public StepSQLInterface getStepSQLInterface()
	{
		return m_sql;
	}

	/**
	 * Empty, so the interface made in the constructor stays for the whole run.
	 */
	public void resetStepSQLInterface()
	{
	}

	public String getLoggingFolder()
	{
		return m_logs;
	}

	public MessageHandler getMessageHandler()
	{
		return System.err::println;
	}

	public String getScriptName()
	{
		return null;
	}

	public DatabaseValidator getDatabaseValidator()
	{
		return null;
	}

	public void setSteps(String[] names)
	{
		m_names = names;
	}

	/**
	 * setSteps must come first; calls beyond the number of names print nothing.
	 */
	public void progressToNextStep(boolean previousSkipped)
	{
		if (m_next < m_names.length)
			System.out.println(m_names[m_next++] + "...");
	}

	public void setTotal(int total)
	{
		m_total = total;
	}

	public void incrementProgress(int units)
	{
		m_done += units;
	}

	public void endProgressor()
	{
		// For example, setTotal(20) and then two incrementProgress(5) calls print "Progress: 10 of
		// 20 units".
		System.out.println("Progress: " + m_done + " of " + m_total + " units");
	}

	public void startProgressor()
	{
	}

	public void setProgressDone(boolean done)
	{
	}
}
