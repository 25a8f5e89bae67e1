/*
 * Drives StepContext.runMode through TestContext with lambda steps and checks, for each outcome,
 * the exit status, the run/undo log, the reported messages and the exact progressor calls. The
 * outcomes are success, a failing step, a step list that cannot be built, a logging folder that
 * cannot be made, cancel, and suspend/resume. The cancel and suspend tests run runMode on a second
 * thread and use latches so the test thread acts only while the first step is inside its body.
 * scriptWriter gives a run a script-mode SQL writer, so its SQL lands in files under the temp
 * home.
 */
package oracle.sysman.assistants.util.step;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RunModeTest
{
	@TempDir
	File home;

	@Test
	void runsStepsInOrderWithProgress()
	{
		TestContext ctx = new TestContext(home);
		TestContext.Progressor p = new TestContext.Progressor();
		// The hidden step has 0 units, so the total is 0+10+20=30 and it adds no increments, only
		// its own "next false".
		ctx.steps = new Step[] { ctx.new TestStep("hidden", 0, null),
				ctx.new TestStep("a", 10, (s, c) -> s.skip()),
				ctx.new TestStep("b", 20, (s, c) -> s.percent(50)) };
		assertTrue(ctx.runMode(p, true));
		assertEquals(StepContext.SUCCEEDED, ctx.getExitStatus());
		assertEquals(List.of("run hidden", "run a", "run b"), ctx.log);
		// Read per step: its increments come first, then progressToNextStep with that step's
		// skipped flag. Skipped step a still reports its 10 units, and b reports 10 at 50% and the
		// other 10 when it finishes.
		assertEquals(List.of("total 30", "steps do hidden,do a,do b", "start", "next false", "+10",
				"next true", "+10", "+10", "next false", "done true", "end"), p.events);
		// The default logging folder home/log is created by the run.
		assertTrue(new File(home, "log").isDirectory());
	}

	@Test
	void failingStepFailsTheRunAndCancelsEveryStep() throws Exception
	{
		TestContext ctx = new TestContext(home);
		TestContext.Progressor p = new TestContext.Progressor();
		ctx.sql = scriptWriter(ctx);
		ctx.steps = new Step[] { ctx.new TestStep("a", 10, null), ctx.new TestStep("b", 10, (s, c) -> {
			throw new StepExecutionException("boom");
		}), ctx.new TestStep("c", 10, null) };
		assertFalse(ctx.runMode(p, false));
		assertEquals(StepContext.FAILED, ctx.getExitStatus());
		assertEquals(List.of("boom"), ctx.messages);
		// c never runs, yet undo is called on every step, in order.
		assertEquals(List.of("run a", "run b", "undo a", "undo b", "undo c"), ctx.log);
		assertEquals(1, ctx.resets);
		// The step script s.sql from scriptWriter is closed with exit even though the run failed.
		assertTrue(read(new File(home, "s.sql")).endsWith("exit;\n"));
		assertEquals("end", p.events.get(p.events.size() - 1));
		// A failed run still ends the progressor but does not mark it done.
		assertFalse(p.events.contains("done true"));
	}

	@Test
	void stepsThatCannotBeMadeFailTheRunAndEndTheProgressor()
	{
		TestContext ctx = new TestContext(home);
		TestContext.Progressor p = new TestContext.Progressor();
		ctx.stepsFailure = new StepCreationException("no steps");
		assertFalse(ctx.runMode(p, true));
		assertEquals(StepContext.FAILED, ctx.getExitStatus());
		assertEquals(List.of("no steps"), ctx.messages);
		assertEquals(List.of("end"), p.events);
	}

	@Test
	void loggingFolderThatCannotBeMadeStartsNothing() throws Exception
	{
		TestContext ctx = new TestContext(home);
		File file = new File(home, "file");
		Files.writeString(file.toPath(), "x");
		// A folder below a regular file can never be made, whatever the permissions.
		ctx.loggingFolder = new File(file, "log").getPath();
		ctx.steps = new Step[] { ctx.new TestStep("a", 10, null) };
		assertFalse(ctx.runMode(new TestContext.Progressor(), true));
		assertEquals(List.of("Could not create the folder " + ctx.loggingFolder + "."), ctx.messages);
		// No step starts, so not even a run line is logged.
		assertTrue(ctx.log.isEmpty());
	}

	@Test
	void cancelExecutionInScriptModeCancelsTheRun() throws Exception
	{
		TestContext ctx = new TestContext(home);
		ctx.sql = scriptWriter(ctx);
		CountDownLatch started = new CountDownLatch(1);
		ctx.steps = new Step[] { ctx.new TestStep("a", 10, (s, c) -> {
			started.countDown();
			while (true)
			{
				// The loop only ends through the exception this check throws once the run is
				// canceled.
				c.checkCurrentThreadStatus();
				Thread.sleep(10);
			}
		}), ctx.new TestStep("b", 10, null) };
		boolean[] result = { true };
		Thread run = new Thread(() -> result[0] = ctx.runMode(new TestContext.Progressor(), true));
		run.start();
		started.await();
		ctx.cancelExecution();
		// The bound keeps a cancel that does not arrive from hanging the suite; the asserts then
		// fail instead.
		run.join(10000);
		assertFalse(result[0]);
		assertEquals(StepContext.CANCELED, ctx.getExitStatus());
		// b never ran but is still undone.
		assertEquals(List.of("run a", "undo a", "undo b"), ctx.log);
	}

	@Test
	void suspendHoldsTheNextStepUntilResume() throws Exception
	{
		TestContext ctx = new TestContext(home);
		ctx.sql = scriptWriter(ctx);
		CountDownLatch started = new CountDownLatch(1);
		CountDownLatch go = new CountDownLatch(1);
		ctx.steps = new Step[] { ctx.new TestStep("a", 10, (s, c) -> {
			started.countDown();
			go.await();
		}), ctx.new TestStep("b", 10, null) };
		Thread run = new Thread(() -> ctx.runMode(new TestContext.Progressor(), true));
		run.start();
		started.await();
		// Suspend arrives while a is running, so it can only hold back the next step.
		ctx.suspendExecution();
		go.countDown();
		// 300 ms in which b must not start; a has been released and finishes within that window.
		run.join(300);
		assertEquals(List.of("run a"), ctx.log);
		ctx.resumeExecution();
		run.join(10000);
		assertEquals(List.of("run a", "run b"), ctx.log);
		assertEquals(StepContext.SUCCEEDED, ctx.getExitStatus());
	}

	@Test
	void scriptModeGivesAScriptWriter() throws Exception
	{
		TestContext ctx = new TestContext(home);
		ctx.scriptName = new File(home, "run.sh").getPath();
		assertTrue(ctx.createStepSQLInterface("orcl", true) instanceof SQLScript);
		assertEquals("ORACLE_SID=orcl; export ORACLE_SID\n", read(new File(ctx.scriptName)));
	}

	/**
	 * Places run.sh in the parent of the logging folder, which is the temp home, so the step
	 * script for s.log is written as home/s.sql.
	 */
	static SQLScript scriptWriter(TestContext ctx) throws Exception
	{
		ctx.scriptName = new File(new File(ctx.getLoggingFolder()).getParentFile(), "run.sh").getPath();
		SQLScript sql = (SQLScript) ctx.createStepSQLInterface("orcl", true);
		sql.setSqlStepLogging("s.log");
		return sql;
	}

	static String read(File f) throws Exception
	{
		return Files.readString(f.toPath());
	}
}
