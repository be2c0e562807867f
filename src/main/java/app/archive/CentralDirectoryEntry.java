/*
 * Central directory entry that adds extra field bytes, external attributes and a local header
 * offset to the shared entry fields, and compares entries by name plus effective offset.
 */
package app.archive;

import headers.RecordType;
import java.util.Objects;

public final class CentralDirectoryEntry
extends ZipEntryBase {

	{
		recordType = RecordType.CENTRAL_DIRECTORY;
	}

	public
	byte[] extraFieldBytes;

	public
	int externalAttributes;

	public
	long localHeaderOffset;

	@Override
	public
	boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class check, so a LocalFileHeaderEntry with the same name never equals a central
		// entry.
		if (CentralDirectoryEntry.class != obj.getClass())
			return false;
		if (!super.equals(obj))
			return false;
		// the zip64 extra field, when present, holds the real offset
		long localHeaderOffset = this.zip64Extra != null
				? this.zip64Extra.localHeaderOffset
				: this.localHeaderOffset;

		// The other entry's offset is chosen the same way, so a zip64 extra field left at its
		// default gives -1 here.
		long localHeaderOffset2 = ((CentralDirectoryEntry) obj).zip64Extra != null
				? ((CentralDirectoryEntry) obj).zip64Extra.localHeaderOffset
				: ((CentralDirectoryEntry) obj).localHeaderOffset;

		if (localHeaderOffset != localHeaderOffset2)
			return false;
		return true;
	}

	@Override
	public
	int hashCode() {
		// Uses the same offset choice as equals, so entries that are equal also hash alike.
		long localHeaderOffset = this.zip64Extra != null
				? this.zip64Extra.localHeaderOffset
				: this.localHeaderOffset;

		return Objects.hash(name, localHeaderOffset);
	}

	@Override
	public
	String toString() {
		return name;
	}

}
