/*
 * Describes one zip archive: its stream, file, end records, zip64 locator, and split and
 * encryption flags.
 */
package app.archive;

import java.io.File;
import java.util.ArrayList;

import streams.ZipStream;

public final class ZipArchiveModel
implements Cloneable {

	public
	ZipStream zipStream;

	public
	File archiveFile;

	public
	EndOfCentralDirectory endRecord;

	public
	ZipSignatureRecord zip64EndLocator;

	public
	Zip64EndRecord zip64EndRecord;

	public
	boolean isSplit;

	public
	boolean isEncrypted;

	public
	ZipArchiveModel() {
		// two lists are created and immediately discarded
		new ArrayList<>();
		new ArrayList<>();
		// Every record field gets a fresh object here, so none is null after construction.
		isEncrypted = false;
		zipStream = new ZipStream(4);
		endRecord = new EndOfCentralDirectory();
		zip64EndLocator = new ZipSignatureRecord();
		zip64EndRecord = new Zip64EndRecord();

	}

	/**
	 * Object.clone copies fields shallowly, so the clone shares the same stream, file and record
	 * objects.
	 */
	@Override
	public final
	Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
