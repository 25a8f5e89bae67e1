/*
 * Minimal StepContext for tests that keeps what a run reports in public fields: each message in
 * messages, each step run and undo in log, and each resetStepSQLInterface call in resets. Tests
 * set steps, stepsFailure, sql, scriptName and loggingFolder directly before calling runMode or
 * the context methods. TestStep runs a lambda as its work, and Progressor records every progressor
 * call as a string for exact comparison.
 */
package oracle.sysman.assistants.util.step;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

import oracle.sysman.assistants.util.DatabaseValidator;
import oracle.sysman.assistants.util.MessageHandler;

/**
 * The library caller's part: the smallest StepContext, recording messages, and helpers for tests.
 */
public class TestContext extends StepContext
{
	/**
	 * Copy-on-write lists because runMode may run on another thread while the test reads them.
	 */
	public final List<String> messages = new CopyOnWriteArrayList<>();
	public final List<String> log = new CopyOnWriteArrayList<>();
	public Step[] steps = new Step[0];
	public StepCreationException stepsFailure;
	public StepSQLInterface sql;
	public String scriptName;
	public String loggingFolder;
	public int resets;

	public TestContext(File home)
	{
		super(home.getAbsolutePath());
		// Defaults to home/log; tests may replace it before a run.
		loggingFolder = new File(home, "log").getPath();
	}

	public String getScriptName()
	{
		return scriptName;
	}

	public String getLoggingFolder()
	{
		return loggingFolder;
	}

	public MessageHandler getMessageHandler()
	{
		// Every message reported through the handler is appended to messages.
		return messages::add;
	}

	public DatabaseValidator getDatabaseValidator()
	{
		return null;
	}

	public Step[] getSteps() throws StepCreationException
	{
		// Set stepsFailure to make runMode fail before any step exists.
		if (stepsFailure != null)
			throw stepsFailure;
		return steps;
	}

	public StepSQLInterface getStepSQLInterface()
	{
		return sql;
	}

	public void resetStepSQLInterface()
	{
		resets++;
	}

	/** The work of a test step. */
	public interface Body
	{
		void run(TestStep step, StepContext ctx) throws Exception;
	}

	/** A step whose work is a lambda; it logs its runs and cancels in its context. */
	public class TestStep extends BasicStep
	{
		private final Body m_body;

		public TestStep(String name, int units, Body body, String[] fatal, String[] ignorable)
		{
			// Every test step carries the CWMLITE ID; the operation name "do x" is what the
			// progressor's step list shows.
			super(StepID.CWMLITE, name, "do " + name, units, fatal, ignorable);
			m_body = body;
		}

		public TestStep(String name, int units, Body body)
		{
			this(name, units, body, new String[0], new String[0]);
		}

		protected void executeImpl(StepContext ctx) throws StepExecutionException, InterruptedException
		{
			// Logged before the body runs, so a step whose body throws still shows as run.
			log.add("run " + getName());
			try
			{
				if (m_body != null)
					m_body.run(this, ctx);
			}
			catch (StepExecutionException | InterruptedException | RuntimeException e)
			{
				// Rethrown as is, so cancel and interrupt reach the step machinery unchanged; any
				// other checked exception becomes a StepExecutionException with its message.
				throw e;
			}
			catch (Exception e)
			{
				throw new StepExecutionException(e.getMessage());
			}
		}

		public void undo()
		{
			log.add("undo " + getName());
		}

		public String getStepLogFileName()
		{
			// Resolved against the logging folder, for example log/a.log.
			return getName() + ".log";
		}

		public void percent(int p)
		{
			progressByPercentage(p);
		}

		public void skip()
		{
			setStepSkipped(true);
		}

		public void call(BasicStep sub, StepContext ctx, int p) throws Exception
		{
			callStep(sub, ctx, p);
		}
	}

	/** A progressor that logs each call. */
	public static class Progressor implements StepProgressor
	{
		public final List<String> events = new ArrayList<>();

		public synchronized void setTotal(int total)
		{
			events.add("total " + total);
		}

		public synchronized void setSteps(String[] names)
		{
			events.add("steps " + String.join(",", names));
		}

		public synchronized void startProgressor()
		{
			events.add("start");
		}

		public synchronized void progressToNextStep(boolean skipped)
		{
			events.add("next " + skipped);
		}

		public synchronized void incrementProgress(int units)
		{
			events.add("+" + units);
		}

		public synchronized void setProgressDone(boolean done)
		{
			events.add("done " + done);
		}

		public synchronized void endProgressor()
		{
			events.add("end");
		}
	}
}
