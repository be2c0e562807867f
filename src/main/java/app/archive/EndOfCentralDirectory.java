/*
 * End-of-central-directory record with directory size, disk numbers and entry count on this disk,
 * tagged with its record type.
 */
package app.archive;

import headers.RecordType;
import base.BaseRecord;

public final class EndOfCentralDirectory
extends BaseRecord {

	public
	long centralDirSize;

	public
	int diskNumber;

	public
	long entriesOnDisk;

	public
	int centralDirDiskNumber;

	public
	EndOfCentralDirectory() {
		super(2);
		recordType = RecordType.END_OF_CENTRAL_DIRECTORY;
	}
}
