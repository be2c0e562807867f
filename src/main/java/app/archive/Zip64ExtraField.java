/*
 * Zip64 extra field values for one entry; each starts at -1, which no real size, offset or disk
 * number takes, marking it unset.
 */
package app.archive;

import base.BaseRecord;

public final class Zip64ExtraField
extends BaseRecord {
	{
		localHeaderOffset = -1L;
		compressedSize = -1;
		diskStartNumber = -1;
		uncompressedSize = -1L;
	}

	public
	int diskStartNumber;

	public
	long compressedSize;

	public
	long uncompressedSize;

	public
	long localHeaderOffset;

	public
	Zip64ExtraField() {
		super(2);
	}
}
