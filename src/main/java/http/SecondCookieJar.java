package http;

/**
 * The cookie jar of AppMain's second OkHttp client; it keeps its cookies apart from the first's.
 */
public class SecondCookieJar extends MemoryCookieJar {
}
