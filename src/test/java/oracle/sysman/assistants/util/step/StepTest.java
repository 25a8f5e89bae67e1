/*
 * Tests BasicStep progress accounting, failure and interrupt handling, StepErrorHandler's fatal
 * and ignorable lists, and the shared instances from StepFactory. Progress goes to a static
 * progressor, so setUp installs a fresh recording one before each test.
 */
package oracle.sysman.assistants.util.step;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.sysman.assistants.util.step.network.NetworkUpdateStep;

class StepTest
{
	@TempDir
	File home;
	TestContext ctx;
	TestContext.Progressor p = new TestContext.Progressor();

	@BeforeEach
	void setUp()
	{
		ctx = new TestContext(home);
		Step.setProgressor(p);
	}

	@Test
	void progressIsCumulativeAndToppedUpAtTheEnd() throws Exception
	{
		TestContext.TestStep step = ctx.new TestStep("a", 200, (s, c) -> {
			s.percent(10);
			s.percent(50);
			s.percent(40);
		});
		step.execute(ctx);
		// percent takes absolute values of the step's 200 units. 10% gives 20, 50% gives 80 more,
		// 40% is below what was reached and adds nothing, and finishing adds the last 100.
		assertEquals(List.of("+20", "+80", "+100"), p.events);
		assertTrue(step.isDone());
		assertEquals(new File(ctx.getLoggingFolder(), "a.log").getPath(), step.getStepLogFile());
		step.reInit();
		assertFalse(step.isDone());
	}

	@Test
	void callStepFitsTheSubStepIntoItsShare() throws Exception
	{
		TestContext.TestStep sub = ctx.new TestStep("sub", 7, (s, c) -> s.percent(50));
		TestContext.TestStep step = ctx.new TestStep("a", 100, (s, c) -> {
			s.percent(10);
			// The sub-step gets 20% of a's 100 units. Its own 50% is 10 of those and its finish
			// adds the other 10, so a stands at 30 and percent(50) adds 20.
			s.call(sub, c, 20);
			s.percent(50);
		});
		step.execute(ctx);
		assertEquals(List.of("+10", "+10", "+10", "+20", "+50"), p.events);
		assertTrue(sub.isDone());
		p.events.clear();
		sub.execute(ctx);
		// Run alone, 50% of 7 units rounds down to 3 and finishing adds 4.
		assertEquals(List.of("+3", "+4"), p.events);
	}

	@Test
	void failedOrCancelledStepIsNotDone()
	{
		TestContext.TestStep step = ctx.new TestStep("a", 10, (s, c) -> {
			throw new StepExecutionException("boom");
		});
		assertThrows(StepExecutionException.class, () -> step.execute(ctx));
		assertFalse(step.isDone());
		// With the interrupt flag set, execute throws before the body runs, so b never logs.
		Thread.currentThread().interrupt();
		TestContext.TestStep next = ctx.new TestStep("b", 10, null);
		assertThrows(InterruptedException.class, () -> next.execute(ctx));
		// Thread.interrupted also clears the flag so it does not reach later tests.
		assertTrue(Thread.interrupted());
		assertFalse(next.isDone());
		assertEquals(List.of("run a"), ctx.log);
	}

	@Test
	void errorHandlerFollowsTheListeningStepsLists()
	{
		StepErrorHandler h = ctx.getStepErrorHandler();
		assertFalse(h.handleError("ORA-01952: no listener"));
		h.setErrorListener(ctx.new TestStep("a", 10, null, new String[0], new String[] { "ORA-01952" }));
		// With an ignorable list, only messages with a listed code are accepted, and an array is
		// accepted only if every entry is.
		assertTrue(h.handleError("ORA-01952: system privileges not granted to 'WKSYS'"));
		assertFalse(h.handleError("ORA-00942: table or view does not exist"));
		assertFalse(h.handleError(new String[] { "ORA-01952: x", "ORA-00942: y" }));
		assertEquals(Set.of("ORA-01952"), h.getIgnorableErrors().keySet());
		h.setErrorListener(ctx.new TestStep("b", 10, null, new String[] { "ORA-01034" }, new String[0]));
		assertFalse(h.handleError("ORA-01034: instance not available"));
		// With a fatal list instead, anything but a listed code is accepted.
		assertTrue(h.handleError(new String[] { "ORA-00942: y", "SP2-0310: unable to open file" }));
		assertEquals(Set.of("ORA-01034"), h.getFatalErrors().keySet());
	}

	@Test
	void subStepsMoveTheListeningStepOn() throws Exception
	{
		StepErrorHandler h = ctx.getStepErrorHandler();
		ctx.new TestStep("a", 200, (s, c) -> {
			h.setErrorListener(s);
			h.handleSubStep(false);
			h.handleSubStep(true);
		}).execute(ctx);
		// Each sub-step call moves the listening step 2 units, whichever flag is passed; finishing
		// adds the remaining 196.
		assertEquals(List.of("+2", "+2", "+196"), p.events);
	}

	@Test
	void factoryHandsOutOneNamedStepPerID()
	{
		StepID[] ids = { StepID.CWMLITE, StepID.EM_REPOSITORY, StepID.ISEARCH, StepID.ODM, StepID.OMS,
				StepID.XDB_PROTOCOLS, StepID.UPDATE_NET_FILES };
		for (StepID id : ids)
		{
			Step step = StepFactory.getStep(id);
			// Repeated calls return the same object, so state such as done carries from one use to
			// the next.
			assertSame(step, StepFactory.getStep(id));
			assertEquals(id, step.getID());
			assertFalse(step.getName().isEmpty() || step.getOperationName().isEmpty());
		}
		assertSame(StepFactory.getStep(StepID.ODM), StepFactory.getBasicStep(StepID.ODM));
		assertTrue(StepFactory.getStep(StepID.UPDATE_NET_FILES) instanceof NetworkUpdateStep);
	}
}
