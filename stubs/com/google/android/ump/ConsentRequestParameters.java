// Stand-in for Google UMP (consent service; cannot be had here): the parameters of a consent info
// update. None are set by the project.
package com.google.android.ump;

public class ConsentRequestParameters {

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
