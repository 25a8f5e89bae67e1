/* Stand-in for the outside tablespace library's VbogTablespaceAttributes: a plain holder of a tablespace's settings. */
package oracle.sysman.vbo.vbog;

import java.util.Vector;

/**
 * The settings of a tablespace, as public fields.
 */
public class VbogTablespaceAttributes
{
	/** Tablespace name. */
	public String name;
	/** Online, read-only, temporary, locally managed, logging and recoverable flags. */
	public boolean bOnline, bReadOnly, bTemp, bLocal, logging, recoverable;
	/** Extent allocation kind. */
	public int allocation;
	/** Uniform allocation size and its unit. */
	public int uniAllocSize, uniAllocSizeUnit;
	/** Initial extent size and its unit. */
	public int initSize, initSizeUnit;
	/** Next extent size, its unit, and the percentage increase. */
	public int increment, incrementUnit, incrementPercent;
	/** Minimum and maximum number of extents. */
	public int minExtends, maxExtends;
	/** Minimum extent size and its unit. */
	public int minExtentSize, minExtentSizeUnit;
	/** Maximum free space. */
	public int maxFreeSpace;
	/** The VbogTablespaceDatafileAttributes of the datafiles. */
	public Vector datafilesList = new Vector();
}
