/*
 * Fields shared by local and central zip entries: flags, sizes, CRC, timestamp, name and extra
 * data, with equality by name alone.
 */
package app.archive;

import java.util.List;
import base.BaseRecord;

public abstract
class ZipEntryBase
extends BaseRecord {
	{
		uncompressedSize = 0;
		lastModifiedTime = 0;
		crc = 0;
		versionNeeded = 1;
	}

	public
	int fileFlags;

	public
	boolean
	hasDataDescriptor;

	public
	boolean
	isEncrypted;

	public
	AesExtraRecord
	aesExtra;

	public
	long compressedSize;

	public
	long uncompressedSize;

	public
	int compressionType;

	public
	long lastModifiedTime;

	public
	long crc;

	public
	int versionNeeded;

	public
	boolean isUtf8;

	public
	String name;

	public
	boolean isDirectory;

	public
	Zip64ExtraField
	zip64Extra;

	public
	byte[] extraBytes;

	public
	List<ZipExtraChunk>
	extraChunks;

	public
	ZipEntryBase() {
		super(2);
	}

	/**
	 * Any ZipEntryBase subclass qualifies, so a local and a central entry with one name are equal
	 * here; the receiver's name must be non-null.
	 */
	@Override
	public
	boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (!(obj instanceof ZipEntryBase))
			return false;
		return name.equals(((ZipEntryBase) obj).name);
	}
}
