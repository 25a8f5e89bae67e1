package oracle.sysman.assistants.util.step;

import java.util.Hashtable;

import oracle.sysman.assistants.util.step.dboption.CWMLiteDBOptionStep;
import oracle.sysman.assistants.util.step.dboption.EMRepositoryOptionStep;
import oracle.sysman.assistants.util.step.dboption.ISearchOption;
import oracle.sysman.assistants.util.step.dboption.JServerOptionStep;
import oracle.sysman.assistants.util.step.dboption.ODMMetadataStep;
import oracle.sysman.assistants.util.step.dboption.ODMOptionStep;
import oracle.sysman.assistants.util.step.dboption.OLSOIDConfigStep;
import oracle.sysman.assistants.util.step.dboption.OMSOptionStep;
import oracle.sysman.assistants.util.step.dboption.XDBOptionStep;
import oracle.sysman.assistants.util.step.network.NetworkUpdateStep;

/**
 * Hands out the step for a StepID: one instance per ID, made on first use, so that every caller
 * sees the state of the step a run executed.
 */
public class StepFactory
{
	private static final Hashtable s_steps = new Hashtable();

	/**
	 * Returns the step for the given ID.
	 *
	 * @throws IllegalArgumentException when no step class is known for the ID
	 */
	public static synchronized Step getStep(StepID id)
	{
		Step step = (Step) s_steps.get(id);
		if (step == null)
		{
			step = createStep(id);
			s_steps.put(id, step);
		}
		return step;
	}

	/**
	 * Returns the SQL-running step for the given ID.
	 */
	public static BasicStep getBasicStep(StepID id)
	{
		return (BasicStep) getStep(id);
	}

	/**
	 * Makes the step of an ID.
	 */
	private static Step createStep(StepID id)
	{
		if (id == StepID.CWMLITE)
			return new CWMLiteDBOptionStep();
		if (id == StepID.EM_REPOSITORY)
			return new EMRepositoryOptionStep();
		if (id == StepID.ISEARCH)
			return new ISearchOption();
		if (id == StepID.ODM)
			return new ODMOptionStep();
		if (id == StepID.OMS)
			return new OMSOptionStep();
		if (id == StepID.XDB_PROTOCOLS)
			return new XDBOptionStep();
		if (id == StepID.JSERVER)
			return new JServerOptionStep();
		if (id == StepID.ODM_METADATA)
			return new ODMMetadataStep();
		if (id == StepID.OLS_OID_CONFIG)
			return new OLSOIDConfigStep();
		if (id == StepID.UPDATE_NET_FILES)
			return new NetworkUpdateStep();
		throw new IllegalArgumentException("No step class is known for " + id);
	}
}
