// Stand-in for the Hyphenate IM SDK's HyphenateException: a failed call to the in-process chat service, see README.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    public HyphenateException(String message) {
        super(message);
    }
}
