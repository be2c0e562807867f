package com.exact.helpers;

/**
 * The adult live channels: LiveHelper's work on the CR channels.
 */
public class CRLiveHelper extends LiveHelper {
    public CRLiveHelper() {
        super(true);
    }
}
