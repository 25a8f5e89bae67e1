/* Stand-in for the outside tablespace library's VbogTablespaceDatafileAttributes: a plain holder of a datafile's settings. */
package oracle.sysman.vbo.vbog;

/**
 * The settings of one datafile of a tablespace, as public fields.
 */
public class VbogTablespaceDatafileAttributes
{
	/** Datafile path and the tablespace it belongs to. */
	public String name, tablespace;
	/** Temporary, online, reuse and autoextend flags. */
	public boolean bTemp, bOnline, bReuse, bAutoExtend;
	/** Size and its unit. */
	public int size, sizeUnit;
	/** Autoextend increment and its unit. */
	public int increment, incrementUnit;
	/** Maximum size and its unit. */
	public int maxSize, maxSizeUnit;
}
