/*
 * Tests the cluster handling of a StepContext, through TestContext, against a settings file
 * written afresh for each test. The file lists nodes n1 and n2, and only n2 has a VIP and folder.
 * It also holds database racdb with instances rac1 and rac2 and services sales and hr. The system
 * property oracle.ops.cluster.config points at the file before the context is built and is cleared
 * after each test. Setup turns OPS on for racdb and loads its configured attributes, which the
 * tests read and change through ctx and ops.
 */
package oracle.sysman.assistants.util.step;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.sysman.assistants.util.attributes.CommonOPSAttributes;
import oracle.sysman.assistants.util.ha.HAService;

class ClusterContextTest
{
	@TempDir
	File home;
	File settings;
	TestContext ctx;
	CommonOPSAttributes ops;

	@BeforeEach
	void setUp() throws Exception
	{
		settings = new File(home, "cluster.properties");
		Files.writeString(settings.toPath(), "cluster.nodes=n1,n2\ncluster.user=oracle\ncluster.privilegedUser=root\n"
				+ "node.n1.number=0\nnode.n2.number=1\nnode.n2.folder=" + home + "/n2\nnode.n2.vip=vip-n2\n"
				+ "cluster.databases=racdb\ndb.racdb.instance.n1=rac1\ndb.racdb.instance.n2=rac2\n"
				+ "db.racdb.services=sales,hr\ndb.racdb.service.sales.preferred=rac1,rac2\n"
				+ "db.racdb.service.sales.taf=BASIC\ndb.racdb.service.hr.preferred=rac2\n"
				+ "db.racdb.service.hr.available=rac1\n");
		System.setProperty("oracle.ops.cluster.config", settings.getPath());
		ctx = new TestContext(home);
		ctx.getCommonAttributes().setOPS(true);
		ctx.getCommonAttributes().setGDBName("racdb");
		ops = ctx.getCommonAttributes().getOPSAttributes();
		ops.setConfiguredAttributes("racdb");
	}

	@AfterEach
	void tearDown()
	{
		System.clearProperty("oracle.ops.cluster.config");
	}

	@Test
	void servicesAreLoadedReplacedRemovedAndSummed()
	{
		ctx.loadServices();
		assertEquals(List.of("sales", "hr"), List.of(ctx.getServiceNames("racdb")));
		String summary = ctx.getServicesSummary("racdb");
		// Splitting on "<tr>" yields one more piece than rows, so this checks for three rows;
		// "Basic" comes from sales' TAF setting, and "None" from hr's.
		assertEquals(3, summary.split("<tr>").length - 1);
		assertTrue(summary.contains("rac1, rac2") && summary.contains("Basic") && summary.contains("None"));
		// Adding a service named SALES, in different case, replaces sales; the one at index 1 is
		// then put in state 3 and removeService(3) drops it, leaving one service that prefers
		// rac2.
		ctx.addService(new HAService("SALES", "racdb", new String[] { "rac2" }));
		ctx.getServices("racdb")[1].setState(3);
		ctx.removeService(3);
		HAService[] left = ctx.getServices("racdb");
		assertEquals(1, left.length);
		assertEquals("rac2", left[0].getInstances(HAService.PREFERRED)[0]);
		// With OPS off no services are returned.
		ctx.getCommonAttributes().setOPS(false);
		assertEquals(0, ctx.getServices("racdb").length);
	}

	@Test
	void nodesWithoutAVirtualIPAreAskedForAndSet() throws Exception
	{
		// n1 has no node.n1.vip line, so it is the only node needing input.
		assertTrue(ctx.isIPsReqdFromUser());
		assertEquals(List.of("n1"), List.of(ops.getNodesForVipInput()));
		assertFalse(ctx.validateVIPs("Then retry."));
		String msg = ctx.messages.get(0);
		// The message names the node and a command to run as root, then appends the given text.
		assertTrue(msg.startsWith("The node n1 has no virtual IP. Run ") && msg.endsWith(" as root to configure it. Then retry."), msg);
		ctx.getHAVirtualIP().setIPAddress("n1", "vip-n1", "255.255.255.0");
		// The new VIP is written back to the settings file as node.n1.vip.
		ctx.setVirtualIPs();
		assertTrue(Files.readString(settings.toPath()).contains("node.n1.vip=vip-n1"));
		assertFalse(ctx.isIPsReqdFromUser());
		assertTrue(ctx.validateVIPs("Then retry."));
	}

	@Test
	void localNodeAndInstanceComeFirstInEitherOrder()
	{
		// Calling updateNodeList before and after updateInstanceList must give the same order: n1
		// and db1 swap with the first entries, so n2, n3, n1 becomes n1, n3, n2.
		for (boolean nodesFirst : new boolean[] { true, false })
		{
			ops.setNodeNames(new String[] { "n2", "n3", "n1" });
			ops.setInstanceNames(new String[] { "db2", "db3", "db1" });
			if (nodesFirst)
				ctx.updateNodeList();
			ctx.updateInstanceList();
			ctx.updateNodeList();
			assertEquals(List.of("n1", "n3", "n2"), List.of(ops.getNodeNames()));
			assertEquals(List.of("db1", "db3", "db2"), List.of(ops.getInstanceNames()));
		}
	}

	@Test
	void instanceNumbersFollowTheNodeMapAndGoOnPastIt()
	{
		// Mapped node numbers are shifted by one (n1=0 becomes "1") and matched
		// case-insensitively, as "N1" shows; unmapped n3 and n4 get the next numbers in order.
		assertEquals(List.of("2", "3", "1", "4"), List.of(ctx.getInstanceNumbers(new String[] { "n2", "n3", "N1", "n4" })));
		// Here numbers follow position from 1, whatever the map says.
		assertEquals(List.of("1", "2"), List.of(ctx.getDBInstanceNumbers(new String[] { "n2", "n3" })));
	}
}
