/*
 * Zip64 end record with directory offset, record size, total entries and version made by; the
 * offset starts at -1.
 */
package app.archive;

import base.BaseRecord;

public final class Zip64EndRecord
extends BaseRecord {
	{
		centralDirOffset = -1L;
	}

	public
	long centralDirOffset;

	public
	long recordSize;

	public
	long totalEntries;

	public
	int versionMadeBy;

	public
	Zip64EndRecord() {
		super(2);
	}
}
