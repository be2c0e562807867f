package streams;

/**
 * The archive model's stream slot; the model only creates it.
 */
public class ZipStream {

	public
	ZipStream(int mode) {
	}
}
