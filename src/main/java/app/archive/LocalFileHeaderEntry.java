/*
 * Local file header entry: the shared entry fields, tagged with the local-file-header record type.
 */
package app.archive;

import headers.RecordType;

public final class LocalFileHeaderEntry
extends ZipEntryBase {
	{
		recordType = RecordType.LOCAL_FILE_HEADER;
	}
}
